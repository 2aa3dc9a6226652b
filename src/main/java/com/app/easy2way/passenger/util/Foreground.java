/*
 * Counts the application's resumed activities through lifecycle callbacks, in one static instance.
 * get returns null until init has run. Only resume and pause change the count, and isForeground is
 * true while it is above zero.
 */
package com.app.easy2way.passenger.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Whether one of the app's activities is resumed, from the activities' lifecycle. */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    private Application application;
    private volatile int resumed;

    /** Starts tracking the application's activities; once per application. */
    public static Foreground init(Application application) {
        // A call with a different Application replaces the instance and registers the new one. The
        // old instance stays registered with its own application.
        if (instance == null || instance.application != application) {
            instance = new Foreground();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clamped at zero, so a pause with no counted resume, such as for an activity resumed
        // before init, cannot make the count negative.
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
