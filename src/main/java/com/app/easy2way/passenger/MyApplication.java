/*
 * Application subclass that sets up crash reporting and multidex support. It then listens to
 * activity lifecycle events to keep two static flags recording whether the trip screen or the
 * driver-rating screen is showing. Each flag turns true when its activity is created or resumed
 * and false when it is paused, so between onResume and onPause it reflects whether that screen is
 * visible. Other code reads the flags through the static getters, which log every read.
 */
package com.app.easy2way.passenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.util.Foreground;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {


    /**
     * Static, so callers can query the flags without an application instance; one copy is shared
     * by every caller in the process.
     */
    private static boolean isRatingDriverActivity = false;
    private static boolean isOnTripActivity = false;

    private String TAG = MyApplication.class.getSimpleName();

    /**
     * Registering this object as the lifecycle listener is what makes the flag updates below run
     * at all; without it both flags stay false.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Foreground.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Runs before onCreate, so multidex support is installed before the application's own startup
     * code executes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public static boolean isRatingDriverActivity() {
        Log.e(MyApplication.class.getSimpleName(), "onActivityCreated: isRatingDriverActivity "+isRatingDriverActivity);
        return isRatingDriverActivity;
    }

    public static boolean isOnTripActivity() {
        Log.e(MyApplication.class.getSimpleName(), "onActivityCreated: isOnTripActivity "+isOnTripActivity);
        return isOnTripActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof OnTripActivity) {
            isOnTripActivity = true;
            Log.e(TAG, "onActivityCreated: isOnTripActivity "+isOnTripActivity);
        } else if(activity instanceof RatingDriver) {
            isRatingDriverActivity =  true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Setting the flag again on resume restores it after a pause, for example when the trip screen
     * comes back from behind another activity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof OnTripActivity) {
            isOnTripActivity = true;
            Log.e(TAG, "onActivityCreated: isOnTripActivity "+isOnTripActivity);
        } else if(activity instanceof RatingDriver) {
            isRatingDriverActivity =  true;
        }
    }

    /**
     * Clearing on pause makes a flag false whenever its activity is hidden; the destroy callback
     * leaves the flags unchanged.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof OnTripActivity) {
            isOnTripActivity = false;
            Log.e(TAG, "onActivityCreated: isOnTripActivity "+isOnTripActivity);
        } else if(activity instanceof RatingDriver) {
            isRatingDriverActivity =  false;
        }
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
