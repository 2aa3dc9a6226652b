/*
 * Runs the passenger's screen for a ride in progress. It reads the booking, vehicle and coordinate
 * values saved in shared preferences, shows them, and draws the driving route from the driver's
 * saved position to the destination. When online it subscribes to two PubNub channels, named by
 * the driver id and the user id. "AfterArrival" messages on the driver channel move the driver
 * marker and the pickup time, and "EndTripByCustomer" there or "rideCompleted" on the user channel
 * opens RatingDriver. The booking status is also fetched by REST on each resume and on
 * pull-to-refresh. A Google API client, connected in onStart and disconnected in onStop, drives
 * the location permission, settings and update requests.
 */
package com.app.easy2way.passenger.features.tripmanage;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingRequest;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.profile.GetDriverProfileResponse1;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.rest.sos.SosRequest;
import com.app.easy2way.passenger.rest.sos.SosResposne;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.LocationPnMsg;
import com.app.easy2way.passenger.shared.PubnubManager;
import com.app.easy2way.passenger.util.AlertDialogSingleton;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.app.easy2way.passenger.util.Markerlistitem;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own map-ready callback, fused-location listener, API client connection callbacks and
 * EasyPermissions callbacks, so the client built in buildGoogleApiClient and the permission helper
 * call straight back into the methods below.
 */
public class OnTripActivity extends BaseActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        EasyPermissions.PermissionCallbacks {

    private static final String TAG = "OnTripActivity";
    public static final int RC_LOC_PERM = 101;
    Context mContext;
    /**
     * Set only in onCreate, and only when the network is up. It stays null for a screen opened
     * offline, which the end-trip handler and onDestroy test for before using it.
     */
    private PubNub mPubnub;
    /**
     * Filled from shared preferences in onCreate, except mobileno and driverName, which get their
     * values only from the getDriverProfile response; until that arrives mobileno is empty and
     * driverName is null.
     */
    String driverid = "", mobileno = "", crn = "", vmake = "", vmodel = "",
            vcolor = "", vnumber = "", driver_phone = "", fare = "", dest_address = "",
            userid = "", driverName, booking_id = "", paymentMode, mCarTypeId = "";
    /**
     * Parsed from preference strings with "0" as the default, so a missing key gives 0.0. The
     * driver pair is the route origin and the location shared by SMS, and the destination pair is
     * the route end and the pin.
     */
    double pass_lat, pass_long, dest_lat, dest_long, driver_lat, driver_long;

    SupportMapFragment mapFragment;
    TextView ridecode, fare_text, tv_dest_address, name, tv_pickup_time, tv_colour
            , payment_type, makemodel;
    LinearLayout ll_driver, ll_endtrip, ll_status;
    FrameLayout map_frame;
    View view;
    GoogleMap map;
    Button btn_vehicleNumber;
    ImageView img_profile_pic, imageViewsos;
    /**
     * Both are set in onMapReady from the stored coordinates; drawPathInMap reads driverCoordinate
     * as the route origin.
     */
    LatLng driverCoordinate;
    LatLng destCoordinate;
    /**
     * Chosen in onCreate from the vehicle type id and used as the icon of every driver marker
     * placed by mapmarker.
     */
    BitmapDescriptor mCarIcon;
    private MarkerOptions mMarkerOptions;
    MaterialRatingBar rating_bar;
    EditText emergencyno_et;
    /**
     * Driver markers placed by mapmarker, each stored with the position it was placed at, so the
     * next "AfterArrival" update can tell whether the driver moved. It is created only on the
     * online path of onCreate.
     */
    ArrayList<Markerlistitem> markerlist;
    SwipeRefreshLayout swipe_layout;
    ConnectionDetector cd;
    /**
     * Progress dialog reused by shareStatus around the hand-off to the SMS app.
     */
    ProgressDialog pd;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to the Play services error dialog in checkPlayServices; onActivityResult
     * does not react to it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the location settings dialog started in settingsrequest; onActivityResult
     * reacts only to this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1452;
    /**
     * Latest driver position from an "AfterArrival" message, written on the main thread. It is
     * null until the first such message arrives, and sendSosStatus sends nothing while it is null.
     */
    private LatLng mLatLng;
    /**
     * mMarker is the driver marker most recently added by mapmarker, and it is the one
     * animateMarker moves. mDestMarker is the destination pin from onMapReady and is null until
     * that has run.
     */
    private Marker mMarker, mDestMarker;
    /**
     * Type published by the end-trip button on the driver channel. The listener checks that
     * channel for the same string and opens the rating screen when a message of this type arrives
     * there.
     */
    String type = "EndTripByCustomer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_on_trip);
        mContext = this;
        // The progress dialog and connection checker are created before setUp and before any
        // handler that uses them.
        pd = new ProgressDialog(mContext);
        cd = new ConnectionDetector(mContext);
        // Views must be bound here, after setContentView, because the lines below write the ride
        // code, fare and address into them.
        setUp();

        driverid = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_id", "");
        userid = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        crn = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "crn", "");
        vmake = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "vehiclemake", "");
        vmodel = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "vehiclemodel", "");
        vnumber = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "vehiclenumber", "");
        vcolor = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "vehiclecolor", "");
        driver_phone = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "bikernumber", "");
        fare = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "fare", "");
        dest_address = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "dest_address", "");
        // Double.parseDouble throws NumberFormatException on stored text that is not a number,
        // which would end onCreate here; an absent key parses the default "0" as 0.0.
        driver_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_lat", "0"));
        driver_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_long", "0"));
        pass_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "pass_lat", "0"));
        pass_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "pass_long", "0"));
        dest_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "dest_lat", "0"));
        dest_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "dest_long", "0"));
        booking_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "booking_id", "");
        mCarTypeId = SharedPrefHelper.getSharedPreferencesString(mContext, "vehicle_id", "");
        System.out.println("====>>>>driverid" + driverid + "userid" + userid);

        ridecode.setText("RideCode:\n" + crn);
        // Prefixes the stored fare with the Indian rupee sign, so a stored "150" shows as ₹150.
        fare_text.setText("\u20b9" + fare);
        tv_dest_address.setText(dest_address);

        // Reads the same "payment_mode" key that PaymentType writes when a mode is picked.
        paymentMode = SharedPrefHelper.getSharedPreferencesString(mContext, "payment_mode", "");
        payment_type.setText(paymentMode);


        // With no driver id or no user id there is no channel to listen on. finishAffinity closes
        // this activity and those below it in the task, and the return skips the rest of setup.
        if (driverid.equals("")) {
            finishAffinity();
            return;
        }
        if (userid.equals("")) {
            finishAffinity();
            return;
        }

        // An empty vehicle number hides the number button; any other value is shown as the
        // button's text.
        if (!vnumber.equals(null) && vnumber.equals(""))
            btn_vehicleNumber.setVisibility(View.GONE);
        else {
            btn_vehicleNumber.setVisibility(View.VISIBLE);
            btn_vehicleNumber.setText(vnumber);
        }

        // This local name hides the TextView field of the same name for the rest of onCreate. It
        // joins make and model with one space, so "Alpha" and "Beta" give "Alpha Beta".
        String name = vmake + " " + vmodel;

        // For the type id that also picks the ic_bike3 icon below, make/model and colour are
        // filled in. For the id that picks ic_auto_toto, both views are hidden. Other ids leave
        // the layout defaults.
        if (mCarTypeId.equals("58dce1a7ba5d646d2b9a0602")) {
            if (name.length() < 20) {
                makemodel.setText(name);
                tv_colour.setText(vcolor);
            } else {
                makemodel.setText(name);
                tv_colour.setText(vcolor);
            }
        } else if (mCarTypeId.equals("5d526a236cd93686a78123bc")) {
            makemodel.setVisibility(View.GONE);
            tv_colour.setVisibility(View.GONE);
        }

        // The vehicle type id selects the marker icon: one id gives ic_car, one ic_bike3 and one
        // ic_auto_toto. Any other id shows a toast and calls finish(), which does not leave
        // onCreate, so the lines below still run with mCarIcon null.
        if (mCarTypeId.equals("58dce1a7ba5d646d2b9a0601")) {
            mCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car);
            Log.e(TAG, "onCreate: type TYPE_TRANS_CAR");
        } else if (mCarTypeId.equals("58dce1a7ba5d646d2b9a0602")) {
            mCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_bike3);
            Log.e(TAG, "onCreate: type TYPE_TRANS_SCOOTER");
        } else if (mCarTypeId.equals("5d526a236cd93686a78123bc")) {
            mCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_toto);
            Log.e(TAG, "onCreate: type TYPE_TRANS_RIKSHAW");
        } else {
            Toast.makeText(mContext, "No car Type Found", Toast.LENGTH_LONG).show();
            finish();
        }

        // The client must exist before loadWithLocationTask, because settingsrequest passes
        // mGoogleApiClient to the settings check; connecting is left to onStart.
        buildGoogleApiClient();
        loadWithLocationTask();

        // Offline, the map callback, markerlist, profile request and PubNub setup are all skipped,
        // so map and mPubnub stay null and no trip messages reach this screen.
        if (isNetAvailable()) {
            // onMapReady arrives later. Until then map is null and mapmarker returns at once.
            mapFragment.getMapAsync(this);

            markerlist = new ArrayList<>();

            // Loads the driver's name, rating, phone number and photo; the call button and the
            // shared SMS rely on its result.
            getDriverProfile(driverid);

            // There are two channels. The driver id carries position and end-trip messages, and
            // the user id carries the ride-completed message; the listener tells them apart by
            // channel name.
            List<String> channelNames = new ArrayList<>();
            channelNames.add(driverid);
            channelNames.add(userid);
            mPubnub = PubnubManager.getPubnub(driverid);
            PubnubManager.subscribe(mPubnub, channelNames);
            // The listener reads mPubnub, driverid, userid and markerlist, all set above, so it
            // must be attached after them.
            getmessageListener();
        } else {
            showToast("No internet connection");
        }

        // Asks for confirmation: YES publishes the end-trip type on the driver's channel, and NO
        // only closes the dialog. The screen itself changes only when a matching message comes
        // back through the listener.
        ll_endtrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("End Trip");
                builder.setMessage("Are you sure to end the trip ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mPubnub == null) {
                            // Opened offline: no channel was set up to publish on.
                            showToast("No internet connection");
                            return;
                        }
                        // The message carries just the type and the driver id, and it is published
                        // on the channel named by the driver id.
                        LocationPnMsg pnMsg = new LocationPnMsg(
                                type,
                                driverid);
                        Log.w(TAG, "publishLocation: channel name  " + driverid + "type" + type);
                        PubnubManager.publishLocation(mPubnub, pnMsg, driverid);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        });

        // ACTION_VIEW on a tel: URI opens the dialer with mobileno filled in rather than placing
        // the call. Any exception from starting it, such as no app able to handle it, is dropped
        // without notice.
        ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mobileno));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Sends the booking id with the last received driver position.
        imageViewsos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSosStatus(booking_id);
            }
        });

        // Opens the dialog that shares the ride details by SMS.
        ll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStatus();
            }
        });

        // The spinner cycles red, green, blue and yellow. When online, the response and failure
        // handlers in getBookingStatus stop it; offline it is stopped here at once.
        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (isNetAvailable()) {
                        getBookingStatus(userid);
                    } else {
                        showToast("Not Connected to the Internet");
                        if (swipe_layout.isRefreshing())
                            swipe_layout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Connecting here pairs with the disconnect in onStop, and once connected onConnected
        // starts location updates. Any runtime error from connect is printed and ignored.
        super.onStart();

        try {
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // user_id is read again on each resume and the booking status is fetched, so a ride
        // completed while the screen was in the background moves straight to RatingDriver.
        userid = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        if (isNetAvailable()) {
            getBookingStatus(userid);
        } else {
            showToast("Not connected to the Internet");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Disconnects only a connected client, matching the connect in onStart.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // When the activity was launched from the recent-apps list, stopping it also closes every
        // activity below it in the task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finishAffinity();
        }
    }

    /** The screen's own channel client stops with it, so a finished screen hears no more messages. */
    @Override
    protected void onDestroy() {
        if (mPubnub != null) mPubnub.unsubscribeAll();
        super.onDestroy();
    }

    /**
     * Binds the map fragment and every view field read by the rest of the class. It runs in
     * onCreate after setContentView, and the view fields are null before it.
     */
    @Override
    protected void setUp() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        img_profile_pic = (ImageView) findViewById(R.id.img_profile_pic);
        rating_bar = (MaterialRatingBar) findViewById(R.id.rating_bar);
        name = (TextView) findViewById(R.id.name);
        ridecode = (TextView) findViewById(R.id.ridecode);
        fare_text = (TextView) findViewById(R.id.fare_text);
        tv_dest_address = (TextView) findViewById(R.id.dest_address);
        tv_pickup_time = (TextView) findViewById(R.id.tv_pickup_time);
        tv_colour = (TextView) findViewById(R.id.tv_colour);
        ll_endtrip = (LinearLayout) findViewById(R.id.ll_endtrip);
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        map_frame = (FrameLayout) findViewById(R.id.map_frame);
        btn_vehicleNumber = (Button) findViewById(R.id.btn_vehicleNumber);
        makemodel = (TextView) findViewById(R.id.makemodel);
        imageViewsos = (ImageView) findViewById(R.id.imageViewsos);
        payment_type = (TextView) findViewById(R.id.payment_type);
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
    }

    /**
     * Shows a cash/card picker. The chosen mode is shown in payment_type, kept in paymentMode and
     * stored under "payment_mode", the key onCreate reads, and then the dialog closes.
     * builder.show() returns the dialog so both listeners can dismiss it.
     */
    void PaymentType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        view = (getLayoutInflater()).inflate(R.layout.pop_up_for_payment_mode, null);
        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
        LinearLayout layout_cash = (LinearLayout) item.findViewById(R.id.layout_cash);
        LinearLayout layout_card = (LinearLayout) item.findViewById(R.id.layout_card);
        builder.setView(view);
        final AlertDialog ad = builder.show();
        layout_cash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                payment_type.setText("CASH");
                paymentMode = "CASH";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                ad.dismiss();

            }
        });

        layout_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                payment_type.setText("CARD");
                paymentMode = "CARD";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                ad.dismiss();
            }
        });
    }

    /**
     * Attaches the callbacks for the channels subscribed in onCreate. It dereferences mPubnub, so
     * it must run only on the online path, after mPubnub is set.
     */
    private void getmessageListener() {
        System.out.println("====>>>>inside getmessagelistener");
        mPubnub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                switch (status.getOperation()) {
                    case PNSubscribeOperation:
                    case PNUnsubscribeOperation:
                        switch (status.getCategory()) {

                            case PNConnectedCategory:
                            case PNReconnectedCategory:
                            case PNDisconnectedCategory:
                        }

                    case PNHeartbeatOperation:
                        status.isError();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                // Each guard returns early, so a message that lacks a channel, a payload or a
                // "type" field is ignored without effect.
                if (message == null) return;

                if (message.getChannel() == null) return;

                if (message.getMessage() == null) return;

                if (message.getMessage().getAsJsonObject() == null) return;

                if (message.getMessage().getAsJsonObject().get("type") == null) return;

                Log.e(TAG, "onmessage: " + message);
                Log.e(TAG, "driverid + userID: " + driverid + " " + userid);

                System.out.println("message channel" + message.getChannel().toString());
                System.out.println("type channel" + message.getMessage().getAsJsonObject().get("type").getAsString());
                Log.e(TAG, "Pubnub: " + message.getMessage().getAsJsonObject().get("type").getAsString());


                Log.e(TAG, "driverid1 + userID1: " + message.getChannel().toString());
                // Channel names are matched against the ids read in onCreate, ignoring case, and
                // the driver-id check runs first.
                if (message.getChannel().toString().equalsIgnoreCase(driverid)) {
                    Log.e(TAG, "onPubnubMessage:--- ");
                    if (message.getMessage().getAsJsonObject().get("type").getAsString().equalsIgnoreCase("AfterArrival")) {
                        // An "AfterArrival" payload must contain a "location" object with numeric
                        // "lat" and "lng", plus an "est_duration" string. That string is shown as
                        // the pickup time. The position is handed to the main thread with its own
                        // update, which sets mLatLng there.
                        final LatLng position = new LatLng(message.getMessage().getAsJsonObject().getAsJsonObject("location").
                                get("lat").getAsDouble(), message.getMessage().getAsJsonObject().getAsJsonObject("location").
                                get("lng").getAsDouble());
                        // The driver marker, markerlist and pickup text are changed inside
                        // runOnUiThread, because map markers and views are touched on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mLatLng = position;

                                if (mLatLng != null) {

                                    tv_pickup_time.setText(message.getMessage().getAsJsonObject().
                                            get("est_duration").getAsString());
                                    // Walks markerlist for entries with the driver id. When an
                                    // entry's stored position differs from the new one, an
                                    // animation from old to new starts; the old marker is then
                                    // removed from the map and its entry dropped, and mapmarker
                                    // adds a fresh marker at mLatLng. For example, an entry at
                                    // (22.50, 88.30) and a message at (22.51, 88.31) give an
                                    // animation, a removal, and a new marker at (22.51, 88.31).
                                    for (int i = 0; i < markerlist.size(); i++) {
                                        if (markerlist.get(i).getId().equalsIgnoreCase(driverid)) {
                                            if (!markerlist.get(i).getmLatLng().equals(mLatLng)) {
                                                animateMarker(mLatLng, markerlist.get(i).getmLatLng(), false);
                                            }
                                            markerlist.get(i).getMarker().remove();
                                            markerlist.remove(i);
                                        }

                                    }
                                    mapmarker();
                                }
                            }
                        });
                    } else if (message.getMessage().getAsJsonObject().get("type").getAsString()
                            .equalsIgnoreCase("EndTripByCustomer")) {
                        Log.e(TAG, "Pubnub: " + message.getMessage().getAsJsonObject().get("type").getAsString());

                        // Unsubscribing before leaving means this screen handles no further
                        // messages while RatingDriver opens; finish() removes it from the back
                        // stack.
                        mPubnub.unsubscribeAll();
                        Intent intent = new Intent(OnTripActivity.this, RatingDriver.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (message.getChannel().toString().equalsIgnoreCase(userid)) {

                    // On the user channel only "rideCompleted" is acted on; other types there are
                    // ignored.
                    if (message.getMessage().getAsJsonObject().get("type").getAsString()
                            .equalsIgnoreCase("rideCompleted")) {
                        Log.e(TAG, "Pubnub: " + message.getMessage().getAsJsonObject().get("type").getAsString());

                        mPubnub.unsubscribeAll();
                        Intent intent = new Intent(OnTripActivity.this, RatingDriver.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                presence.getState();
            }
        });
    }

    /**
     * Slides mMarker from startLatLng to toPosition over 1000 ms, turning it to face the direction
     * of travel. The Handler belongs to the calling thread's looper, which here is the main
     * thread, since the only caller runs inside runOnUiThread.
     */
    public void animateMarker(final LatLng toPosition, final LatLng startLatLng, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1000;
        final LinearInterpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location startLocation = new Location("service Provider");
                startLocation.setLatitude(startLatLng.latitude);
                startLocation.setLongitude(startLatLng.longitude);
                Location endLocation = new Location("service Provider");
                endLocation.setLatitude(toPosition.latitude);
                endLocation.setLongitude(toPosition.longitude);
                // Location.bearingTo gives degrees east of true north from start to end. Both ends
                // are fixed, so every frame uses the same bearing, and setFlat keeps the rotation
                // tied to the map rather than to the screen.
                float bearing = startLocation.bearingTo(endLocation);
                long elapsed = SystemClock.uptimeMillis() - start;
                // Fraction of the 1000 ms that has elapsed, capped at 1 so the last frame lands
                // exactly on toPosition. With a linear interpolator t equals that fraction: 500 ms
                // gives 0.5 and 1010 ms gives 1.
                float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
                // Each coordinate is blended as t times end plus (1 − t) times start. From (22.50,
                // 88.30) to (22.52, 88.32) at t = 0.5, the marker sits at (22.51, 88.31).
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                mMarker.setPosition(new LatLng(lat, lng));
                mMarker.setRotation(bearing);
                mMarker.setFlat(true);
                // Frames repeat until t reaches 1; at one frame every 16 ms the 1000 ms slide
                // takes about 60 frames.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // After the last frame the marker is hidden or shown according to hideMarker;
                    // the only call in this class passes false.
                    if (hideMarker) {
                        mMarker.setVisible(false);
                    } else {
                        mMarker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Needs mLatLng set; before the map is ready it does nothing. The marker title is the first
     * line of the reverse-geocoded address, or none when no address is found. An IOException
     * skips adding the marker, so markerlist has no entry for the driver until the next position
     * update.
     */
    void mapmarker() {
        if (map == null) return;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one address, and the call blocks until the geocoder answers.
            addresses = geocoder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 1);

            Log.e(TAG, "onMapReady: addressString1 " + mLatLng.latitude + " " + mLatLng.longitude);
            String addressString = addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);
            Log.e(TAG, "onAddress: addressString" + addressString);

            mMarker = map.addMarker(new MarkerOptions().position(mLatLng).icon(mCarIcon).title(addressString));
            // The stored position is what the next update compares against to decide whether to
            // animate.
            markerlist.add(new Markerlistitem(driverid, mMarker, mLatLng));
            // Reframes the camera around the new driver marker and, once it has been placed, the
            // destination pin.
            zoomToLocation(mMarker, mDestMarker, map_frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the camera on the destination at zoom 15, draws the route from the driver's stored
     * position to it, and adds the destination pin titled with its geocoded address. If location
     * permission is missing, setMyLocationEnabled throws SecurityException, and the route and pin
     * are then skipped. An IOException from the geocoder skips only the pin and the info window
     * adapter; with no address found the pin has no title.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        try {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);

            Log.e(TAG, "onMapReady dest_lat " + dest_lat + " dest_long " + dest_long + " driver_lat " + driver_lat + " driver_long " + driver_long);
            destCoordinate = new LatLng(dest_lat, dest_long);
            // driverCoordinate must be set before drawPathInMap(), which reads it as the route origin.
            driverCoordinate = new LatLng(driver_lat, driver_long);
            // The first view centres the destination at zoom 15; later driver updates reframe the
            // camera through zoomToLocation.
            CameraPosition myPosition = new CameraPosition.Builder()
                    .target(destCoordinate).zoom(15).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(myPosition));
            // The route request runs asynchronously, and the pin below is added without waiting
            // for it.
            drawPathInMap(destCoordinate.latitude, destCoordinate.longitude);
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(destCoordinate.latitude, destCoordinate.longitude, 1);

            Log.e(TAG, "onMapReady: addressString1 " + destCoordinate.latitude + " " + destCoordinate.longitude);
            String addressString = addresses.isEmpty() ? null : addresses.get(0).getAddressLine(0);

            mMarkerOptions = new MarkerOptions();
            // mDestMarker is the destination pin. zoomToLocation() includes its position once this
            // line has run; before that a driver update is framed alone.
            mDestMarker = map.addMarker(mMarkerOptions.position(destCoordinate).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_pin_dest)).title(addressString));
            // The adapter is set once and applies to every marker on this map, including the
            // driver markers added later by mapmarker.
            map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests driving directions from driverCoordinate, set in onMapReady, to the given point,
     * with a loading indicator shown until either callback hides it. On an OK answer the first leg
     * of the first route is drawn as a polyline of width 5 in colorRouteLine. A non-OK answer
     * shows an error toast and draws nothing.
     */
    private void drawPathInMap(Double lat, Double lng) {
        showLoading("Please wait..");
        // This local mLatLng hides the field of the same name, so building the route target leaves
        // the driver's live position untouched.
        LatLng mLatLng = new LatLng(lat, lng);
        // The Directions key comes from the string resources.
        String serverKey = getString(R.string.google_maps_server_key);
        GoogleDirection.withServerKey(serverKey)
                .from(driverCoordinate)
                .to(mLatLng)
                .transportMode("driving")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            Route route = direction.getRouteList().get(0);
                            Leg leg = route.getLegList().get(0);
                            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                            PolylineOptions polylineOptions = DirectionConverter.createPolyline(OnTripActivity.this, directionPositionList, 5, ContextCompat.getColor(mContext, R.color.colorRouteLine));
                            map.addPolyline(polylineOptions);
                            Info distanceInfo = leg.getDistance();
                            Info durationInfo = leg.getDuration();
                            String distance = distanceInfo.getText();
                            String duration = durationInfo.getText();
                        } else {
                            showToast("Some error occurred");
                        }
                        hideLoading();
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        hideLoading();
                        showToast("Failure in retrieving route");
                    }
                });
    }

    /**
     * Builds bounds from the driver marker and, when present, the destination pin, then animates
     * the camera to fit them in the map view's current size. The margin is 20% of the view's
     * width, so a 1080×1600 px view gives a 216 px margin on each side.
     */
    private void zoomToLocation(Marker marker, Marker destMarker, View mapView) {


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(marker.getPosition());
        if (destMarker != null)
            builder.include(destMarker.getPosition());

        LatLngBounds bounds = builder.build();
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        int padding = (int) (width * 0.20);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        if (map != null && cu != null)
            map.animateCamera(cu);
    }

    /**
     * After the first fix the updates are removed again. The location itself is only checked for
     * null; it is not stored or shown.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location != null) {
                Log.e(TAG, "onLocationChanged: ");
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the client with the LocationServices API and this activity as its connection
     * callbacks; onStart connects it and onStop disconnects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error also shows the
     * system's fix-it dialog under request code 9000, but the method still returns false, and
     * loadWithLocationTask then closes the screen.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * With fine location granted and Play services present, it goes on to the settings check;
     * without Play services it shows a toast and closes the screen. Without the permission it asks
     * for it, and EasyPermissions calls this method again once the permission is granted, through
     * the annotation with RC_LOC_PERM.
     */
    @AfterPermissionGranted(RC_LOC_PERM)
    public void loadWithLocationTask() {
        String perm = Manifest.permission.ACCESS_FINE_LOCATION;
        if (EasyPermissions.hasPermissions(this, perm)) {
            if (checkPlayServices()) {
                settingsrequest();
            } else {
                Toast.makeText(mContext, "Google play services not found", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "You need to enable location permission to use this app", RC_LOC_PERM, perm);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(mContext, "You need to enable permissions to use this app", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: ");
    }

    /**
     * Checks that the device settings allow high-accuracy updates every 10 s, or every 5 s at the
     * fastest, and setAlwaysShow asks for the dialog without a "never" choice. SUCCESS starts
     * updates. RESOLUTION_REQUIRED opens the system dialog, whose answer reaches onActivityResult
     * under REQUEST_CHECK_SETTINGS. SETTINGS_CHANGE_UNAVAILABLE is only logged, and any other code
     * is ignored.
     */
    public void settingsrequest() {

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.e(TAG, "onsetiing Result success: ");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(OnTripActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e(TAG, "onResult:  SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(mContext, "You need to enable location to use this app", Toast.LENGTH_SHORT).show();
                    settingsrequest();
                    break;
            }
        }
    }

    /**
     * Needs fine or coarse location permission and returns quietly without either. When a last
     * known location exists, nothing is requested. Only when there is none does it clear any
     * earlier request for this listener and ask for high-accuracy updates every 10 s, fastest 5 s,
     * which onLocationChanged cancels after the first fix.
     */
    public void startLocationUpdates() {
        // Permission check for Marshmallow and above
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location != null) {
            Log.e(TAG, "startLocationUpdates: ");
        } else {
            try {
                // Removing location updates
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

                // Enabling/Requesting Location Updates
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(10000);
                mLocationRequest.setFastestInterval(5000);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes this activity's location request from the client.
     */
    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Posts the user id and looks at the last booking. A success flag of 1 with the status
     * "rideCompleted", in any case, opens RatingDriver and closes this screen. Any other status
     * leaves the screen as it is, and a flag other than 1 shows the server's message.
     */
    private void getBookingStatus(final String user_id) {
        Log.d(TAG, "bookingstatus -> " + user_id);
        GetLastBoookingDetailsRequest getLastBoookingDetailsRequest = new GetLastBoookingDetailsRequest(user_id);
        RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(getLastBoookingDetailsRequest).enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (swipe_layout.isRefreshing())
                            swipe_layout.setRefreshing(false);
                        // A null body or null data throws inside this try and lands in the catch,
                        // which only logs, so the screen stays as it is.
                        if (response.body().getIsSuccess() == 1) {
                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted")) {
                                Intent intent = new Intent(mContext, RatingDriver.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                        if (swipe_layout.isRefreshing())
                            swipe_layout.setRefreshing(false);
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                    if (swipe_layout.isRefreshing())
                        swipe_layout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sent as the reason with each cancellation request; it starts as an empty string.
     */
    String cancellationreason = "";

    /**
     * Sends the booking id and the reason. With a success flag of 1 it shows the server message,
     * unsubscribes from all channels, opens HomeActivity and closes this screen; a flag other than
     * 1 only shows the message. The loading indicator is hidden first on each response and failure
     * path.
     */
    private void cancelbooking(String bookingid) {
        Log.d(TAG, "booking_id -> " + bookingid);
        CancelBookingRequest cancelBookingRequest = new CancelBookingRequest(bookingid, cancellationreason);
        Call<CancelBookingResponse> call = RestHandler.getApiService().bookingcancel(cancelBookingRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<CancelBookingResponse>() {
            @Override
            public void onResponse(Call<CancelBookingResponse> call, Response<CancelBookingResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            showToast(response.body().getMessage());
                            mPubnub.unsubscribeAll();
                            Intent intent = new Intent(OnTripActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<CancelBookingResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the profile for the given id from the same endpoint getDriverProfile uses and reads
     * its emergency contact number. The loading indicator is hidden first on each path, and a flag
     * other than 1 shows the server message.
     */
    private void getEmergencyNo(String user_id) {
        Log.d(TAG, "user_id -> " + user_id);
        GetProfileRequest getProfileRequest = new GetProfileRequest(user_id);
        Call<GetDriverProfileResponse1> call = RestHandler.getApiService().getDriverProfile(getProfileRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetDriverProfileResponse1>() {
            @Override
            public void onResponse(Call<GetDriverProfileResponse1> call, Response<GetDriverProfileResponse1> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {

                            GetDriverProfileResponse1.DataBean dataBean = response.body().getData();
                            if (dataBean != null) {
                                String emergencyPerson = dataBean.getEmergencyContactNumber();
                            }
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDriverProfileResponse1> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a dialog asking for a phone number. A fresh view is inflated each time and
     * emergencyno_et points at it, so the OK handler reads the current dialog's field.
     */
    private void shareStatus() {
        final View mView = getLayoutInflater().inflate(R.layout.add_emergency_no_alert, null);
        emergencyno_et = (EditText) mView.findViewById(R.id.emergencyno_et);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogTheme);
        alertDialogBuilder.setTitle("Enter Contact Number to share your Ride Details: ");
        alertDialogBuilder.setView(mView);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty number does nothing and the dialog just closes. Otherwise, when
                        // online, it opens the SMS composer with the number and a body holding the
                        // driver's name, phone and a maps link; offline it shows a toast instead.
                        if (!emergencyno_et.getText().toString().equalsIgnoreCase("")) {
                            if (new ConnectionDetector(mContext).isConnectedToInternet()) {
                                // The progress dialog is dismissed right after startActivity
                                // returns, so it shows only for the hand-off.
                                pd.setMessage("Please Wait...");
                                pd.show();
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                sendIntent.putExtra("address", emergencyno_et.getText().toString());
                                sendIntent.putExtra("sms_body", "Driver Name: " + driverName + "\nBiker Number: " + driver_phone + "\nLocation: " + "http://www.google.com/maps/place/" + driver_lat + "," + driver_long);
                                startActivity(sendIntent);
                                pd.dismiss();
                            } else {
                                Toast.makeText(mContext, "Please connect to the Internet", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Fetches the driver's profile by id. On a success flag of 1 with data, it fills the name
     * view, driverName, mobileno, the rating and the photo. The loading indicator is hidden first
     * on every path, and a flag other than 1 shows the server message.
     */
    private void getDriverProfile(String user_id) {
        Log.d(TAG, "user_id -> " + user_id);
        GetProfileRequest getProfileRequest = new GetProfileRequest(user_id);
        Call<GetDriverProfileResponse1> call = RestHandler.getApiService().getDriverProfile(getProfileRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetDriverProfileResponse1>() {
            @Override
            public void onResponse(Call<GetDriverProfileResponse1> call, Response<GetDriverProfileResponse1> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            GetDriverProfileResponse1.DataBean dataBean = response.body().getData();
                            if (dataBean != null) {
                                // name here is the TextView field; only onCreate has a local
                                // String by that name.
                                name.setText(dataBean.getFirstName());
                                driverName = dataBean.getFirstName();
                                mobileno = dataBean.getMobileNumber();
                                // Float.parseFloat throws on a null or non-numeric rating. The
                                // catch below then logs it and the photo lines are skipped, while
                                // the name and phone are already set.
                                rating_bar.setRating(Float.parseFloat(dataBean.getRating()));
                                String imageRelativePath = dataBean.getImageRelativePath();
                                // The image URL joins the API base URL, the relative path and the
                                // file name with no separator added, so base + "img/driver/" +
                                // "p.jpg" gives base + "img/driver/p.jpg".
                                String imageUrl = RestHandler.BASE_URL + imageRelativePath + dataBean.getProfilePicture();
                                // Picasso shows ic_placeholder while loading and also when the
                                // load fails.
                                Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(img_profile_pic);
                            }
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDriverProfileResponse1> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns without a request until the first "AfterArrival" message has set mLatLng; otherwise
     * it posts the booking id with that latitude and longitude. The server message is shown in an
     * alert whatever the success flag, and HTTP errors and network failures give toasts.
     */
    private void sendSosStatus(String bookingid) {
        Log.d(TAG, "booking_id -> " + bookingid);
        if (mLatLng == null) return;
        SosRequest sosRequest = new SosRequest(bookingid, mLatLng.latitude, mLatLng.longitude);
        Call<SosResposne> call = RestHandler.getApiService().getSos(sosRequest);

        call.enqueue(new Callback<SosResposne>() {
            @Override
            public void onResponse(Call<SosResposne> call, Response<SosResposne> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            AlertDialogSingleton.alertDialogShow(mContext, response.body().getMessage());
                        } else {
                            AlertDialogSingleton.alertDialogShow(mContext, response.body().getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<SosResposne> call, Throwable t) {
                try {

                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and finishAffinity also finishes those below
        // it in the task, so back does not return to an earlier screen of the app.
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * Gives every marker on the map a custom window built from layout_source_info that shows the
     * marker's title.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        /**
         * The layout is inflated once, without a parent, and the same view is reused for each
         * marker.
         */
        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.layout_source_info, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Re-show an info window that is already open so it gets redrawn.
            if (marker != null &&
                    marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            String title = marker.getTitle();
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvBody = (TextView) view.findViewById(R.id.tv_body);

            // With a title, the body view is hidden; with none, the title is blanked and the body
            // keeps whatever visibility the shared view last had.
            if (title != null) {
                tvTitle.setText(title);
                tvBody.setVisibility(View.GONE);
            } else {
                tvTitle.setText("");
            }
            return view;
        }
    }
}
