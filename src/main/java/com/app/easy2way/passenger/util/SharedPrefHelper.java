/*
 * Reads and writes strings in one private preferences file, opened through the application context
 * so that any context works. Writes use apply, so they reach memory at once and reach disk in the
 * background.
 */
package com.app.easy2way.passenger.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. A null value removes the key. */
public class SharedPrefHelper {
    private static final String PREF_NAME = "easy2way_passenger";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putSharedPreferencesString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Clears every key in the file, not only the ones written through this class.
     */
    public static void destroy_pref(Context context) {
        prefs(context).edit().clear().apply();
    }
}
