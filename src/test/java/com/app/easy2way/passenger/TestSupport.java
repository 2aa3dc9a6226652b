package com.app.easy2way.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/** Runs the app's screens under Robolectric against the stub backend on this machine. */
public class TestSupport {
    public static final String BASE = "http://localhost:5200/";
    private static StubBackend backend;

    /** The stub backend in this process, started once and reset to its data file. */
    public static StubBackend backend() throws IOException {
        if (backend == null) backend = StubBackend.start(5200);
        backend.reset();
        return backend;
    }

    /** Signs the installed package, as every installed app is signed on a device. */
    public static void signPackage() {
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0123456789abcdef")};
    }

    /** True when some backend already answers on the port. */
    public static boolean backendAnswers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "api/about").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lets the main looper and the clock run until the condition holds; fails after 15 s of real time. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        await(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The resource names of the screen's visible views. */
    public static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), null, ids);
        return ids;
    }

    private static void collect(View view, List<String> texts, List<String> ids) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (ids != null && view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            ids.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (texts != null && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, ids);
        }
    }
}
