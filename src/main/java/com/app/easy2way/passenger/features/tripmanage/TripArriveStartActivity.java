/*
 * Tracks a booked ride from the passenger's side while the driver is on the way to the pickup
 * point, then moves on when the ride starts or is cancelled. onCreate reads the trip from shared
 * preferences and fills the driver card. It then draws the route from driver to pickup and
 * subscribes to two channels, the driver id and the user id. BeforeArrival messages on the driver
 * channel move the driver marker. rideStart or driverCancelled messages on any other channel open
 * OnTripActivity or HomeActivity, and a pull-to-refresh asks the server for the same booking
 * status. The passenger can also cancel with a reason, which leads to a lookup of any cancellation
 * charge, change the payment mode or call the driver. Location permission, Play services and
 * location settings are checked at start, and the map, markerlist, mMarker and mLatLng are shared
 * by the message handler, mapmarker, animateMarker and onMapReady.
 */
package com.app.easy2way.passenger.features.tripmanage;

import android.Manifest;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeRequest;
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.profile.GetDriverProfileResponse1;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.PubnubManager;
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
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map-ready callback, fused location listener, API client callback and
 * permission callback, so each of those services reports back into this one instance and its
 * fields.
 */
@SuppressWarnings("ConstantConditions")
public class TripArriveStartActivity extends BaseActivity implements OnMapReadyCallback,
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, EasyPermissions.PermissionCallbacks {


    /* Permission */
    public static final int RC_LOC_PERM = 101;
    /**
     * Driver markers paired with the driver id and position they were drawn at. Each BeforeArrival
     * update removes the entries for driverid before mapmarker adds a fresh one. The list is
     * created only when the network is available in onCreate, as is the message listener that uses
     * it.
     */
    ArrayList<Markerlistitem> markerlist;
    SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs; mapmarker checks for that, and zoomToLocation is only
     * reached through mapmarker.
     */
    GoogleMap map;
    ImageView img_profile_pic;
    MaterialRatingBar rating_bar;
    /**
     * Views bound in setUp. name comes from the driver profile, tv_pickup_time from each
     * BeforeArrival message, and the others from stored preferences or the payment dialog.
     */
    TextView name, ridecode, fare_text, change_btn, tv_pickup_time, tv_dest_address,
            payment_type, payment_type_change, tv_colour;
    /**
     * Built in onMapReady from the stored passenger and driver coordinates. drawPathInMap uses
     * driverCoordinate as the route origin and the pickup point as its end.
     */
    LatLng driverCoordinate,pickupCoordinate;
    LinearLayout ll_cancel, ll_driver;
    FrameLayout map_frame;
    TextView makemodel;
    View view;
    private static final String TAG = "TripArriveStartActivity";
    /**
     * Every field starts as "" so the equals checks in onCreate never see null. mobileno is filled
     * only by a successful profile call, cancellationreason by the spinner in the cancel dialog,
     * and paymentMode from preferences and then from the payment dialog.
     */
    String driverid = "", mobileno = "", crn = "", vmake = "", vmodel = "", vnumber = "", vcolor = "", driver_phone = "", fare = "",
            dest_address = "", userid = "", booking_id = "",mCarTypeId = "",cancellationreason="", paymentMode = "";
    Context mContext;
    /**
     * Parsed in onCreate from string preferences, each defaulting to "0" when the key is missing.
     * A stored value that is not a number makes Double.parseDouble throw during onCreate.
     */
    double pass_lat, pass_long, dest_lat, dest_long, driver_lat, driver_long;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest driver position taken from a BeforeArrival message. It is written on the main thread
     * just before mapmarker reads it.
     */
    private LatLng mLatLng;
    /**
     * mMarker is the current driver marker, replaced on every update and moved by animateMarker.
     * mPickupMarker is set only when onMapReady finds an address for the pickup point.
     */
    private Marker mMarker, mPickupMarker;
    Button btn_vehicleNumber;
    SwipeRefreshLayout swipe_layout;

    /**
     * Request code for the Play services error dialog shown by checkPlayServices; onActivityResult
     * has no case for it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code passed to startResolutionForResult in settingsrequest and matched in
     * onActivityResult to learn whether the user turned location on.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1452;


    /**
     * Client returned by PubnubManager for driverid. It stays null when onCreate finds no network.
     * All channels are dropped when the ride starts, when the driver or passenger cancels, and in
     * onDestroy.
     */
    private PubNub mPubnub;

    /**
     * Used once, to build the pickup marker in onMapReady.
     */
    private MarkerOptions mMarkerOptions;

    /**
     * Driver marker icon chosen in onCreate from the stored vehicle type id. It is left null for
     * an id that matches none of the three cases.
     */
    BitmapDescriptor mCarIcon;

    /**
     * The order in onCreate matters. setUp must bind the views before the stored values are
     * written into them, the empty-id checks must run before any network or channel work, and the
     * API client must exist before loadWithLocationTask can reach settingsrequest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake so the passenger can watch the driver approach without the
        // screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_trip_arrive_start);
        mContext = TripArriveStartActivity.this;

        // Must follow setContentView, since it looks up views and the map fragment in that layout.
        setUp();
        // All trip data comes from shared preferences. Missing string keys become "" and missing
        // coordinate keys become "0".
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

        Log.e(TAG, "SP :" + SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_lat", "0"));
        driver_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_lat", "0"));
        driver_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_long", "0"));
        pass_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "pass_lat", "0"));
        pass_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "pass_long", "0"));
        dest_lat = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "dest_lat", "0"));
        dest_long = Double.parseDouble(SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "dest_long", "0"));
        booking_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "booking_id", "");
        mCarTypeId = SharedPrefHelper.getSharedPreferencesString(mContext,"vehicle_id","");


        System.out.println("====>>>>driverid" + driverid + "userid" + userid);

        // The ride code goes on its own line under the label.
        ridecode.setText("RideCode:\n" + crn);
        // The stored fare text is shown as it is, prefixed with the rupee sign.
        fare_text.setText("₹" + fare);
        tv_dest_address.setText(dest_address);
        paymentMode = SharedPrefHelper.getSharedPreferencesString(mContext,"payment_mode","");
        // Shows whatever mode was stored; the change dialog later stores "CASH", "CARD" or
        // "WALLET".
        payment_type.setText(paymentMode);

        // An empty driver or user id closes every activity in this task, this screen included.
        if (driverid.equals("")) {
            finishAffinity();
            return;
        }

        if (userid.equals("")) {
            finishAffinity();
            return;
        }

        // An empty vehicle number hides the button; any other value is shown as its label.
        if (!vnumber.equals(null) && vnumber.equals("")) {
            btn_vehicleNumber.setVisibility(View.GONE);
        } else {
            btn_vehicleNumber.setVisibility(View.VISIBLE);
            btn_vehicleNumber.setText(vnumber);
        }

        // Make and model are joined with a space, so two empty values give a single space. One
        // type id fills both the make/model and colour texts, another hides them, and any other id
        // leaves the layout's own text.
        String mmodel = vmake + " " + vmodel;
        if (mCarTypeId.equals("58dce1a7ba5d646d2b9a0602")) {
            if (mmodel.length() < 20) {
                makemodel.setText(mmodel);
                tv_colour.setText(vcolor);
            } else {
                makemodel.setText(mmodel);
                tv_colour.setText(vcolor);
            }
        }
        else if (mCarTypeId.equals("5d526a236cd93686a78123bc")) {
            makemodel.setVisibility(View.GONE);
            tv_colour.setVisibility(View.GONE);
        }

        // Each known type id picks a marker icon. For any other id the screen shows a toast and
        // calls finish, but finish only schedules the close, so the rest of onCreate still runs
        // with mCarIcon left null.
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

        // Built before loadWithLocationTask, because settingsrequest passes mGoogleApiClient to
        // checkLocationSettings. The client is connected later, in onStart.
        buildGoogleApiClient();
        loadWithLocationTask();


        // The map, driver profile and channel subscription start only when a connection is
        // present. Offline, the screen shows only the stored values and receives no messages, and
        // the map is never requested.
        if (isNetAvailable()) {
            mapFragment.getMapAsync(this);
            markerlist = new ArrayList<>();
            getDriverProfile(driverid);
            // The driver channel carries position updates. The message handler treats every other
            // channel, here the user id, as the source of ride-state messages.
            List<String> channels = new ArrayList<>();
            channels.add(driverid);
            channels.add(userid);

            mPubnub = PubnubManager.getPubnub(driverid);
            PubnubManager.subscribe(mPubnub, channels);

            // The listener is attached after subscribing, on the same client that the handlers
            // later unsubscribe.
            getmessageListener();

        } else {
            showToast("No internet connection");
        }

        // Opens a reason picker in a dialog that cannot be dismissed by tapping outside. Submit
        // closes it and cancels the booking with the picked reason, and the other button just
        // closes it.
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = getLayoutInflater();
                final View view1 = inflater.inflate(R.layout.invoice_layout, null);
                RelativeLayout item = view1.findViewById(R.id.invoice_main_layout);

                final Button submitBtn = item.findViewById(R.id.submit_btn);
                Button dialog_cancel = item.findViewById(R.id.dialog_cancel_btn);
                final Spinner spinner = item.findViewById(R.id.spinner);
                // The selected text itself is sent as the reason. A Spinner reports its initial
                // selection as well, so cancellationreason normally holds the first reason even if
                // the list is never opened.
                String[] values = {"The fare is very high","The ride is being mistakenly taken","This driver has been a bad user before","The passenger is feeling ill","The driver is too late"};
                ArrayAdapter adapter = new ArrayAdapter(TripArriveStartActivity.this, R.layout.spinner_item, values);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                        // Stored in a field because cancelbooking reads cancellationreason rather
                        // than taking it as an argument.
                        cancellationreason = spinner.getItemAtPosition(position).toString();
                        System.out.println("spinneritem"+ cancellationreason);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                builder.setView(view1);
                builder.setCancelable(false);

                // show() both displays the dialog and returns it, so the button handlers below can
                // dismiss it.
                final AlertDialog ad = builder.show();

                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                        // Passes booking_id. cancelbooking sends it to the server together with
                        // the current cancellationreason.
                        cancelbooking(booking_id);
                    }
                });

                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();
                    }
                });

            }
        });

        // Hands destination editing to DestinationChangeActivity and closes this screen, so
        // returning does not come back here.
        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, DestinationChangeActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Opens the dialer with mobileno. That number is "" until getDriverProfile succeeds, and
        // any exception while starting the dialer is swallowed.
        ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + mobileno));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        payment_type_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChangePaymentTypeDialog();
            }
        });

        // swipe layout refresh

        swipe_layout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Asks the server for the booking status, and those callbacks stop the spinner. When
        // offline the spinner is stopped here, because no callback will come.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (TripArriveStartActivity.this.isNetAvailable()) {
                        getBookingStatus(userid);
                    } else {
                        TripArriveStartActivity.this.showToast("Not Connected to the Internet");
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void setUp() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        img_profile_pic = findViewById(R.id.img_profile_pic);
        rating_bar = findViewById(R.id.rating_bar);
        name = findViewById(R.id.name);
        ridecode = findViewById(R.id.ridecode);
        fare_text = findViewById(R.id.fare_text);
        change_btn = findViewById(R.id.change_btn);
        tv_dest_address = findViewById(R.id.dest_address);
        tv_pickup_time = findViewById(R.id.tv_pickup_time);
        tv_colour=findViewById(R.id.tv_colour);
        ll_cancel = findViewById(R.id.ll_cancel);
        ll_driver = findViewById(R.id.ll_driver);
        map_frame = findViewById(R.id.map_frame);
        btn_vehicleNumber = findViewById(R.id.btn_vehicleNumber);
        makemodel = findViewById(R.id.makemodel);
        payment_type = findViewById(R.id.payment_type);
        payment_type_change = findViewById(R.id.payment_type_change);
        swipe_layout = findViewById(R.id.swipe_layout);


    }


    /**
     * Each of the three choices updates the label, paymentMode and the stored preference first,
     * then sends the change to the server and closes the dialog. The local state changes even if
     * the server call later fails.
     */
    void openChangePaymentTypeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = getLayoutInflater();
        // Kept in the shared view field, so the layout is inflated again each time the dialog
        // opens.
        view = inflater.inflate(R.layout.pop_up_for_payment_mode, null);
        RelativeLayout item = view.findViewById(R.id.item);
        LinearLayout cash = item.findViewById(R.id.layout_cash);
        LinearLayout card = item.findViewById(R.id.layout_card);
        LinearLayout dot_wallet = item.findViewById(R.id.layout_DOTWallet);
        builder.setView(view);

         final AlertDialog ad = builder.show();


        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                payment_type.setText("CASH");
                paymentMode = "CASH";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                changePaymentMode(booking_id,paymentMode);
                ad.dismiss();
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                payment_type.setText("CARD");
                paymentMode = "CARD";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                changePaymentMode(booking_id,paymentMode);
                ad.dismiss();
            }
        });

        dot_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label reads "DOT WALLET" while the value stored and sent is "WALLET".
                payment_type.setText("DOT WALLET");
                paymentMode = "WALLET";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                changePaymentMode(booking_id,paymentMode);
                ad.dismiss();
            }
        });


    }

    /**
     * Attaches one callback to mPubnub that handles status, message and presence events. View and
     * marker changes are posted with runOnUiThread so they happen on the main thread.
     */
    private void getmessageListener() {

        System.out.println("====>>>>inside getmessagelistener");

        mPubnub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {

                // Status events are only inspected; no branch here changes any state of the
                // screen.
                switch (status.getOperation()) {
                    // subscribe and unsubscribe are handled together
                    case PNSubscribeOperation:
                    case PNUnsubscribeOperation:
                        // subscribe statuses carry only category flags, no traditional errors
                        switch (status.getCategory()) {
                            case PNConnectedCategory:
                            case PNReconnectedCategory:
                            case PNDisconnectedCategory:
                            case PNUnexpectedDisconnectCategory:
                                break;
                            case PNAccessDeniedCategory:
                                break;
                            default:
                                break;
                        }
                    case PNHeartbeatOperation:
                        status.isError();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void message(PubNub pubnub, final PNMessageResult message) {

                // Any message without a channel, a body, or a "type" field is dropped before the
                // type is read.
                if (message == null) { return; }
                if (message.getChannel() == null) { return; }
                if (message.getMessage() == null) { return; }
                if (message.getMessage().getAsJsonObject() == null) {  return; }
                if (message.getMessage().getAsJsonObject().get("type") == null) {  return; }

                System.out.println("message channel"+message.getChannel().toString());
                System.out.println("type channel"+message.getMessage().getAsJsonObject().get("type").getAsString());

                // Channel names are compared with the driver id ignoring case. A match means a
                // position update, and any other channel is checked for rideStart or
                // driverCancelled.
                if(message.getChannel().toString().equalsIgnoreCase(driverid))
                {

                    if(message.getMessage().getAsJsonObject().get("type").getAsString().equalsIgnoreCase("BeforeArrival"))
                    {
                        // A BeforeArrival message must contain a "location" object with numeric
                        // "lat" and "lng" fields. The position is handed to the Runnable below,
                        // which sets mLatLng on the main thread.
                        final LatLng position = new LatLng(message.getMessage().getAsJsonObject().getAsJsonObject("location").get("lat").getAsDouble(),
                                message.getMessage().getAsJsonObject().getAsJsonObject("location").get("lng").getAsDouble());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLatLng = position;
                                    // show the estimated time to pickup
                                    tv_pickup_time.setText(message.getMessage().getAsJsonObject().get("est_duration").getAsString());
                                    // Entries for driverid are removed and their marker is taken
                                    // off the map, then mapmarker adds a new marker at mLatLng.
                                    // The animation posted by animateMarker first runs after this
                                    // Runnable returns, and it moves whatever mMarker points to,
                                    // which is by then the new marker. For example, an old entry
                                    // at (22.50, 88.30) and a new position of (22.51, 88.31) slide
                                    // the new marker from the old point to the new one over one
                                    // second.
                                    for (int i = 0; i < markerlist.size(); i++) {
                                        if (markerlist.get(i).getId().equalsIgnoreCase(driverid)){
                                            if(!markerlist.get(i).getmLatLng().equals(mLatLng)) {
                                                TripArriveStartActivity.this.animateMarker(mLatLng, markerlist.get(i).getmLatLng(), false);
                                            }
                                            markerlist.get(i).getMarker().remove();
                                            markerlist.remove(i);
                                        }
                                    }
                                    mapmarker();

                                }
                            });

                        }
                    }
                else
                {
                    // A ride start drops all channels so no further messages arrive, then replaces
                    // this screen with OnTripActivity.
                    if(message.getMessage().getAsJsonObject().get("type").getAsString().equalsIgnoreCase("rideStart"))
                    {
                        Log.d(TAG, "type:rideStart, bookingId: "+message.getMessage().getAsJsonObject().get("bookingId").toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TripArriveStartActivity.this.showToast("ride started.....");
                                mPubnub.unsubscribeAll();
                                Intent intent = new Intent(TripArriveStartActivity.this,OnTripActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        });
                    }

                    else if(message.getMessage().getAsJsonObject().get("type").getAsString().equalsIgnoreCase("driverCancelled"))
                    {
                        // A driver cancellation drops all channels and sends the passenger back to
                        // HomeActivity.
                        Log.d(TAG, "type:driverCancelled, bookingId: "+message.getMessage().getAsJsonObject().get("bookingId").toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TripArriveStartActivity.this.showToast("ride cancelled by driver");
                                mPubnub.unsubscribeAll();
                                Intent intent = new Intent(TripArriveStartActivity.this,HomeActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        });

                    }
                }

            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                // Presence events are read and ignored.
                presence.getState();
            }
        });
    }

    @Override
    protected void onStart() {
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
        userid = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(),
                "user_id", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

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
     * Moves mMarker from startLatLng to toPosition in a straight line over 1000 ms, one step about
     * every 16 ms, on a Handler bound to the calling thread's looper. The rotation stays at the
     * start-to-end bearing throughout. When the time is up, the marker is hidden if hideMarker is
     * true and shown otherwise.
     */
    public void animateMarker(final LatLng toPosition, final LatLng startLatLng, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            // Fields of the Runnable, so they persist between its repeated runs; start is fixed
            // when the animation begins.
            long elapsed;
            float t;

            @Override
            public void run() {

                Location startLocation = new Location("service Provider");
                startLocation.setLatitude(startLatLng.latitude);
                startLocation.setLongitude(startLatLng.longitude);

                Location endLocation = new Location("service Provider");
                endLocation.setLatitude(toPosition.latitude);
                endLocation.setLongitude(toPosition.longitude);


                // Degrees east of true north from start to end. Both points are fixed, so every
                // frame gets the same value.
                float driver_bearing = startLocation.bearingTo(endLocation);

                // fraction of the one-second animation elapsed so far
                elapsed = SystemClock.uptimeMillis() - start;
                // With elapsed at 500 ms, t is 0.5. At 1200 ms the min clamps it to 1, which ends
                // the loop.
                t = interpolator.getInterpolation(Math.min(1f, elapsed / 1000f));
                // A plain weighted mix of degrees. With t 0.5, a start at longitude 88.30 and an
                // end at 88.31 give 88.305.
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                mMarker.setPosition(new LatLng(lat, lng));
                mMarker.setRotation(driver_bearing);
                // A flat marker stays aligned with the map, so the bearing set above turns with
                // the map rather than with the screen.
                mMarker.setFlat(true);
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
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
     * Adds the driver marker at mLatLng and records it under driverid so the next update can find
     * and replace it. Before onMapReady sets map it does nothing. zoomToLocation frames it with
     * mPickupMarker when there is one.
     */
    void mapmarker() {
        if (map == null) return;
        mMarker = map.addMarker(new MarkerOptions().position(mLatLng).icon(mCarIcon));
        markerlist.add(new Markerlistitem(driverid, mMarker, mLatLng));
        zoomToLocation(mMarker, mPickupMarker, map_frame);


    }


    /**
     * Asks for the user's last booking. With isSuccess 1, a status of rideStart opens
     * OnTripActivity and driverCancelled opens HomeActivity, each after dropping all channels. Any
     * other status leaves the screen as it is. Each outcome stops the refresh spinner.
     */
    private void getBookingStatus(String userId) {
        Log.d(TAG, "bookingstatus -> " + userId);
        GetLastBoookingDetailsRequest request = new GetLastBoookingDetailsRequest(userId);
        Call<GetLastBookingDetailsResponse> call = RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(request);
        call.enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                    if (swipe_layout.isRefreshing()) {
                        swipe_layout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                        // An isSuccess of 1 is the only value treated as success; anything else
                        // shows the server's message.
                        if (response.body().getIsSuccess() == 1) {

                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideStart"))
                            {
                                mPubnub.unsubscribeAll();
                                Intent intent = new Intent(mContext,OnTripActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverCancelled")) {
                                mPubnub.unsubscribeAll();
                                Intent intent = new Intent(mContext,HomeActivity.class);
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
                        if (swipe_layout.isRefreshing()) {
                            swipe_layout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }

    /**
     * The parameter receives the booking id from the cancel dialog and is sent with
     * cancellationreason. The loading view is hidden on every path.
     */
    private void cancelbooking(String user_id) {
        Log.d(TAG, "booking_id -> " + user_id);
        CancelBookingRequest request = new CancelBookingRequest(user_id,cancellationreason);
        Call<CancelBookingResponse> call = RestHandler.getApiService().bookingcancel(request);
        showLoading("Please Wait");
        call.enqueue(new Callback<CancelBookingResponse>() {
            @Override
            public void onFailure(Call<CancelBookingResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem cancelbooking", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<CancelBookingResponse> call, Response<CancelBookingResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            showToast(response.body().getMessage());
                            // Dropped before the charge lookup, so a later message cannot switch
                            // screens while the invoice is pending. Without a connection at this
                            // point the passenger stays on this screen and receives no messages.
                            if (mPubnub != null) mPubnub.unsubscribeAll();
                            // to get cancellation fare
                            if(isNetAvailable())
                            {
                                getCancellationCharge(userid);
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
        });
    }

    /**
     * Uses the same last-booking call as getBookingStatus, here to read the cancellation charge. A
     * null or "0" charge goes straight to HomeActivity. Any other value shows an invoice dialog
     * whose only button also goes to HomeActivity.
     */
    private void getCancellationCharge(String userId) {
        Log.d(TAG, "bookingstatus -> " + userId);
        GetLastBoookingDetailsRequest request = new GetLastBoookingDetailsRequest(userId);
        Call<GetLastBookingDetailsResponse> call = RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(request);
        call.enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {

                        if (response.body().getIsSuccess() == 1)
                        {

                            String cancellation_charge = response.body().getData().getCancellationCharge();
                            // show the invoice only when a cancellation charge applies
                            if(cancellation_charge != null && !cancellation_charge .equals("0")){

                                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
                                LayoutInflater inflater = getLayoutInflater();
                                final View view = inflater.inflate(R.layout.invoice_layout1, null);
                                RelativeLayout item = view.findViewById(R.id.invoice_main_layout);

                                final Button submitBtn = item.findViewById(R.id.submit_btn);

                                TextView baseFare = item.findViewById(R.id.baseFare);
                                TextView extraFare = item.findViewById(R.id.extrafare);
                                TextView nightCharges = item.findViewById(R.id.nightcharges);
                                RelativeLayout cashLayout = item.findViewById(R.id.cash_layout);
                                RelativeLayout dueLayout = item.findViewById(R.id.due_layout);

                                TextView totalTaxes = item.findViewById(R.id.total_taxes);
                                TextView cashPaid = item.findViewById(R.id.cashpaid);
                                TextView roundedOft = item.findViewById(R.id.rounded_off);
                                TextView totalBill = item.findViewById(R.id.total_bill);
                                TextView totalBill2 = item.findViewById(R.id.total_bill2);
                                TextView totalBill3 = item.findViewById(R.id.total_bill3);
                                TextView endTime = item.findViewById(R.id.end_time);
                                TextView payment_mode = item.findViewById(R.id.payment_mode);

                                TextView cancell_Charges = item.findViewById(R.id.tv_CancellationCharges);

                                // Each amount is shown as the server sent it, prefixed with the
                                // rupee sign. The total fare fills three places: both total lines
                                // and the cash-paid line.
                                baseFare.setText("₹" + response.body().getData().getRideFare());
                                extraFare.setText("₹" + response.body().getData().getExtraCharge());
                                totalTaxes.setText("₹" + response.body().getData().getTax());
                                roundedOft.setText("₹" + response.body().getData().getRoundOff());
                                totalBill.setText("₹" + response.body().getData().getTotalFare());
                                totalBill2.setText("₹" + response.body().getData().getTotalFare());
                                cashPaid.setText("₹" + response.body().getData().getTotalFare());
                                payment_mode.setText(response.body().getData().getPaymentMode());
                                cancell_Charges.setText("₹" + response.body().getData().getCancellationCharge());

                                builder.setView(view);

                                // The dialog cannot be dismissed by back or by tapping outside, so
                                // its submit button is the only way on, and that button leaves for
                                // HomeActivity.
                                builder.setCancelable(false);

                                final AlertDialog ad = builder.show();


                                submitBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ad.dismiss();
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            }else{
                                startActivity(new Intent(mContext, HomeActivity.class));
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
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }

    /**
     * Sends the booking id and new mode to the server. The result is only reported as a toast,
     * because the label and the preference were already changed by the dialog.
     */
    private void changePaymentMode(String bookingId,String paymentMode) {
        Log.d(TAG, "bookingId -> " + bookingId);
        Log.d(TAG, "paymentMode -> " + paymentMode);

        ChangePaymentModeRequest request = new ChangePaymentModeRequest(bookingId, paymentMode);
        Call<ChangePaymentModeResponse> call = RestHandler.getApiService().changePaymentMode(request);
        call.enqueue(new Callback<ChangePaymentModeResponse>() {
            @Override
            public void onFailure(Call<ChangePaymentModeResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<ChangePaymentModeResponse> call, Response<ChangePaymentModeResponse> response) {
                if (response.isSuccessful()) {
                    try {

                        if (response.body().getIsSuccess() == 1) {
                            String msg = response.body().getMessage();
                            showToast(msg);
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
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }

    /**
     * Shows the loading view, then fills the driver's name, phone number used by the call button,
     * rating and photo. A failure or a non-success body leaves those fields as the layout shows
     * them.
     */
    private void getDriverProfile(String driverid) {
        Log.d(TAG, "user_id -> " + driverid);
        GetProfileRequest request = new GetProfileRequest(driverid);

        Call<GetDriverProfileResponse1> call = RestHandler.getApiService().getDriverProfile(request);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetDriverProfileResponse1>() {
            @Override
            public void onFailure(Call<GetDriverProfileResponse1> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem getDriverProfile", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetDriverProfileResponse1> call, Response<GetDriverProfileResponse1> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {

                            GetDriverProfileResponse1.DataBean data = response.body().getData();
                            if (data != null) {
                                name.setText(data.getFirstName());
                                mobileno = data.getMobileNumber();
                                // The rating must be numeric text. Otherwise parseFloat throws,
                                // and the catch below only logs it, so the photo is not loaded.
                                rating_bar.setRating(Float.parseFloat(data.getRating()));
                                String rp = data.getImageRelativePath();
                                String pp = data.getProfilePicture();
                                // The base URL, relative path and file name are joined with no
                                // separator added between them.
                                String img = RestHandler.BASE_URL + rp + pp;

                                // The placeholder shows while the photo loads and stays if loading
                                // fails.
                                Picasso.with(mContext).load(img)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder).into(img_profile_pic);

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
        });

    }

    /**
     * Stores the map, centres the camera on the pickup point, draws the route from driver to
     * pickup and adds a pickup marker titled with its street address. A SecurityException from
     * enabling the my-location layer, or an IOException from the geocoder, skips every step after
     * it. Without a pickup marker, later driver updates are framed alone.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        try {
            // Needs a location permission granted. Without it this throws SecurityException, and
            // the route and pickup marker below are never added.
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setMapToolbarEnabled(false);

            // drawPathInMap reads driverCoordinate, so both must be assigned before it is called.
            pickupCoordinate = new LatLng(pass_lat, pass_long);
            driverCoordinate = new LatLng(driver_lat, driver_long);

            Log.e(TAG, "onMapReady: addressString" + pass_lat + " " + pass_long+" "+driver_lat+" "+driver_long);


            // Zoom level 15 is used until the first driver update, whose zoomToLocation call
            // refits the camera around both markers.
            CameraPosition myPosition = new CameraPosition.Builder()
                    .target(pickupCoordinate).zoom(15).build();
            map.animateCamera(CameraUpdateFactory
                    .newCameraPosition(myPosition));


            // The pickup point is passed as the route destination, and the origin is
            // driverCoordinate.
            drawPathInMap(pickupCoordinate.latitude, pickupCoordinate.longitude);

            // add the pickup marker
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());
            // The geocoder lookup runs on the calling thread, which here is the main thread. It
            // may return an empty list or throw IOException when no geocoding service is
            // reachable.
            addresses = geocoder.getFromLocation(pickupCoordinate.latitude, pickupCoordinate.longitude, 1); // at most one result

            if (addresses != null && addresses.size() != 0) {
                Log.e(TAG, "onMapReady: addressString1 " + pickupCoordinate.latitude + " " + pickupCoordinate.longitude);

                String addressString = addresses.get(0).getAddressLine(0);
                Log.e(TAG, "onAddress: addressString" + addressString);

                // mPickupMarker is set only here. Driver updates are framed with it in
                // zoomToLocation, and alone without it.
                mMarkerOptions = new MarkerOptions();
                mPickupMarker = map.addMarker(mMarkerOptions.position(pickupCoordinate)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_source))
                        .title(addressString));

                // Custom windows make the address title show for the pickup marker when it is
                // tapped.
                map.setInfoWindowAdapter(new CustomInfoWindowAdapter());


                }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a driving route from driverCoordinate to the given point using the server key from
     * resources. The first leg of the first route is drawn as a 5-pixel line. The loading view is
     * hidden in both the success and failure callbacks.
     */
    private void drawPathInMap(Double destLat, Double destLng) {
        Log.e(TAG, "drawPathInMap: " + destLat + " " + destLng);
        LatLng destinationLocation;
        showLoading("Please wait..");
        destinationLocation = new LatLng(destLat, destLng);

        GoogleDirection.withServerKey(getString(R.string.google_maps_server_key))
                .from(driverCoordinate)
                .to(destinationLocation)
                .transportMode("driving")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {

                        if (direction.isOK()) {
                            // Only the first route and its first leg are drawn; with no waypoints
                            // requested, one leg spans the whole trip.
                            Route route = direction.getRouteList().get(0);
                            Leg leg = route.getLegList().get(0);
                            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
                            PolylineOptions polylineOptions = DirectionConverter.createPolyline(TripArriveStartActivity.this, directionPositionList, 5, ContextCompat.getColor(mContext, R.color.colorRouteLine));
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
     * Fits the camera around the driver marker, and the pickup marker when there is one, using the
     * given view's size. The padding is a fifth of that width, so a 1080-pixel-wide frame gives
     * 216 pixels on each side.
     */
    private void zoomToLocation(Marker marker, Marker pickupMarker, View view) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(marker.getPosition());
        if (pickupMarker != null)
            builder.include(pickupMarker.getPosition());
        LatLngBounds bounds = builder.build();
        int padding = (int) (view.getWidth() * 0.20);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, view.getWidth(), view.getHeight(), padding);
        map.animateCamera(cu);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * Returns true only when Play services report SUCCESS. For an error the user can fix, the
     * system error dialog is shown too, but the result is still false.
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
     * The client is only built here; onStart connects it and onStop disconnects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }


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
     * Runs from onCreate. The annotation makes EasyPermissions call it again once the fine
     * location permission is granted. With the permission but no Play services, the screen closes.
     */
    @AfterPermissionGranted(RC_LOC_PERM)
    public void loadWithLocationTask() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (checkPlayServices())
                settingsrequest();
            else {
                Toast.makeText(mContext, "Google play services not found", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            EasyPermissions.requestPermissions(this, "You need to enable location permission to use this app", RC_LOC_PERM, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    // Location And Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
       Log.e(TAG, "onConnectionFailed: ");
    }

    /**
     * Checks whether device settings allow a high-accuracy request every 10 s, at most every 5 s.
     * setAlwaysShow keeps the system dialog from offering a way to skip it. SUCCESS starts
     * updates, RESOLUTION_REQUIRED shows the dialog with its answer handled in onActivityResult,
     * and SETTINGS_CHANGE_UNAVAILABLE is only logged.
     */
    public void settingsrequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.e(TAG, "onsetiing Result success: ");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(TripArriveStartActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.e(TAG, "onResult:  SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        startLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(mContext, "You need to enable location to use this app", Toast.LENGTH_SHORT).show();
                        settingsrequest();
                        break;
                }
                break;
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                Toast.makeText(this, "returned from settings permission", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Needs fine or coarse location permission, and returns quietly without either. If a last
     * known location exists it is only logged. Otherwise any earlier request is removed and a new
     * high-accuracy one is made, which onLocationChanged cancels after its first fix.
     */
    public void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        else
        {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                Log.e(TAG, "startLocationUpdates: ");
            }else {
                try {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                    LocationRequest locationRequest = new LocationRequest();
                    locationRequest.setInterval(10 * 1000);
                    locationRequest.setFastestInterval(5 * 1000);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the same listener that onLocationChanged removes after its first fix.
     */
    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * One layout is inflated when the adapter is created and reused for every marker's window.
     * getInfoWindow returns a whole window, so the map does not add its own frame.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.layout_source_info, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The pickup marker has its address as title, which is shown with the body hidden. The
            // driver marker has no title, so its window shows an empty title and leaves the body's
            // visibility as it was.
            String title = marker.getTitle();
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvBody = (TextView) view.findViewById(R.id.tv_body);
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
