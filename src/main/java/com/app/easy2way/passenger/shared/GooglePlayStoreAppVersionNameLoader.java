/*
 * Downloads the page on a background thread and compares versions on the main thread.
 * doInBackground returns the version text or null. onPostExecute stores a found version, compares
 * it with the installed versionName through isNewer, and passes the listener false on any failure.
 */
package com.app.easy2way.passenger.shared;

import android.content.Context;
import android.os.AsyncTask;

import com.app.easy2way.passenger.features.splash.SplashActivity;
import com.app.easy2way.passenger.rest.RestHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's store page (the setting easy2way.store_url) for the version on sale, sets
 * SplashActivity.playstoreVersion and tells the listener, on the main thread, whether it is newer
 * than the installed versionName. A page that can't be read answers false.
 */
public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {
    /**
     * Captures the text after the softwareVersion attribute's closing bracket, up to the next
     * whitespace or '<', skipping spaces around it; for "> 1.4.2 <" group 1 is 1.4.2.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)\\s*<");

    private final Context context;
    private final WSCallerVersionListener listener;

    public GooglePlayStoreAppVersionNameLoader(Context context, WSCallerVersionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // The address comes from a JVM system property when set, or else from RestHandler.BASE_URL
        // plus a fixed path. The app's own package name is then added as the id query parameter.
        String url = System.getProperty("easy2way.store_url", RestHandler.BASE_URL + "store/apps/details") + "?id=" + context.getPackageName();
        // The \A delimiter makes Scanner return the whole stream as one token. An empty page gives
        // no token, so the matcher runs on an empty string and finds nothing.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Matcher matcher = VERSION.matcher(scanner.hasNext() ? scanner.next() : "");
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            // Any network or read failure becomes null, which onPostExecute treats as no newer
            // version.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String storeVersion) {
        // Stays false if no version was found, the package lookup fails, versionName is null, or a
        // version part is too long for an int. Each of these either skips the check or throws into
        // the empty catch.
        boolean newer = false;
        if (storeVersion != null) {
            SplashActivity.playstoreVersion = storeVersion;
            try {
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                newer = isNewer(storeVersion, installed);
            } catch (Exception ignored) {
            }
        }
        listener.onGetResponse(newer);
    }

    /** Compares dotted versions part by part as numbers. */
    static boolean isNewer(String store, String installed) {
        // Missing parts count as 0, so 1.2 against 1.2.0 ties and gives false. For 2.10 against
        // 2.9 the first parts tie and 10 > 9 returns true, where a string comparison would give
        // false.
        String[] a = store.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int number(String part) {
        // Strips every non-digit, so "3b" reads as 3 and "beta" as 0. A digit run beyond int range
        // makes parseInt throw NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
