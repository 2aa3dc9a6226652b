/*
 * Shows the launch screen, stores the installed version name and some default preferences, and
 * then waits for an update check whose result decides what happens next. Each onResume starts
 * GooglePlayStoreAppVersionNameLoader, which reports back through onGetResponse. That call either
 * shows a non-cancelable update dialog or calls gotoNextPage. After a three-second delay,
 * gotoNextPage sends a user with no stored user_id to LoginActivity, or asks the server for the
 * last booking and opens a screen chosen by its status. The booking fields are written to shared
 * preferences before that screen starts.
 */
package com.app.easy2way.passenger.features.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.login.LoginActivity;
import com.app.easy2way.passenger.features.registration.AppSignatureHelper;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.GooglePlayStoreAppVersionNameLoader;
import com.app.easy2way.passenger.shared.WSCallerVersionListener;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements WSCallerVersionListener so the version loader started in onResume can hand its result
 * to onGetResponse on this activity.
 */
public class SplashActivity extends BaseActivity implements WSCallerVersionListener {

    private static final String TAG = "SplashActivity";
    /**
     * Read only when the update dialog builds its message, so the value at that moment is the one
     * shown. It starts empty and keeps that value unless other code assigns it.
     */
    public static String playstoreVersion = "";
    /**
     * Set to this activity in onCreate. The booking callbacks, the toasts and showUpdateDialog all
     * use it, so it must be assigned before onResume starts the version check.
     */
    Context mContext;
    /**
     * An empty string means no stored login. It is read in onCreate and read again in
     * gotoNextPage, so a login saved after creation still counts.
     */
    String user_id = "";
    /**
     * Written to the payment_mode preference on every onCreate, which replaces any earlier value
     * with CASH.
     */
    String paymentMode = "CASH";
    /**
     * Never reassigned in this class, so Cancel in the update dialog finishes the activity instead
     * of continuing to routing.
     */
    boolean isForceUpdate = true;
    /** Holds the one pending routing; a newer check's routing replaces an older one. */
    Handler routingHandler = new Handler();
    /** The update dialog shown last; a newer check's dialog replaces it. */
    AlertDialog updateDialog;


    /**
     * Reads the stored user id, seeds the vehicle_id and payment_mode preferences, logs signature
     * hashes, and stores the installed version name under current_app_version.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        // A fixed vehicle_id is stored on every launch. A successful booking response later
        // overwrites it with that booking's transportation id.
        SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehicle_id", "58dce1a7ba5d646d2b9a0602");
        SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "payment_mode", paymentMode);

        // The preference writes above use the application context. Everything from here on uses
        // this activity's context.
        mContext=this;

        // The value returned by getAppSignatures is discarded here.
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(mContext);
        appSignatureHelper.getAppSignatures();

        // Logs one Base64 SHA digest for each signing certificate of the package. A missing
        // package or a missing algorithm is caught and ignored, and only the logging is skipped.
        try {
            // The package is looked up by its literal name, not by getPackageName(). With a
            // different application id the lookup throws NameNotFoundException, which the empty
            // catch absorbs.
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo("com.app.easy2way.passenger",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest is made for each signature, so each logged hash covers exactly
                // one certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing line break to the encoded text, so the logged
                // value ends with a newline.
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // Reads the running app's own version name through getPackageName() and stores it under
        // current_app_version. showUpdateDialog repeats the same read and write.
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = info.versionName;
        SharedPrefHelper.putSharedPreferencesString(mContext, "current_app_version", version);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. Returning from the store or another app
        // starts a fresh check, and when no update is found its delayed routing replaces one still
        // pending. The result arrives in onGetResponse.
        new GooglePlayStoreAppVersionNameLoader(getApplicationContext(), SplashActivity.this).execute();
    }


    /**
     * Left empty. All setup work happens in onCreate and onResume.
     */
    @Override
    protected void setUp() {

    }

    /**
     * Fetches the user's last booking, copies its details into shared preferences, starts the
     * screen that matches the booking status, and finishes the splash. An HTTP error or a network
     * failure shows a toast and leaves the splash open.
     */
    private void getBookingStatus(String user_id) {
        Log.d("SplashActivity", "user_id -> " + user_id);
         // The request object carries only the user id.
         GetLastBoookingDetailsRequest loginRequest = new GetLastBoookingDetailsRequest(user_id);
        RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(loginRequest).enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                // Only a successful HTTP reply is read. Inside it, the body's isSuccess flag
                // decides between routing by booking status and going straight to HomeActivity.
                if (response.isSuccessful()) {
                    // Any exception while reading the body, such as a null status or rating, is
                    // logged and no screen is started, so the splash stays open.
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            Log.e("SplashActivity", "onResponse: "+ response.body().getData().getBookingStatus()+" "+ response.body().getData().getDriverRating()+" "+response.body().getData().getPaymentStatus());
                            String dri_id = response.body().getData().getDriverId();
                            String bookin_id = response.body().getData().getBookingId();
                            String driver_lat = response.body().getData().getDriverLat();
                            String drivr_lon = response.body().getData().getDriverLng();
                            String pasenger_lat = response.body().getData().getCustomerLat();
                            String pasenger_long = response.body().getData().getCustomerLng();
                            String source_lat = response.body().getData().getSourceLat();
                            String srcie_lon = response.body().getData().getSourceLng();
                            String dest_lat = response.body().getData().getDropLat();
                            String dest_lon = response.body().getData().getDropLng();
                            String veh_id = response.body().getData().getTransportationId();
                            String fare = response.body().getData().getRideFare();
                            String crn = response.body().getData().getCrn();
                            String drop_lock = response.body().getData().getDestLocation();
                            String vmake = response.body().getData().getVehicleMake();
                            String vmodel = response.body().getData().getVehicleModel();
                            String vcolor = response.body().getData().getVehicleColor();
                            String vreg = response.body().getData().getVehicleRegNumber();
                            String driverRating = response.body().getData().getDriverRating();


                            // The Intents below carry no extras, so these nineteen preference
                            // writes are the only trip data this method hands to the next screen.
                            // They all happen before any routing branch runs.
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_id",dri_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"booking_id",bookin_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_lat",driver_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_long",drivr_lon);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_lat",pasenger_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_long",pasenger_long);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_lat",source_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_long",srcie_lon);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_lat",dest_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_long",dest_lon);
                            // Replaces the fixed vehicle_id written in onCreate with this
                            // booking's transportation id.
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehicle_id",veh_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"fare",fare);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"crn",crn);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_address",drop_lock);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemake",vmake);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemodel",vmodel);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclecolor",vcolor);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclenumber",vreg);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_rating", driverRating);

                            // Statuses are compared ignoring case. customerAccepted and
                            // driverArrived both open TripArriveStartActivity, and rideStart opens
                            // OnTripActivity. driverAccepted and any status not listed open
                            // HomeActivity.
                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerAccepted")){
                                final Intent i = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverAccepted")) {
                                Log.e("SplashActivity", "onResponse: driverAccepted" );
                                final Intent i =new Intent(mContext,HomeActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverArrived")){
                                final Intent i = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideStart")){
                                final Intent i = new Intent(mContext, OnTripActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && response.body().getData().getDriverRating().equalsIgnoreCase("0")){
                                Log.e("SplashActivity", "onResponse: rideCompleted !0 paymentFail" );
                                final Intent i = new Intent(mContext, RatingDriver.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && !response.body().getData().getDriverRating().equalsIgnoreCase("0")){
                                Log.e("SplashActivity", "onResponse: rideCompleted !0 paymentSuccess");
                                final Intent i = new Intent(mContext, HomeActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                Log.e("SplashActivity", "onResponse: else");
                                final Intent i = new Intent(mContext, HomeActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            final Intent i = new Intent(mContext, HomeActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }catch (Exception e){
                        // getStackTraceString logs the full trace, including nested causes.
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else{
                    // On an HTTP error, the error body is read as text for the log. That read can
                    // throw, and the catch absorbs it, so the toast has already been shown either
                    // way.
                    try{
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse","error -> "+response.errorBody().string());
                    }
                    catch (Exception e){
                        Log.e("--> Exception",e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try{
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same request and makes the same preference writes as getBookingStatus, but routes
     * a completed ride by its payment status instead of its driver rating.
     */
    private void getBookingStatus1(String user_id) {
        Log.d("SplashActivity", "user_id -> " + user_id);
        GetLastBoookingDetailsRequest loginRequest = new GetLastBoookingDetailsRequest(user_id);
        RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(loginRequest).enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            Log.e("SplashActivity", "onResponse: "+ response.body().getData().getBookingStatus()+" "+ response.body().getData().getDriverRating()+" "+response.body().getData().getPaymentStatus());
                            String dri_id = response.body().getData().getDriverId();
                            String bookin_id = response.body().getData().getBookingId();
                            String driver_lat = response.body().getData().getDriverLat();
                            String drivr_lon = response.body().getData().getDriverLng();
                            String pasenger_lat = response.body().getData().getCustomerLat();
                            String pasenger_long = response.body().getData().getCustomerLng();
                            String source_lat = response.body().getData().getSourceLat();
                            String srcie_lon = response.body().getData().getSourceLng();
                            String dest_lat = response.body().getData().getDropLat();
                            String dest_lon = response.body().getData().getDropLng();
                            String veh_id = response.body().getData().getTransportationId();
                            String fare = response.body().getData().getRideFare();
                            String crn = response.body().getData().getCrn();
                            String drop_lock = response.body().getData().getDestLocation();
                            String vmake = response.body().getData().getVehicleMake();
                            String vmodel = response.body().getData().getVehicleModel();
                            String vcolor = response.body().getData().getVehicleColor();
                            String vreg = response.body().getData().getVehicleRegNumber();
                            String driverRating = response.body().getData().getDriverRating();


                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_id",dri_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"booking_id",bookin_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_lat",driver_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_long",drivr_lon);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_lat",pasenger_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_long",pasenger_long);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_lat",source_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_long",srcie_lon);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_lat",dest_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_long",dest_lon);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehicle_id",veh_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"fare",fare);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"crn",crn);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_address",drop_lock);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemake",vmake);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemodel",vmodel);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclecolor",vcolor);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclenumber",vreg);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_rating", driverRating);

                            // The routing for non-completed statuses is the same as in
                            // getBookingStatus.
                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerAccepted")){
                                final Intent i =new Intent(mContext,TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverAccepted")) {
                                Log.e("SplashActivity", "onResponse: driverAccepted" );
                                final Intent i =new Intent(mContext,HomeActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverArrived")){
                                final Intent i =new Intent(mContext,TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideStart")){
                                final Intent i =new Intent(mContext,OnTripActivity.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && response.body().getData().getPaymentStatus().equalsIgnoreCase("paymentFail")){
                                Log.e("SplashActivity", "onResponse: rideCompleted 0 paymentFail" );
                                final Intent i =new Intent(mContext,RatingDriver.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && response.body().getData().getPaymentStatus().equalsIgnoreCase("paymentFail")){
                                Log.e("SplashActivity", "onResponse: rideCompleted !0 paymentFail" );
                                final Intent i =new Intent(mContext,RatingDriver.class);
                                startActivity(i);
                                finish();
                            }else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && response.body().getData().getPaymentStatus().equalsIgnoreCase("paymentSuccess")){
                                Log.e("SplashActivity", "onResponse: rideCompleted !0 paymentSuccess");
                                final Intent i =new Intent(mContext,HomeActivity.class);
                                startActivity(i);
                                finish();
                            } else  {
                                Log.e("SplashActivity", "onResponse: else");
                                final Intent i =new Intent(mContext,HomeActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            final Intent i =new Intent(mContext,HomeActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }catch (Exception e){
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else{
                    try{
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse","error -> "+response.errorBody().string());
                    }
                    catch (Exception e){
                        Log.e("--> Exception",e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try{
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Called with whether the store has a newer version. Only one of the two paths runs for each
     * report, so while an update is reported, this pass schedules no routing.
     */
    @Override
    public void onGetResponse(boolean isUpdateAvailable) {
        if(isUpdateAvailable){
            showUpdateDialog();
        }else{
            gotoNextPage();
        }
    }

    /**
     * Builds a non-cancelable dialog that compares the installed version with playstoreVersion.
     * Update opens the store page for this app id, and Cancel finishes the activity while
     * isForceUpdate is true.
     */
    public void showUpdateDialog(){
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            // Repeats the version read from onCreate, so current_app_version is stored again each
            // time the dialog is built.
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = info.versionName;
        SharedPrefHelper.putSharedPreferencesString(mContext, "current_app_version", version);

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, R.style.MyAlertDialogTheme);
        builder.setTitle("Update!");

        // For example, installed version 1.2 and playstoreVersion 1.3 give "Current application
        // version : v1.2" and "Latest Version available in the Play Store : v1.3".
        String message = "New update available. Please update your application.\n"
                + "Current application version : v"+version +""
                + "\nLatest Version available in the Play Store : v"+playstoreVersion +"";

        // With setCancelable(false), the back button and taps outside the dialog do not close it,
        // so the user must press one of the two buttons.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the market URI for this app's own package id. When the user comes
                        // back, onResume runs a new check, which can show the dialog again.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                        // Only the dialog closes here. The splash stays open until the next check.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Finishing the splash closes the activity without any routing, so a
                        // forced update cannot be skipped from this dialog.
                        if(isForceUpdate)
                            finish();

                        dialog.dismiss();
                    }
                });

        // The earlier dialog is dismissed before its reference is replaced. Without this step, it
        // would stay on screen with no field left to reach it.
        if (updateDialog != null) updateDialog.dismiss();
        updateDialog = builder.create();
        updateDialog.show();

    }

    /**
     * Re-reads user_id before scheduling, so a login saved after onCreate decides the route. The
     * route itself is chosen when the delayed runnable runs.
     */
    private void gotoNextPage() {
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        // The 3000 ms delay keeps the splash visible for three seconds before any routing or
        // network call starts. Only the latest check's routing stays pending.
        routingHandler.removeCallbacksAndMessages(null);
        routingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty user id goes to LoginActivity. A stored id needs a network
                    // connection. Without one, a toast is shown and the splash stays until another
                    // check calls this method.
                    if (!user_id.equals("")) {
                        if (isNetAvailable()) {
                            getBookingStatus(user_id);
                        } else {
                            showToast("Not Connected to the Internet.");
                        }
                    } else {
                        final Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while routing is printed and the splash stays open.
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

}
