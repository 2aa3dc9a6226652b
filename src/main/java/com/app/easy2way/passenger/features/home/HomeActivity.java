/*
 * Runs the passenger's home map, where a pickup point and a destination are picked before moving
 * on to vehicle selection. From onCreate the chain goes: location permission, then a Play services
 * check, then the location settings check. The first location fix centres the map and sets the
 * pickup. After that, each time the camera settles, its centre becomes whichever point is active.
 * That centre is reverse-geocoded through FetchAddressIntentService, and the result lands in the
 * matching address field. Each point is tested against the cached service-area polygon; when the
 * point is outside it or no polygon is cached, the server is asked for the area. That reply
 * enables the done button and resubscribes the PubnubSingleTonManager channels that drive the live
 * vehicle markers, while onResume separately checks the last booking and may forward to a trip
 * screen.
 */
package com.app.easy2way.passenger.features.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.about_us.AboutUs;
import com.app.easy2way.passenger.features.contact_us.ContactUs;
import com.app.easy2way.passenger.features.help.HelpActivity;
import com.app.easy2way.passenger.features.history.HistoryActivity;
import com.app.easy2way.passenger.features.login.LoginActivity;
import com.app.easy2way.passenger.features.privacy_policy.PrivacyPolicy;
import com.app.easy2way.passenger.features.profileManage.ProfileViewActivity;
import com.app.easy2way.passenger.features.subscriptions.BoughtSubscriptionActivity;
import com.app.easy2way.passenger.features.terms_and_conditions.TermsAndConditions;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.getCabServiceArea.GetCabServicAreaResponse;
import com.app.easy2way.passenger.rest.getCabServiceArea.GetServiceAreaRequest;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.logout.LogoutRequest;
import com.app.easy2way.passenger.rest.logout.LogoutResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.ClientTokenResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerRequest;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.FetchAddressIntentService;
import com.app.easy2way.passenger.shared.LatLngInterpolator;
import com.app.easy2way.passenger.shared.MarkerAnimation;
import com.app.easy2way.passenger.shared.TransportDataBean;
import com.app.easy2way.passenger.util.AppUtils;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives map camera events, fused location fixes, GoogleApiClient connection callbacks,
 * EasyPermissions results and PubnubSingleTonManager marker events on one object. The handlers all
 * write the same pickup and destination fields, so the two selection flags decide which point an
 * event changes.
 */
public class HomeActivity extends BaseActivity implements OnMapReadyCallback, LocationListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, EasyPermissions.PermissionCallbacks, PubnubSingleTonManager.UpdateMapCallback {

    private static String TAG = "HomeActivity";
    /**
     * Null until onMapReady stores it. onCameraIdle can only fire after onMapReady registers the
     * listeners, so it reads this field without a check; the drawing helpers check it first.
     */
    private GoogleMap mMap;

    /**
     * The move, move-cancel and move-start callbacks are registered in onMapReady but do nothing.
     * Only onCameraIdle acts on where the camera ends up.
     */
    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * Created in onCreate and handed to MarkerAnimation in updateMarker, which uses it to compute
     * the in-between positions of a moving vehicle marker.
     */
    LatLngInterpolator mLatLngInterpolator;
    private GoogleApiClient mGoogleApiClient;
    public static final int RC_LOC_PERM = 101;
    /**
     * Passed to the Play services error dialog in checkPlayServices. onActivityResult has no case
     * for it.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    Context mContext;


    ImageView iv_nav_menu;
    ConnectionDetector cd;
    ProgressDialog pd;
    SupportMapFragment mapFragment;
    TextView locationMarkertext;
    TextView mLocationMarkerText;
    LinearLayout ll_locationMarker;
    CardView cv_picklocation;
    CardView cv_destinationlocation;
    ImageView imageMarker;
    ImageView imageMarkerDestination;

    LinearLayout ll_header;
    Button btn_done;
    Button btn_done_disabled;

    /**
     * The next four fields are filled from the FetchAddressIntentService result bundle. Only
     * mAddressOutput is shown, and mAreaOutput only decides whether newlines are replaced in
     * displayAddressOutput.
     */
    protected String mAddressOutput;
    protected String mAreaOutput;
    protected String mCityOutput;
    protected String mStateOutput;
    /**
     * Wraps a Handler created on the main thread in onCreate. Because of that, onReceiveResult
     * runs on the main thread and is allowed to update the address views.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * The camera target from the last onCameraIdle, which is the point the centre pin is over.
     */
    private LatLng mCenterLatLong;


    DrawerLayout drawer;
    NavigationView navigationView;
    TextView tv_name;
    ImageView iv_dp;
    TextView tv_picklocation;
    TextView tv_dest;

    PubnubSingleTonManager mPubnubManger;

    /**
     * Set only from autocomplete results, to move the camera to the chosen place. The pickup and
     * destination themselves live in source_latlng and dest_latlng.
     */
    Double current_lat = null;
    Double current_long = null;

    Double current_lat_dest = null;
    Double current_long_dest = null;

    /**
     * Vertices of the service-area polygon from the last successful getServiceArea reply. Null
     * means unknown, and it is reset to null after network and server failures. A null value makes
     * the next chosen point trigger a fresh request instead of a PolyUtil test.
     */
    ArrayList<LatLng> cab_service_area;

    /**
     * Built once in onCreate and shown by getServiceArea when the server reports no service.
     * LENGTH_INDEFINITE keeps it visible until a later successful reply dismisses it.
     */
    Snackbar snack_NoService;

    /**
     * Empty until autocomplete or reverse geocoding fills them. btn_done will not continue while
     * either one is empty, even if the matching LatLng is set.
     */
    String source_address = "";
    String destination_address = "";

    String user_id;
    /**
     * The points passed to CarSelectActivity. The pickup is null until the first fix or a camera
     * settle; the destination is reset to null in onRestart and whenever destination autocomplete
     * fails or is cancelled.
     */
    LatLng source_latlng = null;
    LatLng dest_latlng = null;

    /**
     * Request codes that onActivityResult switches on. They must differ from one another and from
     * AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, or results would go to the wrong branch.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1452;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_CITY = 501;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST = 601;
    private static final int REQUEST_NONCE_CODE = 153;
    private static final int REQ_CAR_SELECT = 701;

    TextView tv_currentVersion;

    String currentAppVersion = "";


    /**
     * Pairs each drawn vehicle marker with its TransportDataBean, so updateMarker and removeMarker
     * can find a marker by the bean's user id. Each mMap.clear() is followed by a new list.
     * Without that, the list would keep Marker handles that are no longer on the map.
     */
    ArrayList<MarkerCarDataBean> mcarMarkerList = new ArrayList<>();
    /**
     * Vehicle lists taken from PubnubSingleTonManager in onMapReady to draw markers that arrived
     * before the map existed. setUpPubNub replaces them with empty lists.
     */
    ArrayList<TransportDataBean> mEcarList;
    ArrayList<TransportDataBean> mEScooterList;
    ArrayList<TransportDataBean> mERikshawList;

    /**
     * Token returned by the server in getClientTokenFromServer and passed to the drop-in payment
     * request.
     */
    private String clientToken;

    /**
     * The strings "1" and "0" say which point the centre pin edits. Every branch requires exactly
     * one flag to be "1". The autocomplete handlers and onRestart always set them as a pair, so
     * exactly one point is active.
     */
    String isSourceMarkerSelected = "1";
    String isDestinationMarkerSelected = "0";
    /**
     * Never assigned in this class, so onCameraIdle logs its default value, false.
     */
    private boolean contains;


    /**
     * Binds the views the rest of the activity uses. It must run after setContentView and before
     * onCreate attaches listeners, because those listeners read these fields. locationMarkertext
     * and tv_picklocation are looked up twice, and both lookups return the same views.
     */
    @Override
    protected void setUp() {
        locationMarkertext = findViewById(R.id.locationMarkertext);
        tv_picklocation = findViewById(R.id.tv_picklocation);
        tv_dest = findViewById(R.id.tv_dest);
        ll_locationMarker = findViewById(R.id.ll_locationMarker);
        ll_header = findViewById(R.id.ll_header);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done_disabled = (Button) findViewById(R.id.btn_done_disabled);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The profile photo and name sit in the drawer header, so they are looked up in header
        // view 0 and not in the activity layout.
        View headerView = navigationView.getHeaderView(0);
        iv_dp = headerView.findViewById(R.id.iv_dp);
        tv_name = headerView.findViewById(R.id.tv_name);
        iv_nav_menu = (ImageView) findViewById(R.id.iv_nav_menu);
        mLocationMarkerText = (TextView) findViewById(R.id.locationMarkertext);
        tv_picklocation = (TextView) findViewById(R.id.tv_picklocation);
        cv_picklocation = findViewById(R.id.cv_picklocation);
        cv_destinationlocation = findViewById(R.id.cv_destinationlocation);
        imageMarker = findViewById(R.id.imageMarker);
        imageMarkerDestination = findViewById(R.id.imageMarkerDestination);

        tv_currentVersion = findViewById(R.id.tv_currentVersion);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home);
        Log.e(TAG, "onCreate: ");
        // Places must be initialised before findAddressAuto builds an autocomplete intent. The
        // check skips a second initialisation when another launch in the same process already did
        // it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }
        mLatLngInterpolator = new LatLngInterpolator.Spherical();
        snack_NoService = Snackbar.make(findViewById(android.R.id.content), "No Service in this area", Snackbar.LENGTH_INDEFINITE);
        // An empty stored user_id makes onResume skip the booking-status request.
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        currentAppVersion = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "current_app_version", "");

        mContext = HomeActivity.this;
        cd = new ConnectionDetector(mContext);
        pd = new ProgressDialog(mContext);
        // The fragment is declared in the layout, so it can only be found after setContentView
        // above.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        setUp();
        // Keeps the shared manager so onResume and onPause can attach and detach this activity as
        // its map callback.
        mPubnubManger = PubnubSingleTonManager.getInstance(mContext);
        // The map arrives later in onMapReady. Until then mMap is null, and the marker callbacks
        // and addtransportMarkers skip drawing.
        mapFragment.getMapAsync(this);
        mResultReceiver = new AddressResultReceiver(new Handler());
        // The client is built here but connected in onStart. settingsrequest, startLocationUpdates
        // and stopLocationUpdates all use this one instance.
        buildGoogleApiClient();
        String user_name = SharedPrefHelper.getSharedPreferencesString(this.getApplicationContext(), "user_name", "");
        tv_name.setText(user_name);
        String user_image = SharedPrefHelper.getSharedPreferencesString(this.getApplicationContext(), "user_image", "");
        // Writes a fixed vehicle_id preference on every launch. getBookingStatus overwrites it
        // with the booking's transportation id when a booking comes back.
        SharedPrefHelper.putSharedPreferencesString(this.getApplicationContext(), "vehicle_id", "58dce1a7ba5d646d2b9a0602");
        // The placeholder drawable shows while the photo loads and also when loading fails.
        Picasso.with(mContext)
                .load(user_image)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(iv_dp);

        tv_currentVersion.setText("v" + currentAppVersion);
        // Starts the startup chain: permission, then Play services, then location settings, then
        // location updates. The chain is explained at loadWithLocationTask and settingsrequest.
        loadWithLocationTask();
        setUpNavigationView();
        // Tapping the menu icon toggles the drawer from the start edge.
        iv_nav_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
        // Both address fields open the same autocomplete screen. Only the request code differs,
        // and onActivityResult uses it to decide which point receives the place.
        tv_picklocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findAddressAuto(PLACE_AUTOCOMPLETE_REQUEST_CODE_CITY);
            }
        });

        tv_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findAddressAuto(PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST);
            }
        });
        // Tapping the drawer photo opens the profile screen.
        iv_dp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ProfileViewActivity.class));
            }
        });

        // The checks run in a fixed order, so only the first gap is reported: pickup point, pickup
        // address, destination point, destination address. For example, with a pickup pin set but
        // reverse geocoding not yet returned, source_address is still empty and the second toast
        // appears.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (source_latlng == null) {
                    Toast.makeText(mContext, "Select pick up location", Toast.LENGTH_SHORT).show();
                } else if (source_address.equals("")) {
                    Toast.makeText(mContext, "No pick up address found", Toast.LENGTH_SHORT).show();
                } else if (dest_latlng == null) {
                    Toast.makeText(mContext, "Select destination location", Toast.LENGTH_SHORT).show();
                } else if (destination_address.equals("")) {
                    Toast.makeText(mContext, "No destination address found", Toast.LENGTH_SHORT).show();
                } else {
                    // Vehicle markers are removed before leaving. The list is replaced because the
                    // cleared Marker handles can no longer be moved or removed.
                    if (mMap != null) {
                        mMap.clear();
                        mcarMarkerList = new ArrayList<>();
                    }

                    // LatLng is Parcelable, so both points travel as intent extras. The request
                    // code REQ_CAR_SELECT identifies the result when that screen returns.
                    Intent i = new Intent(mContext, CarSelectActivity.class);
                    i.putExtra("sourceLatLng", source_latlng);
                    i.putExtra("sourceAddress", source_address);
                    i.putExtra("destLatLng", dest_latlng);
                    i.putExtra("destAddress", destination_address);
                    startActivityForResult(i, REQ_CAR_SELECT);
                }
            }
        });
    }


    /**
     * Pairs with the disconnect in onStop. When the connection is made, onConnected starts
     * location updates only if no pickup exists yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
        try {
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Re-attaches the map callback that onPause detaches. Vehicle events therefore reach this
        // map only while the screen is in front.
        if (mPubnubManger !=null){
            mPubnubManger.setMapCallback(this);
        }

        // Every resume asks the server for the latest booking. Returning to this screen can
        // therefore forward straight to an active trip screen.
        if (!user_id.equals("")) {
            if (isNetAvailable()){
                getBookingStatus(user_id);
            }else {
                showToast("Not Connected to the Internet.");
            }
        }
    }

    /**
     * When coming back from another activity, the pin returns to pickup mode and the destination
     * is cleared. The pickup point and address are kept, so only a new destination has to be
     * chosen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: ");
        isSourceMarkerSelected = "1";
        if (isSourceMarkerSelected.equals("1")) {
            isDestinationMarkerSelected = "0";
            imageMarker.setVisibility(View.VISIBLE);
            imageMarkerDestination.setVisibility(View.GONE);
        }
        tv_dest.setText("Where to");
        dest_latlng = null;
        destination_address = "";
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        // The callback is detached before super.onPause, so no marker event is drawn after the
        // activity starts pausing.
        if (mPubnubManger !=null){
            mPubnubManger.setMapCallback(null);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop: ");
        // The isConnected test skips disconnecting a client that never connected. RuntimeException
        // is caught so the rest of onStop still runs.
        try{
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Returning from the app settings screen only shows a toast. Permission is not checked
            // again here.
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                Toast.makeText(this, "returned from settings permission", Toast.LENGTH_SHORT).show();
                break;

            // Answer to the resolution dialog opened by settingsrequest. Accepting starts location
            // updates; declining shows a toast and runs the settings check again, so the dialog
            // reappears until location is turned on.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(mContext, "You need to enable location to use this app", Toast.LENGTH_SHORT).show();
                        settingsrequest();
                        break;
                        default:
                            break;
                }
                break;

            // Pickup chosen from autocomplete. The place name, not a full address, becomes the
            // pickup text and address, and the pin switches to pickup mode. The service area is
            // fetched unless the point lies inside the cached polygon.
            case PLACE_AUTOCOMPLETE_REQUEST_CODE_CITY:
                try{
                    if (resultCode == RESULT_OK) {
                        Place place = Autocomplete.getPlaceFromIntent(data);
                        Log.e(TAG, "onActivityResult Source Place: " + place.getName());
                        String place_address = place.getName().toString();
                        current_lat = place.getLatLng().latitude;
                        current_long = place.getLatLng().longitude;
                        // This camera move later fires onCameraIdle. In pickup mode that handler
                        // resets source_latlng to the camera centre and starts reverse geocoding,
                        // so the place name is then replaced by the geocoded address.
                        updateCamera(current_lat, current_long);
                        tv_picklocation.setText(place_address);
                        source_latlng = place.getLatLng();
                        source_address = place_address;
                        isSourceMarkerSelected= "1";
                        if (isSourceMarkerSelected.equals("1")) {
                            isDestinationMarkerSelected = "0";
                            imageMarker.setVisibility(View.VISIBLE);
                            imageMarkerDestination.setVisibility(View.GONE);
                        }

                        if (cab_service_area != null) {
                            // With geodesic set to false, PolyUtil treats polygon edges as rhumb
                            // lines rather than great circles. A point on or inside the polygon
                            // needs no new request.
                            boolean containsLocation = PolyUtil.containsLocation(source_latlng, cab_service_area, false);

                            Log.e(TAG, "onCameraIdle: " + source_latlng + containsLocation);
                            if (!containsLocation) {
                                System.out.println("called1");
                                getServiceArea(source_latlng);
                            }
                        } else {
                            System.out.println("called2");
                            getServiceArea(source_latlng);
                        }
                    } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                        Status status = Autocomplete.getStatusFromIntent(data);
                        Log.i(TAG, status.getStatusMessage());
                        Log.e(TAG, "onActivityResult: Error");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Log.e(TAG, "onActivityResult: Cancelled");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "onActivityResult Catch: "+e.getMessage());
                }

                break;

            // Same flow as the pickup case, but the pin switches to destination mode. Here an
            // error or a cancel also resets the destination to "Where to" with no point and no
            // address, so btn_done will not accept a destination that was never confirmed.
            case PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST:
                try{
                    if (resultCode == RESULT_OK) {
                        Place place = Autocomplete.getPlaceFromIntent(data);

                        Log.e(TAG, "onActivityResult Dest Place: " + place.getName());
                        String place_address = place.getName().toString();
                        current_lat_dest = place.getLatLng().latitude;
                        current_long_dest = place.getLatLng().longitude;
                        updateCamera(current_lat_dest, current_long_dest);
                        tv_dest.setText(place_address);
                        dest_latlng = place.getLatLng();
                        destination_address = place_address;
                        isDestinationMarkerSelected = "1";
                        if (isDestinationMarkerSelected.equals("1")) {
                            isSourceMarkerSelected = "0";
                            imageMarker.setVisibility(View.GONE);
                            imageMarkerDestination.setVisibility(View.VISIBLE);
                        }

                        if (cab_service_area != null) {
                            boolean containsLocation = PolyUtil.containsLocation(dest_latlng, cab_service_area, false);
                            Log.e(TAG, "onCameraIdle: " + dest_latlng + containsLocation);
                            if (!containsLocation) {
                                System.out.println("called6");
                                getServiceArea(dest_latlng);
                            }
                        } else {
                            System.out.println("called7");
                            getServiceArea(dest_latlng);
                        }

                    } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                        Status status = Autocomplete.getStatusFromIntent(data);
                        Log.e(TAG, "onActivityResult: Error");
                        tv_dest.setText("Where to");
                        dest_latlng = null;
                        destination_address = "";
                        Log.i(TAG, status.getStatusMessage());
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        tv_dest.setText("Where to");
                        dest_latlng = null;
                        destination_address = "";
                        Log.e(TAG, "onActivityResult: Cancelled");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "onActivityResult: Catch "+e.getMessage());
                }


                break;



            // Result of the drop-in payment screen opened by getClientTokenFromServer. On success
            // the nonce is posted together with the amount string "100". On an error result, the
            // exception is read from the returned intent and its message is shown.
            case REQUEST_NONCE_CODE:
                if (resultCode == RESULT_OK) {
                    DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                    Log.e(TAG, "getDeviceData: " + result.getDeviceData() + " " + result.getPaymentMethodType().getLocalizedName()
                            + " " + result.getPaymentMethodType().getCanonicalName() + " " + result.getPaymentMethodType().getVaultedDrawable() + " " +
                            result.getPaymentMethodNonce().getDescription() + " " + result.getPaymentMethodNonce().getTypeLabel());

                    Log.e(TAG, "Nonce received");
                    String nonce = result.getPaymentMethodNonce().getNonce();
                    if (isNetAvailable()) {
                        sendNonceToServer("100", nonce);
                    } else {
                        showToast("Not connected to Internet");
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("Payment Cancelled");
                } else {
                    Exception exception = (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                    showToast(exception.getMessage());
                    Log.e(TAG, "onActivityResult: " + exception.getMessage());
                }

                break;

            case REQ_CAR_SELECT:

        }
    }

    private void setUpNavigationView() {

        // Each drawer item opens its screen or runs logout. The drawer is closed afterwards for
        // every item, including the default case.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @SuppressWarnings("StatementWithEmptyBody")
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle navigation view item clicks here.
                switch (item.getItemId()) {
                    case R.id.nav_bookHistory:
                        startActivity(new Intent(mContext, HistoryActivity.class));
                        break;
                    case R.id.nav_subscription:
                        startActivity(new Intent(mContext, BoughtSubscriptionActivity.class));
                        break;
                    case R.id.nav_payment:
                        showSnackBar("Under Development");
                        break;


                    case R.id.nav_help:
                        startActivity(new Intent(mContext, HelpActivity.class));
                        break;
                    case R.id.nav_about_us:
                        startActivity(new Intent(mContext, AboutUs.class));
                        break;
                    // Logout is started only with a connection. The Firebase instance id is
                    // deleted on a separate thread because deleteInstanceId blocks and must not
                    // run on the main thread. That thread and the logout request run independently
                    // of each other.
                    case R.id.nav_logout:
                        if (cd.isConnectedToInternet()) {
                            call_logout();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.nav_contact_us:
                        startActivity(new Intent(mContext, ContactUs.class));
                        break;
                    case R.id.nav_pp:
                        startActivity(new Intent(mContext, PrivacyPolicy.class));
                        break;
                    case R.id.nav_tos:
                        startActivity(new Intent(mContext, TermsAndConditions.class));
                        break;
                    default:
                        Log.e(TAG, "onNavigationItemSelected: no item clicked");
                }
                drawer.closeDrawers();

                // Returning true marks the event as handled, so the tapped item is shown as
                // selected.
                return true;
            }
        });
    }

    /**
     * Sends the logout request behind a progress dialog. When isSuccess is 1, preferences are
     * wiped and LoginActivity is started with NEW_TASK|CLEAR_TASK. That clears this activity and
     * the rest of the back stack, so back cannot return to signed-in screens. Any other isSuccess
     * just shows the server message.
     */
    private void call_logout() {
        LogoutRequest logoutRequest = new LogoutRequest(user_id);
        Call<LogoutResponse> serverCall = RestHandler.getApiService().logout(logoutRequest);
        pd.setMessage("Please Wait");
        pd.show();
        serverCall.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable e) {


                try {

                    pd.dismiss();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {


                if (response.isSuccessful()) {
                    try {

                        pd.dismiss();

                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());

                            SharedPrefHelper.destroy_pref(getApplicationContext());
                            // The flags replace the whole task with the login screen, so no
                            // explicit finish is needed.
                            startActivity(new Intent(mContext, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                            if (response.body().getMessage() != null) {
                                String resp = response.body().getMessage();
                                Toast.makeText(mContext, resp, Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(TAG, "No message");
                            }

                        } else {

                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();


                        }

                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }

                } else {

                    try {

                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());

                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        Log.w(TAG, "Onmapready");
        mMap = googleMap;



        // The heights of the header and the done button are only known after layout, so padding
        // waits for the first layout pass and the listener removes itself. Map padding moves the
        // camera target read in onCameraIdle to the middle of the area between the header and the
        // button. If either height is zero, no padding is set.
        ll_header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int header_h = ll_header.getHeight();
                int btn_done_h = btn_done.getHeight();

                Log.e(TAG, "onGlobalLayout: " +header_h+"b"+ btn_done_h);
                if (header_h > 0 && btn_done_h > 0) {
                    mMap.setPadding(0, header_h, 0, btn_done_h);
                }
                ll_header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // This activity handles all four camera events, but only onCameraIdle does any work.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);

        // The map and marker list start empty. Vehicles the manager already holds are then drawn,
        // so vehicles received before the map was ready still appear.
        mMap.clear();
        mcarMarkerList = new ArrayList<>();

        mEcarList = PubnubSingleTonManager.getInstance(mContext).getEcars();
        if (mEcarList.size() > 0) {
            // Each list is drawn with the type id that addtransportMarkers maps to that list's
            // icon. Empty lists are skipped.
            addtransportMarkers(mEcarList, "58dce1a7ba5d646d2b9a0601");
        }

        mERikshawList = PubnubSingleTonManager.getInstance(mContext).getErikshaws();
        if (mERikshawList.size() > 0) {
            addtransportMarkers(mERikshawList, "5d526a236cd93686a78123bc");
        }

        mEScooterList = PubnubSingleTonManager.getInstance(mContext).getEscooters();
        if (mEScooterList.size() > 0) {
            addtransportMarkers(mEScooterList, "58dce1a7ba5d646d2b9a0602");
        }

    }

    /**
     * Draws one marker per bean, using the icon chosen by car_type_id. An id that matches none of
     * the three draws nothing. Each drawn marker is stored with its bean so updateMarker and
     * removeMarker can find it later by user id. A null map only logs.
     */
    private void addtransportMarkers(ArrayList<TransportDataBean> eCarList, String car_type_id) {
        if (mMap != null) {
            for (TransportDataBean ecarbean : eCarList) {
                if (car_type_id.equals("58dce1a7ba5d646d2b9a0601")) {
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(ecarbean.getLat(), ecarbean.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)));
                    mcarMarkerList.add(new MarkerCarDataBean(marker, ecarbean));
                } else if (car_type_id.equals("5d526a236cd93686a78123bc")) {
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(ecarbean.getLat(), ecarbean.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_toto)));

                    mcarMarkerList.add(new MarkerCarDataBean(marker, ecarbean));

                } else if (car_type_id.equals("58dce1a7ba5d646d2b9a0602")) {
                    Log.w(TAG, "addtransportMarkers : scooter");
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(ecarbean.getLat(), ecarbean.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bike3)));
                    mcarMarkerList.add(new MarkerCarDataBean(marker, ecarbean));
                }

            }
        } else {
            Log.e(TAG, "addtransportMarkers: map null cant add markers");
        }

    }

    public void findAddressAuto(int code) {
        try {
            // Only ID, NAME and LAT_LNG are requested. These are the only fields onActivityResult
            // reads through getName and getLatLng.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this);
            // The caller's request code comes back unchanged in onActivityResult and decides
            // whether the place fills the pickup or the destination.
            startActivityForResult(intent, code);
        } catch (Exception e) {
            Log.e(TAG, "findAddressAuto: " + e.getMessage());
        }


    }

    /**
     * Animates to the given point at zoom level 16, the same zoom changeMapToCentre uses. The
     * camera settle that follows triggers onCameraIdle.
     */
    private void updateCamera(double latitude, double longitude) {
        System.out.println("=====>>>>updatecamera");

        LatLng latLng = new LatLng(latitude, longitude);

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }


    /**
     * Used as a one-shot fix. After the map is centred, the listener is removed at once, so only
     * the first fix after startLocationUpdates moves the map.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {


            if (location != null) {
                Log.e(TAG, "onLocationChanged: ");
            }

            changeMapToCentre(location);
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //Once connected with google api, get the location; a reconnect in onStart keeps the points already picked
        if (source_latlng == null) startLocationUpdates();
    }

    /**
     * Reconnects on suspension; onConnected then starts location updates again while no pickup is known.
     */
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
     * Registers this activity for connection success and failure and adds only
     * LocationServices.API. The settings check and the fused location calls run on this client.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Returns true only when Play services report SUCCESS. On a user-recoverable error it also
     * shows the system dialog. loadWithLocationTask finishes the activity whenever this returns
     * false.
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
     * Turns a location fix into the active point. It returns early without location permission.
     * With a map, it enables the my-location layer, centres at zoom 16, writes the fix into the
     * point of the active mode, requests that point's service area, and stops location updates.
     * Without a map it only logs.
     */
    private void changeMapToCentre(Location location) {

        Log.e(TAG, "changing map" + location.getLatitude() + "lng" + location.getLongitude());
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "changing mapno permission");
            return;
        }
        if (mMap != null) {
            try {
                // setMyLocationEnabled needs location permission. The check above guards it, and
                // the catch covers a SecurityException from the call itself.
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setCompassEnabled(true);
                mMap.getUiSettings().setZoomGesturesEnabled(true);
                mMap.getUiSettings().setMapToolbarEnabled(false);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

            // Only the active point is overwritten, so a fix arriving in destination mode moves
            // the destination and leaves the pickup alone.
            if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                source_latlng = latLng;
                Log.e(TAG, "changeMapToCentre: source_latlng " + source_latlng);

            } else if (isDestinationMarkerSelected.equals("1") && isSourceMarkerSelected.equals("0")) {
                dest_latlng = latLng;
                Log.e(TAG, "changeMapToCentre: dest_latlng " + dest_latlng);
            }


            // The service-area request and stopping updates happen only while the device's
            // location setting is on. Both also need an active mode, and the request also needs a
            // network connection, or a toast is shown instead.
            if (AppUtils.isLocationEnabled(mContext)) {
                System.out.println("called3");
                if (isNetAvailable()) {
                    if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                        Log.e(TAG, "changeMapToCentre: getServiceArea source_latlng " + source_latlng);

                        getServiceArea(source_latlng);
                    } else if (isDestinationMarkerSelected.equals("1") && isSourceMarkerSelected.equals("0")) {
                        Log.e(TAG, "changeMapToCentre: getServiceArea dest_latlng " + dest_latlng);

                        getServiceArea(dest_latlng);
                    } else {
                        showToast("No Service in this area.");
                    }
                } else {
                    showToast("No Internet Connection");
                }

                stopLocationUpdates();
            }


        } else {
            Log.e(TAG, "No Map is there");
        }


    }

    /**
     * Runs after every camera settle, including the ones started by updateCamera and
     * changeMapToCentre. The camera centre becomes the active point. The area is fetched only when
     * that point falls outside the cached polygon or no polygon is cached. Reverse geocoding is
     * always started for the centre.
     */
    @Override
    public void onCameraIdle() {
        Log.d("onCameraIdle", "picking campos");

        try {

            mCenterLatLong = mMap.getCameraPosition().target;

            Location mLocation = new Location("");
            mLocation.setLatitude(mCenterLatLong.latitude);
            mLocation.setLongitude(mCenterLatLong.longitude);


            if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                source_latlng = new LatLng(mCenterLatLong.latitude, mCenterLatLong.longitude);
                Log.e(TAG, "onCameraIdle: source_latlng 1" + source_latlng);
            } else if (isDestinationMarkerSelected.equals("1") && isSourceMarkerSelected.equals("0")) {
                dest_latlng = new LatLng(mCenterLatLong.latitude, mCenterLatLong.longitude);
                Log.e(TAG, "onCameraIdle: dest_latlng 1" + dest_latlng);
            }


            // With a cached polygon, a point inside it needs no request. For example, panning
            // within the same area makes no network call, while crossing its edge fetches the new
            // area.
            if (cab_service_area != null) {

                if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                    if (!PolyUtil.containsLocation(source_latlng, cab_service_area, false)) {
                        System.out.println("called4");
                        Log.e(TAG, "onCameraIdle: source_latlng 2" + source_latlng);
                        getServiceArea(source_latlng);
                    }
                } else if (isSourceMarkerSelected.equals("0") && isDestinationMarkerSelected.equals("1")) {
                    if (!PolyUtil.containsLocation(dest_latlng, cab_service_area, false)) {
                        System.out.println("called44");
                        Log.e(TAG, "onCameraIdle: dest_latlng 2" + dest_latlng);
                        getServiceArea(dest_latlng);
                    }
                }
                Log.e(TAG, "onCameraIdle: " + source_latlng + contains);


            } else {
                System.out.println("called5");

                if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                    Log.e(TAG, "onCameraIdle: source_latlng 3" + source_latlng);
                    getServiceArea(source_latlng);
                } else if (isDestinationMarkerSelected.equals("1") && isSourceMarkerSelected.equals("0")) {
                    Log.e(TAG, "onCameraIdle: dest_latlng 3" + dest_latlng);
                    getServiceArea(dest_latlng);
                }

            }

            // The geocoded address arrives later in AddressResultReceiver and is written to
            // whichever point is active when it arrives.
            startIntentService(mLocation);

            // Shows the raw coordinates in the marker label, for example "Lat : 12.5,Long :
            // 77.25".
            mLocationMarkerText.setText("Lat : " + mCenterLatLong.latitude + "," + "Long : " + mCenterLatLong.longitude);


        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    /**
     * The receiver and the location travel as intent extras. The service must read them back under
     * these exact key strings.
     */
    protected void startIntentService(Location mLocation) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.svk.wg.dot_passenger.RECEIVER", mResultReceiver);
        intent.putExtra("com.svk.wg.dot_passenger.LOCATION_DATA_EXTRA", mLocation);
        startService(intent);
    }


    /**
     * Receives the service's geocoding result on the Handler passed in at construction and
     * forwards it to displayAddressOutput.
     */
    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Reads four strings under the same key prefix as the request extras. A missing key
            // yields null.
            mAddressOutput = resultData.getString("com.svk.wg.dot_passenger.RESULT_DATA_KEY");
            mAreaOutput = resultData.getString("com.svk.wg.dot_passenger.LOCATION_DATA_AREA");
            mCityOutput = resultData.getString("com.svk.wg.dot_passenger.LOCATION_DATA_CITY");
            mStateOutput = resultData.getString("com.svk.wg.dot_passenger.LOCATION_DATA_STREET");

            displayAddressOutput();
        }
    }

    /**
     * Writes the last geocoded address into the field and the address of the active point. The
     * newline-to-" , " replacement runs only when an area string came back; the log block below it
     * always runs. Exceptions are caught and printed.
     */
    protected void displayAddressOutput() {
        try {
            if (mAreaOutput != null)
                mAddressOutput = mAddressOutput.replaceAll("\n", " , ");
            {

                Log.e(TAG, "displayAddressOutput: " + mAddressOutput);
            }

            // The active mode is read when the answer arrives, not when the request was sent. An
            // answer that arrives after the mode has switched goes to the newly active point.
            if (isSourceMarkerSelected.equals("1") && isDestinationMarkerSelected.equals("0")) {
                tv_picklocation.setText(mAddressOutput);
                source_address = mAddressOutput;
            } else if (isDestinationMarkerSelected.equals("1") && isSourceMarkerSelected.equals("0")) {
                tv_dest.setText(mAddressOutput);
                destination_address = mAddressOutput;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @AfterPermissionGranted(RC_LOC_PERM)
    public void loadWithLocationTask() {

        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

            if (checkPlayServices()) {
                settingsrequest();
            } else {
                Toast.makeText(mContext, "Google play services not found", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "You need to enable location permission to use this app",
                    RC_LOC_PERM, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }


    /**
     * Any denial closes the activity. This screen has no retry path of its own.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(mContext, "You nedd to enable permissions to use this app", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + perms.size());
    }

    /**
     * Marker changes are posted with runOnUiThread, because map markers may only be touched on the
     * main thread. With no map, the event is dropped.
     */
    @Override
    public void updateMarker(final TransportDataBean item, LatLng latLng) {
        Log.w(TAG, "updateMarker: in activity");
        if (mMap != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MarkerCarDataBean markerCarDataBean : mcarMarkerList) {
                        // The marker is found by user id. Its new position and bearing are read
                        // from the bean stored when it was added, not from the latLng argument.
                        // The marker therefore moves only when that stored bean already holds the
                        // new coordinates.
                        if (markerCarDataBean.getmCarDataBean().getUserId().equals(item.getUserId())) {
                            LatLng newLatLng = new LatLng(markerCarDataBean.getmCarDataBean().getLat(), markerCarDataBean.getmCarDataBean().getLng());
                            markerCarDataBean.getCarMarker().setRotation(markerCarDataBean.getmCarDataBean().getBearing());

                            MarkerAnimation.animateMarkerToICS(markerCarDataBean.getCarMarker(), newLatLng, mLatLngInterpolator);
                            // Only the first matching entry is animated.
                            break;
                        }
                    }

                }
            });
        }
    }

    /**
     * Uses the same type-id-to-icon mapping as addtransportMarkers, and an unknown type id draws
     * nothing. A second add for the same user creates a second entry, and updateMarker and
     * removeMarker act only on the first match.
     */
    @Override
    public void addMarker(TransportDataBean item) {
        Log.w(TAG, "addMarker: in activity");
        if (mMap != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0601")){
                      Marker marker = mMap.addMarker(new MarkerOptions()
                              .position(new LatLng(item.getLat(), item.getLng()))
                              .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)));
                      mcarMarkerList.add(new MarkerCarDataBean(marker, item));
                  }else if (item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0602")){
                      Marker marker = mMap.addMarker(new MarkerOptions()
                              .position(new LatLng(item.getLat(), item.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bike3)));
                      mcarMarkerList.add(new MarkerCarDataBean(marker, item));
                  }else if (item.getCarTypeId().equals("5d526a236cd93686a78123bc")){
                      Marker marker = mMap.addMarker(new MarkerOptions()
                              .position(new LatLng(item.getLat(), item.getLng()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_toto)));
                      mcarMarkerList.add(new MarkerCarDataBean(marker, item));

                  }


                }
            });
        }else {
            Log.i(TAG, "addMarker: map null");
        }
    }

    /**
     * Removes the map marker and its list entry together so the two stay in step. Breaking right
     * after remove(i) keeps the index loop valid. An unknown user id changes nothing.
     */
    @Override
    public void removeMarker(final TransportDataBean item) {
        Log.w(TAG, "removeMarker: ");
        if (mMap != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mcarMarkerList.size(); i++) {
                        if (item.getUserId().equals(mcarMarkerList.get(i).getmCarDataBean().getUserId())) {
                            mcarMarkerList.get(i).getCarMarker().remove();
                            mcarMarkerList.remove(i);
                            break;
                        }
                    }
                }
            });

        }
    }

    /**
     * This screen takes no action on an accepted booking; it only prints a line.
     */
    @Override
    public void onAccptedBooking(String driverId, Double driverLat, Double driverLng) {
        System.out.println("===================>>>>>>>>>>>>>>>onHomeactivity");
    }


    /**
     * Checks the device location settings against a high-accuracy request with a 10-second
     * interval and a 5-second fastest interval. SUCCESS starts updates. RESOLUTION_REQUIRED opens
     * the system dialog, whose answer returns as REQUEST_CHECK_SETTINGS.
     * SETTINGS_CHANGE_UNAVAILABLE only logs, and location is not started from here.
     */
    public void settingsrequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        /**
         * The code creates a LocationSettingsRequest object using the above location request.
         * The code also adds another builder parameter that enables to show the dialog always irrespective of the settings.
         */
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        /**
         * Called when the application registers for the result of  LocationSettingsResult
         */
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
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
                            status.startResolutionForResult(HomeActivity.this, REQUEST_CHECK_SETTINGS);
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


    /**
     * Returns quietly without fine or coarse permission. When the fused provider has a last known
     * fix, that fix is used at once. Otherwise the method subscribes for high-accuracy updates and
     * onLocationChanged takes the first one.
     */
    @SuppressLint("NewApi")
    public void startLocationUpdates() {


        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        //current location

        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (location != null) {
            Log.e(TAG, "startLocationUpdates: ");
            changeMapToCentre(location);

        } else {
            try {
                // This listener is removed before being registered again, so repeated calls leave
                // at most one subscription.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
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
     * Used after changeMapToCentre has handled a fix, so no further fixes move the map.
     */
    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }


    /**
     * Asks the server for the service area that contains a point. A loading dialog shows for each
     * call and is hidden first in each callback.
     */
    private void getServiceArea(LatLng latLng) {

        final double source_lat = latLng.latitude;
        final double source_lng = latLng.longitude;

        Log.d(TAG, "getServiceArea source_lat -> " + source_lat);
        Log.d(TAG, "getServiceArea source_lng -> " + source_lng);


        GetServiceAreaRequest serviceAreaRequest = new GetServiceAreaRequest(source_lat, source_lng);
        Call<GetCabServicAreaResponse> serverCall = RestHandler.getApiService().getServiceArea(serviceAreaRequest);
        showLoading("Please Wait");
        serverCall.enqueue(new Callback<GetCabServicAreaResponse>() {
            @Override
            public void onFailure(Call<GetCabServicAreaResponse> call, Throwable e) {
                try {
                    hideLoading();

                    // A network failure forgets the polygon, greys out and disables btn_done, and
                    // drops all live-vehicle subscriptions.
                    cab_service_area = null;
                    btn_done.setVisibility(View.VISIBLE);
                    btn_done.setEnabled(false);
                    btn_done.setBackgroundResource(R.drawable.button_round_grey);
                    btn_done_disabled.setVisibility(View.GONE);

                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetCabServicAreaResponse> call, Response<GetCabServicAreaResponse> response) {
                if (response.isSuccessful()) {
                    try {

                        hideLoading();

                        // With isSuccess 1 and data present, the polygon is rebuilt from scratch
                        // and the area's channels are subscribed. With isSuccess 1 and no data,
                        // only the subscriptions are dropped.
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());

                            if (response.body().getData() != null) {
                                cab_service_area = new ArrayList<>();

                                for (GetCabServicAreaResponse.DataBean.PolygonData.CoordinatesBean coordinatesBean : response.body().getData().getLat_lng().getCoordinates()) {
                                    cab_service_area.add(new LatLng(coordinatesBean.getLat(), coordinatesBean.getLng()));

                                    // The button is re-enabled here while the no-service snackbar
                                    // is showing or an earlier failure left it disabled.
                                    if (snack_NoService.isShown() || !btn_done.isEnabled()) {
                                        snack_NoService.dismiss();
                                        btn_done.setVisibility(View.VISIBLE);
                                        btn_done.setEnabled(true);
                                        btn_done.setBackgroundResource(R.drawable.button_round_green);
                                        btn_done_disabled.setVisibility(View.GONE);
                                    }
                                }
                                // The area channel name is the city name followed directly by the
                                // area id, with no separator. For example, city "Metro" and id
                                // "a1" give "Metroa1".
                                setUpPubNub(response.body().getData().getCity_name()+response.body().getData().get_id());
                            } else {
                                Log.e(TAG, "No data");
                                PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();

                            }


                        } else {
                            // isSuccess other than 1 means no service at this point. The snackbar
                            // stays up, btn_done is disabled, the polygon is forgotten so the next
                            // point asks again, and subscriptions are dropped.
                            snack_NoService.show();

                            btn_done.setVisibility(View.VISIBLE);
                            btn_done.setEnabled(false);
                            btn_done.setBackgroundResource(R.drawable.button_round_grey);
                            btn_done_disabled.setVisibility(View.GONE);

                            cab_service_area = null;
                            PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();
                        }

                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                        PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();
                    }
                } else {

                    try {

                        hideLoading();
                        // An HTTP error also forgets the polygon, so the next camera settle sends
                        // a new request.
                        cab_service_area = null;

                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                        PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();


                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }


    /**
     * Switches live vehicle tracking to the area channel and this user's own channel. Cached
     * vehicles and markers are removed before the old subscriptions go. The map callback is set
     * last, so events on the new channels draw onto the fresh marker list.
     */
    private void setUpPubNub(String value) {
        Log.d(TAG, "setUpPubNub : "+value);
        PubnubSingleTonManager.getInstance(mContext).deleteAllCabs();
        if (mMap != null) {
            mMap.clear();
            mcarMarkerList = new ArrayList<>();
            mEcarList = new ArrayList<>();
            mEScooterList = new ArrayList<>();
            mERikshawList = new ArrayList<>();
        }
        PubnubSingleTonManager.getInstance(mContext).unsubscribeAll();
        // The channel names are stored on the manager class before subscribing. The list below
        // reads them back through its static fields.
        PubnubSingleTonManager.setAreaChannelName(value);
        PubnubSingleTonManager.setUserChannelName(user_id);
        Log.e(TAG, "setUpPubNub: areaChannelName " + value);
        Log.e(TAG, "setUpPubNub: userChannelName " + user_id);
        List<String> subscribeChannelList = new ArrayList<>();
        subscribeChannelList.add(PubnubSingleTonManager.AREA_CHANNEL_NAME);
        subscribeChannelList.add(PubnubSingleTonManager.USERID_CHANNEL_NAME);
        mPubnubManger = PubnubSingleTonManager.getInstance(mContext);
        // The PubNub UUID is set to the user id before subscribing.
        mPubnubManger.setupPubnubUUID(user_id);
        mPubnubManger.subscribeChannels(subscribeChannelList);
        mPubnubManger.setMapCallback(this);
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task, so back leaves
     * the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }


    /**
     * Fetches a payment client token, then opens the drop-in screen for an amount of "1.00". That
     * request enables 3-D Secure, device data collection, masked card number and security code,
     * and the vault manager. Its result returns to onActivityResult as REQUEST_NONCE_CODE.
     */
    private void getClientTokenFromServer() {

        Call<ClientTokenResponse> serverCall = RestHandler.getApiService().getClientToken();
        showLoading("Please Wait");
        serverCall.enqueue(new Callback<ClientTokenResponse>() {
            @Override
            public void onFailure(Call<ClientTokenResponse> call, Throwable e) {
                try {
                    hideLoading();

                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<ClientTokenResponse> call, Response<ClientTokenResponse> response) {
                if (response.isSuccessful()) {
                    try {

                        hideLoading();

                        if (response.body().getIsSuccess() == 1) {

                            clientToken = response.body().getData().getClientToken();
                            DropInRequest dropInRequest = new DropInRequest()
                                    .clientToken(clientToken)
                                    .amount("1.00")
                                    .requestThreeDSecureVerification(true)
                                    .collectDeviceData(true)
                                    .maskCardNumber(true)
                                    .maskSecurityCode(true)
                                    .vaultManager(true);

                            startActivityForResult(dropInRequest.getIntent(mContext), REQUEST_NONCE_CODE);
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
     * Posts the amount and nonce with an empty third field. The server's message is shown whether
     * isSuccess is 1 or not.
     */
    private void sendNonceToServer(String amount, String nonce) {
        SendNonceToServerRequest nonceToServerRequest = new SendNonceToServerRequest(amount, nonce, "");
        Call<SendNonceToServerResponse> call = RestHandler.getApiService().sendNonceToServer(nonceToServerRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<SendNonceToServerResponse>() {
            @Override
            public void onFailure(Call<SendNonceToServerResponse> call, Throwable e) {
                try {
                    hideLoading();

                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<SendNonceToServerResponse> call, Response<SendNonceToServerResponse> response) {
                if (response.isSuccessful()) {
                    try {

                        hideLoading();

                        if (response.body().getIsSuccess() == 1) {
                            String nonceresponse = response.body().getMessage();
                            Toast.makeText(mContext, nonceresponse, Toast.LENGTH_SHORT).show();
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
     * Stores every field of the last booking in shared preferences, then may open a trip screen
     * without extras. customerAccepted and driverArrived open TripArriveStartActivity, and
     * rideStart opens OnTripActivity. rideCompleted with a driver rating of "0" opens
     * RatingDriver. Each of these finishes this activity; any other status keeps the user here. No
     * loading dialog is shown for this request.
     */
    private void getBookingStatus(String userId) {

        Log.d(TAG, "user_id -> " + userId);

        GetLastBoookingDetailsRequest getLastBoookingDetailsRequest = new GetLastBoookingDetailsRequest(userId);
        Call<GetLastBookingDetailsResponse> call = RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(getLastBoookingDetailsRequest);
        call.enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable e) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {

                            Log.e(TAG, "onResponse: " + response.body().getData().getBookingStatus() + " " + response.body().getData().getDriverRating() + " " + response.body().getData().getPaymentStatus());


                            String driver_id = response.body().getData().getDriverId();

                            String booking_id = response.body().getData().getBookingId();

                            String driver_lat = response.body().getData().getDriverLat();
                            String driver_lng = response.body().getData().getDriverLng();

                            String user_lat = response.body().getData().getCustomerLat();
                            String user_lng = response.body().getData().getCustomerLng();


                            String source_lat = response.body().getData().getSourceLat();
                            String source_lng = response.body().getData().getSourceLng();

                            String dest_lat = response.body().getData().getDropLat();
                            String dest_lng = response.body().getData().getDropLng();

                            String vehcile_id = response.body().getData().getTransportationId();

                            String fare = response.body().getData().getRideFare();
                            String crn = response.body().getData().getCrn();


                            String dest_address = response.body().getData().getDestLocation();

                            String vehicleMake = response.body().getData().getVehicleMake();
                            String vehicleModel = response.body().getData().getVehicleModel();
                            String vehicleColor = response.body().getData().getVehicleColor();
                            String vehicleNumber = response.body().getData().getVehicleRegNumber();
                            String driverRating = response.body().getData().getDriverRating();

                            // The preferences are written before any screen starts, so every
                            // branch below sees the same stored booking.
                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_id", driver_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "booking_id", booking_id);

                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_lat", driver_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_long", driver_lng);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "pass_lat", user_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "pass_long", user_lng);

                            SharedPrefHelper.putSharedPreferencesString(mContext, "source_lat", source_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "source_long", source_lng);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_lat", dest_lat);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_long", dest_lng);

                            SharedPrefHelper.putSharedPreferencesString(mContext, "vehicle_id", vehcile_id);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "fare", fare);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "crn", crn);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_address", dest_address);

                            SharedPrefHelper.putSharedPreferencesString(mContext, "vehiclemake", vehicleMake);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "vehiclemodel", vehicleModel);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "vehiclecolor", vehicleColor);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "vehiclenumber", vehicleNumber);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "driver_rating", driverRating);


                            // Status strings are compared ignoring case, and the first matching
                            // branch wins.
                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerAccepted")) {
                                Intent i = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverAccepted")) {

                                Log.e(TAG, "onResponse: driverAccepted");
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverArrived")) {
                                Intent i = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideStart")) {
                                Intent i = new Intent(mContext, OnTripActivity.class);
                                startActivity(i);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && response.body().getData().getDriverRating().equalsIgnoreCase("0")) {
                                Log.e(TAG, "onResponse: rideCompleted !0 paymentFail");
                                Intent i = new Intent(mContext, RatingDriver.class);
                                startActivity(i);
                                finish();

                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted") && !response.body().getData().getDriverRating().equalsIgnoreCase("0")) {
                                Log.e(TAG, "onResponse: rideCompleted !0 paymentSuccess");
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverCancelled")) {

                                Log.e(TAG, "onResponse: driverCancelled");


                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerCancel")) {
                                Log.e(TAG, "onResponse: customerCancel");


                            } else {
                                Log.e(TAG, "onResponse: else");
                            }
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


}
