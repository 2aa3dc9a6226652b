/*
 * Lets a passenger, given pickup and drop points from the launching intent, pick one of three
 * vehicle types, watch nearby vehicles of that type on a Google map, see approximate fares, choose
 * how to pay and request a ride. onCreate reads the intent and wires the listeners. onMapReady
 * selects the bike type by default, draws the pins, route and vehicle markers, and asks the server
 * for fares. The request button first checks the passenger's last booking, and only then does
 * call_bookNow place a new one. The type id in selectionCarFlag decides which marker list is
 * filled and which PubnubSingleTonManager updates move markers; the two booking dialogs report
 * back through the listener methods, and booking, driver and vehicle details reach later screens
 * through SharedPrefHelper keys rather than intent extras.
 */
package com.app.easy2way.passenger.features.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Info;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;
import com.app.easy2way.passenger.rest.DistanceTimeResponse;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.approxFare.ApproxFareRequest;
import com.app.easy2way.passenger.rest.approxFare.ApproxFareResponse;
import com.app.easy2way.passenger.rest.bookingAcceptedByCustomer.BookingAcceptedByCustomerRequest;
import com.app.easy2way.passenger.rest.bookingAcceptedByCustomer.BookingAcceptedByCustomerResponse;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingRequest;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.modeTransPort.TransportModeResponse;
import com.app.easy2way.passenger.rest.newBooking.BookCabRequest;
import com.app.easy2way.passenger.rest.newBooking.BookCabResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.BaseFragment;
import com.app.easy2way.passenger.shared.LatLngInterpolator;
import com.app.easy2way.passenger.shared.MarkerAnimation;
import com.app.easy2way.passenger.shared.TransportDataBean;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is its own listener for the map, the three vehicle tiles, PubnubSingleTonManager's
 * marker and booking events, and the second booking dialog. Each of those events therefore lands
 * in one of the override methods below, and all of them share the fields declared here.
 */
public class CarSelectActivity extends BaseActivity implements
        OnMapReadyCallback,
        View.OnClickListener,
        PubnubSingleTonManager.UpdateMapCallback,
        PubnubSingleTonManager.OnDismissListener,
        BookingDialogFragmentSecond.BookingDialogFragmentSecondListener{
    public static final String TAG = CarSelectActivity.class.getSimpleName();
    ImageView payment_icon, iv_ecar, iv_escooter, iv_e_riksaw, iv_back;
    LatLng sourceLatLng, destLatLng;
    Marker sourceMarker, destMarker;
    RelativeLayout rl_transport_mode_select;
    Context mContext;
    SupportMapFragment mapFragment;
    private GoogleMap mMap;
    /**
     * Each list pairs a map marker with the TransportDataBean it was drawn from.
     * changeTransportSeletion replaces all three with empty lists on every redraw and fills only
     * the one for the selected type, so the other two stay empty until the next redraw.
     * updateMarker and removeMarker find entries by the driver's user id.
     */
    private ArrayList<MarkerCarDataBean> mEcarMarkerList, mEScooterMarkerList, mErikshawMarkerList;

    LinearLayout ll_ecar, ll_escooter, ll_eriksahw, ll_number_of_seats;
    Button btn_request;

    static final int SEL_ECAR = 11;
    static final int SEL_SCOOTER = 13;
    static final int SEL_ERIKSHAW = 12;

    private LatLngInterpolator mLatLngInterpolator;

    /**
     * Holds a vehicle type id string, compared with equals everywhere. It is set by onMapReady, by
     * the three tile clicks in onClick and by call_getTransportModes. It is sent as the vehicle
     * type in the booking request and stored as "vehicle_id" once a booking succeeds.
     */
    String selectionCarFlag;

    /**
     * Sent with every booking request. Each change is also written to the "payment_mode"
     * preference. The payment dialog sets "CASH", "CARD" or "WALLET", while the radio group stores
     * the checked button's label text.
     */
    String paymentMode = "CASH";

    String mUserId = "";

    /**
     * Obtained in onCreate. It supplies the current vehicle lists, and it calls back for marker
     * changes once registered in onResume. It is unsubscribed and destroyed when the ride moves on
     * to TripArriveStartActivity.
     */
    PubnubSingleTonManager pubnubSTManager;
    BaseFragment previousFragments;
    /**
     * The first dialog is opened by call_bookNow's success handler and the second by
     * onDriverAcceptedDismiss. Each field is set to null once its dialog is dismissed here, and
     * the null checks in onStop and onBackPressed rely on that.
     */
    BookingDialogFragment mBookingDialogFragment;
    BookingDialogFragmentSecond mBookingDialogFragmentSecond;
    CustomInfoWindowAdapter mCustomInfoWindowAdapter;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Map view height in pixels, measured once by the layout listener in onMapReady. It stays 0
     * until that listener fires, and zoomToLocation then falls back to half the screen height.
     */
    int mapHeight = 0;

    OkHttpClient mWebClient;
    TextView tv_estimatedTime;
    TextView tv_estimatedCost;

    MediaPlayer mediaPlayer;
    Handler mHandler;

    String sourceAddress = "", destAddress = "";

    LinearLayout payment_mode;
    TextView payment_text;
    String price = "";
    /**
     * Approximate fares as text from the server, filled by getEstimatedCost and empty until that
     * reply arrives. When a booking succeeds, the one matching the selected type is copied into
     * the "fare" preference.
     */
    String car_fare = "";
    String scooter_fare = "";
    String rickshaw_fare = "";
    TextView e_car_approx_fare, e_scooter_approx_fare, e_riksaw_approx_fare;

    View view;
    Bundle mBundle;
    /**
     * Filled only by call_getTransportModes, which replaces the whole list on each successful
     * reply.
     */
    ArrayList<TransportModeResponse.CarTypeDataBean> modeOfTransports = new ArrayList<>();
    FrameLayout fl_map;
    RadioGroup rg_paymentMode,rg_numberOfSeats;
    RadioButton rb_cash;
    RadioButton rb_card,rb_one,rb_two,rb_three,rb_full;

    /**
     * Seat count sent with the booking. call_bookNow blanks it for the bike type and sets "1",
     * "2", "3" or "Full" for the Auto/Toto type while the seat row is shown.
     */
    private String numberOfSeat="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_select);
        mContext = this;
        // The player is created here and released in onDestroy; onDriverAcceptedDismiss lends it
        // to BookingDialogFragmentSecond through setSoundPlayer.
        mediaPlayer = new MediaPlayer();
        mHandler = new Handler();
        mLatLngInterpolator = new LatLngInterpolator.Spherical();
        mUserId = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        // setUp binds every view field. It has to run before the layout-weight change and the
        // extras block below, because both of them touch bound views.
        setUp();
        // On Android 7.0 (API 24) and older, the panel and the map are re-weighted in code with
        // weights of 1.8 and 2.2. If they are the only weighted children of a 1000 px column, the
        // map gets 550 px and the panel gets 450 px.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.8f);
            rl_transport_mode_select.setLayoutParams(lparams);

            LinearLayout.LayoutParams lparamsmap = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.2f);

            fl_map.setLayoutParams(lparamsmap);
        }

        mBundle = getIntent().getExtras();
        // All remaining setup needs the extras. Without them, no listeners are set, no map is
        // requested, and pubnubSTManager and fragmentManager stay null. Later code reads
        // sourceLatLng and destLatLng directly, so the launching intent has to supply both points.
        if (mBundle != null) {
            sourceLatLng = mBundle.getParcelable("sourceLatLng");
            destLatLng = mBundle.getParcelable("destLatLng");
            sourceAddress = mBundle.getString("sourceAddress");
            destAddress = mBundle.getString("destAddress");

            ll_ecar.setOnClickListener(this);
            ll_escooter.setOnClickListener(this);
            ll_eriksahw.setOnClickListener(this);

            // The manager is fetched before getMapAsync. It is therefore already set when
            // onMapReady calls changeTransportSeletion, which reads the manager's vehicle lists.
            pubnubSTManager = PubnubSingleTonManager.getInstance(mContext);
            pubnubSTManager.setOnDismissListener(this);

            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady arrives later, on the main thread, after this method has returned.
            mapFragment.getMapAsync(this);

            payment_text.setText("CASH");

            // onBackPressed below does not call super, so this icon is how the passenger leaves
            // the screen. It starts HomeActivity explicitly and finishes this screen.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    // setResult(RESULT_OK) before finish reports success to a caller that started
                    // this screen for a result.
                    Intent mIntent = new Intent(mContext,HomeActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            });

            btn_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts with getBookingStatus, which checks the last booking and then
                    // either calls call_bookNow or opens another screen. An empty user id, meaning
                    // no stored "user_id", makes the tap do nothing.
                    if (!mUserId.equals("")) {
                        if (isNetAvailable()) {
                            getBookingStatus(mUserId);
                        } else {
                            showToast("Not Connected to the Internet.");
                        }
                    }
                    payment_text.getText().toString();
                }
            });

            payment_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChangePaymentTypeDialog();
                }
            });

            // rb_cash was just checked, so the first branch runs: it stores rb_cash's label as the
            // payment mode and in the "payment_mode" preference.
            rb_cash.setChecked(true);

            if(rb_cash.isChecked()) {
                paymentMode = rb_cash.getText().toString();
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
            } else if(rb_card.isChecked()) {
                paymentMode = rb_card.getText().toString();
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
            } else {
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", "CASH");
            }

            // Each check change stores the chosen button's label as paymentMode and in the
            // preference, then shows that label as a toast.
            rg_paymentMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) findViewById(checkedId);
                    paymentMode = radioButton.getText().toString();
                    SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                    Toast.makeText(getApplicationContext(),paymentMode,Toast.LENGTH_SHORT).show();
                }
            });

            // This is the framework android.app FragmentManager, not the support one used for the
            // map. The booking dialogs are added and replaced through it.
            fragmentManager = getFragmentManager();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBookingDialogFragment != null) {
            if (mBookingDialogFragment.isVisible()) {
                Toast.makeText(mContext, "Please wait while the Timer ends", Toast.LENGTH_SHORT).show();
            }
        } else if (mBookingDialogFragmentSecond != null) {
            if (mBookingDialogFragmentSecond.isVisible()) {
                Toast.makeText(mContext, "Please wait while the Second Timer ends", Toast.LENGTH_SHORT).show();
            }
        } else {
            getIntent().getFlags();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped if it is still playing, and released either way.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The activity owns this player even while BookingDialogFragmentSecond holds it, so it is
        // released here before super.onDestroy.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_request = (Button) findViewById(R.id.btn_request);

        // cab types layout
        ll_ecar = (LinearLayout) findViewById(R.id.ll_ecar);
        ll_escooter = (LinearLayout) findViewById(R.id.ll_escooter);
        ll_eriksahw = (LinearLayout) findViewById(R.id.ll_eriksahw);
        ll_number_of_seats = (LinearLayout) findViewById(R.id.ll_number_of_seats);

        //images
        iv_ecar = (ImageView) findViewById(R.id.iv_ecar);
        iv_escooter = (ImageView) findViewById(R.id.iv_escooter);
        iv_e_riksaw = (ImageView) findViewById(R.id.e_riksaw);

        payment_icon = (ImageView) findViewById(R.id.payment_icon);
        e_car_approx_fare = (TextView) findViewById(R.id.e_car_approx_fare);
        e_scooter_approx_fare = (TextView) findViewById(R.id.e_scooter_approx_fare);
        e_riksaw_approx_fare = (TextView) findViewById(R.id.e_riksaw_approx_fare);

        payment_text = (TextView) findViewById(R.id.payment_text);
        payment_mode = (LinearLayout) findViewById(R.id.payment_mode);

        rb_cash = (RadioButton) findViewById(R.id.rb_cash);
        rb_card = (RadioButton) findViewById(R.id.rb_card);
        rg_paymentMode = (RadioGroup) findViewById(R.id.rg_paymentMode);

        tv_estimatedTime = (TextView) findViewById(R.id.tv_estimatedTime);
        tv_estimatedCost = (TextView) findViewById(R.id.tv_estimatedCost);

        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        rb_three = (RadioButton) findViewById(R.id.rb_three);
        rb_full = (RadioButton) findViewById(R.id.rb_full);

        rg_numberOfSeats = (RadioGroup) findViewById(R.id.rg_numberOfSeats);

        fl_map = (FrameLayout) findViewById(R.id.fl_map);
        rl_transport_mode_select = (RelativeLayout) findViewById(R.id.rl_transport_mode_select);
    }

    /**
     * Shows the payment picker built from pop_up_for_payment_mode. Each option updates the label,
     * paymentMode, the "payment_mode" preference and the icon, then closes the dialog. The wallet
     * option shows "DOT WALLET" but stores "WALLET", and only the cash option also resets the icon
     * background.
     */
    void openChangePaymentTypeDialog() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        view = getLayoutInflater().inflate(R.layout.pop_up_for_payment_mode, null);

        RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
        LinearLayout ll_cash = (LinearLayout) item.findViewById(R.id.layout_cash);
        LinearLayout ll_card = (LinearLayout) item.findViewById(R.id.layout_card);
        LinearLayout ll_dotwallet = (LinearLayout) item.findViewById(R.id.layout_DOTWallet);

        mBuilder.setView(view);
        // show() both builds and displays the dialog. keyDialog is final so that the click
        // listeners can dismiss it.
        final AlertDialog keyDialog = mBuilder.show();

        ll_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_text.setText("CASH");
                paymentMode = "CASH";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                payment_icon.setImageResource(R.drawable.ic_cash);
                payment_icon.setBackgroundResource(R.color.colorPrimary);
                keyDialog.dismiss();

            }
        });

        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_text.setText("CARD");
                paymentMode = "CARD";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                payment_icon.setImageResource(R.drawable.ic_card);
                keyDialog.dismiss();

            }
        });

        ll_dotwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_text.setText("DOT WALLET");
                paymentMode = "WALLET";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                payment_icon.setImageResource(R.drawable.ic_dotwallet);
                keyDialog.dismiss();

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The map view may not be laid out yet, so its height could read 0. The listener waits for
        // a layout pass and unregisters itself, so later layouts do not change mapHeight.
        mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mapHeight  =  mapFragment.getView().getHeight();
                int b = mapFragment.getView().getHeight();
                Log.e(TAG, "onGlobalLayout: "+mapHeight+"b"+b );
                mapFragment.getView().getViewTreeObserver().
                        removeGlobalOnLayoutListener(this);
            }
        });

        if (mMap != null) {
            // setMyLocationEnabled throws SecurityException when location permission is missing.
            // The catch then skips the remaining settings in this block but leaves the map usable.
            try {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setCompassEnabled(true);
                // A top padding of 40 pixels shifts the map's controls and its camera centre down
                // by that amount.
                mMap.setPadding(0, 40, 0, 0);
                mMap.getUiSettings().setZoomGesturesEnabled(true);
                mMap.getUiSettings().setMapToolbarEnabled(false);

            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }


        // The default selection is the type id the bike tile sets, with the bike icon marked
        // active. It must be set before changeTransportSeletion reads it.
        selectionCarFlag = "58dce1a7ba5d646d2b9a0602";
        iv_escooter.setImageResource(R.drawable.ic_ebike2_active);

        tv_estimatedTime.setText("Tap on a Bike for time estimation");

        mCustomInfoWindowAdapter = new CustomInfoWindowAdapter();

        // Fares are requested once here for all types. Later tile clicks redraw the map but keep
        // the fares already shown.
        changeTransportSeletion();
        getEstimatedCost();
        // A tap on any marker, including the pickup and drop pins, asks for the driving time from
        // the nearest vehicle of the selected type to the pickup point, and shows it in that
        // marker's info window. A null or empty list shows "No cab available" instead. Returning
        // true consumes the tap, so the map neither moves the camera nor opens the info window by
        // itself; the code opens it explicitly.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0601")) {
                    if (mEcarMarkerList != null) {
                        if (mEcarMarkerList.size() != 0) {
                            LatLng nearestTransport = getNearestTransport(mEcarMarkerList);
                            if (nearestTransport != null) {
                                // The nearest vehicle is the origin and the pickup point is the
                                // destination, so the time shown is how long that vehicle needs to
                                // reach the passenger.
                                getDrivingTime(nearestTransport, sourceLatLng, marker);
                            }
                        } else {
                            marker.setSnippet("No cab available");
                            marker.showInfoWindow();
                        }
                    } else {
                        marker.setSnippet("No cab available");
                        marker.showInfoWindow();
                    }
                    return true;
                } else if (selectionCarFlag.equals("5d526a236cd93686a78123bc")) {
                    if (mErikshawMarkerList != null) {
                        if (mErikshawMarkerList.size() != 0) {
                            LatLng nearestTransport = getNearestTransport(mErikshawMarkerList);
                            if (nearestTransport != null) {
                                getDrivingTime(nearestTransport, sourceLatLng, marker);
                            }
                        } else {
                            marker.setSnippet("No cab available");
                            marker.showInfoWindow();
                        }
                    } else {
                        marker.setSnippet("No cab available");
                        marker.showInfoWindow();
                    }
                    return true;
                } else if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0602")) {
                    if (mEScooterMarkerList != null) {
                        if (mEScooterMarkerList.size() != 0) {
                            LatLng nearestTransport = getNearestTransport(mEScooterMarkerList);
                            if (nearestTransport != null) {
                                getDrivingTime(nearestTransport, sourceLatLng, marker);
                            }
                        } else {
                            marker.setSnippet("No cab available");
                            marker.showInfoWindow();
                        }
                    } else {
                        marker.setSnippet("No cab available");
                        marker.showInfoWindow();
                    }
                    return true;
                } else {
                    marker.setSnippet("No cab available");
                    marker.showInfoWindow();
                    return true;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Detaching the map callback stops marker updates while the screen is paused, and onResume
        // attaches it again. The null check covers launches without extras.
        if (pubnubSTManager != null) {
            pubnubSTManager.setMapCallback(null);
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pubnubSTManager != null) {
            pubnubSTManager.setMapCallback(this);
        }
    }

    /**
     * Fits both pins into view. The padding is 20% of the screen width, so on a 1080 px wide
     * screen it is 216 px. The height passed is the measured map height, or half the screen height
     * (960 px on a 1920 px screen) while mapHeight is still 0. Passing explicit sizes lets the
     * camera update work before the map is laid out.
     */
    private void zoomToLocation(Marker source, Marker dest) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(source.getPosition());
        builder.include(dest.getPosition());
        LatLngBounds bounds = builder.build();

        int maxdxList = mapHeight;

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels / 2;

        int padding = (int) (width * 0.20); // offset from edges of the map, 20% of screen width
        if (maxdxList>0) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, maxdxList, padding);
            mMap.animateCamera(cu);
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.animateCamera(cu);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_ecar) {
            clearCarSelection();
            iv_ecar.setImageResource(R.drawable.ic_ecar_active);
			btn_request.setText("Request e-Car");
            selectionCarFlag = "58dce1a7ba5d646d2b9a0601";
            changeTransportSeletion();
            ll_number_of_seats.setVisibility(View.GONE);
            tv_estimatedTime.setText("Tap on a Car for time estimation");
        } else if (v.getId() == R.id.ll_escooter) {
            clearCarSelection();
            iv_escooter.setImageResource(R.drawable.ic_ebike2_active);
			btn_request.setText("Request Bike");
            selectionCarFlag = "58dce1a7ba5d646d2b9a0602";
            changeTransportSeletion();
            ll_number_of_seats.setVisibility(View.GONE);
            tv_estimatedTime.setText("Tap on a Bike for time estimation");
        } else if (v.getId() == R.id.ll_eriksahw) {
            clearCarSelection();
            iv_e_riksaw.setImageResource(R.drawable.ic_auto_active);
			btn_request.setText("Request Auto/Toto");
            selectionCarFlag = "5d526a236cd93686a78123bc";
            changeTransportSeletion();
            ll_number_of_seats.setVisibility(View.VISIBLE);
            tv_estimatedTime.setText("Tap on a Toto for time estimation");
        }
    }

    /**
     * Puts all three tiles back to their inactive icons; onClick then marks the chosen one.
     */
    private void clearCarSelection() {
        iv_ecar.setImageResource(R.drawable.ic_ecar_inactive);
        iv_escooter.setImageResource(R.drawable.ic_escooter_inactive);
        iv_e_riksaw.setImageResource(R.drawable.ic_eauto_inactive);
    }

    /**
     * Rebuilds the map for the current selection, and does nothing until the map is ready.
     * mMap.clear removes every marker and the route polyline, so the pins, the route and the
     * vehicle markers are all drawn again. The drop pin's snippet "dest" tells
     * CustomInfoWindowAdapter to hide the body text.
     */
    private void changeTransportSeletion() {
        if (mMap != null) {
            mMap.clear();
            if (sourceLatLng != null) {
                // The pickup snippet starts as a placeholder until a marker tap puts a real pickup
                // time in a marker's snippet.
                sourceMarker = mMap.addMarker(new MarkerOptions().position(sourceLatLng)
                        .title(sourceAddress)
                        .snippet("Approx Pickup time -- min")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_source))
                );
            }
            if (destLatLng != null) {
                destMarker = mMap.addMarker(new MarkerOptions().position(destLatLng)
                        .title(destAddress)
                        .snippet("dest")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_dest)));
            }
             // The route is requested from sourceLatLng to the drop point, and the polyline is
             // added when the directions reply arrives.
             drawPathInMap(destLatLng.latitude, destLatLng.longitude);
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            // Old entries are dropped because clear already removed their markers. New lists must
            // exist before addtransportMarkers appends to them.
            mEcarMarkerList = new ArrayList<>();
            mErikshawMarkerList = new ArrayList<>();
            mEScooterMarkerList = new ArrayList<>();
            // The manager's lists are read as they are now, and an empty list skips
            // addtransportMarkers.
            ArrayList<TransportDataBean> ecars = pubnubSTManager.getEcars();
            ArrayList<TransportDataBean> erikshaws = pubnubSTManager.getErikshaws();
            ArrayList<TransportDataBean> escooters = pubnubSTManager.getEscooters();
            // Any id other than the ids set by the e-car and Auto/Toto tiles falls into the last
            // branch and is drawn as a bike.
            if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0601")) {
                if (ecars.size() > 0) {
                    addtransportMarkers(ecars, "58dce1a7ba5d646d2b9a0601");
                }
            } else if (selectionCarFlag.equals("5d526a236cd93686a78123bc")) {
                if (erikshaws.size() > 0) {
                    addtransportMarkers(erikshaws, "5d526a236cd93686a78123bc");
                }
            } else {
                if (escooters.size() > 0) {
                    addtransportMarkers(escooters, "58dce1a7ba5d646d2b9a0602");
                }
            }
            zoomToLocation(sourceMarker, destMarker);
        }
    }

    /**
     * Adds one marker per driver, with the icon and title for the given type id, and records each
     * pair in that type's list. A type id matching none of the three adds nothing, and so does a
     * null map.
     */
    private void addtransportMarkers(ArrayList<TransportDataBean> transportList, String CarTypeId) {
        if (mMap != null) {
            for (TransportDataBean mDriver : transportList) {
                if(CarTypeId.equals("58dce1a7ba5d646d2b9a0601")) {
                    Marker carMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(mDriver.getLat(), mDriver.getLng()))
                            .title("car")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)));
                    mEcarMarkerList.add(new MarkerCarDataBean(carMarker, mDriver));

                } else if(CarTypeId.equals("5d526a236cd93686a78123bc")) {

                    Marker carMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(mDriver.getLat(),mDriver.getLng()))
                            .title("Auto/Toto")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_toto)));
                    mErikshawMarkerList.add(new MarkerCarDataBean(carMarker,mDriver));
                } else if(CarTypeId.equals("58dce1a7ba5d646d2b9a0602")) {

                    Marker carMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(mDriver.getLat(),mDriver.getLng()))
                            .title("Bike")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bike3)));
                    mEScooterMarkerList.add(new MarkerCarDataBean(carMarker,mDriver));
                }
            }
        }
    }

    @Override
    public void updateMarker(final TransportDataBean item, final LatLng mLatLng) {
            Log.w(TAG, "updateMarker: in activity" );
        if (mMap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0601")) {
                        for (MarkerCarDataBean mMarkerData : mEcarMarkerList) {
                            if (mMarkerData.getmCarDataBean().getUserId().equals(item.getUserId())) {
                                LatLng mDriverLatLng = new LatLng(mMarkerData.getmCarDataBean().getLat(), mMarkerData.getmCarDataBean().getLng());
                                // The icon is turned to the bearing stored in the marker's bean
                                // before any move starts.
                                mMarkerData.getCarMarker().setRotation(mMarkerData.getmCarDataBean().getBearing());
                                if(selectionCarFlag.equals("58dce1a7ba5d646d2b9a0601")) {
                                    // The marker glides to the bean's stored position, using the
                                    // spherical interpolator built in onCreate, but only while its
                                    // type is the selected one.
                                    MarkerAnimation.animateMarkerToICS(mMarkerData.getCarMarker(), mDriverLatLng, mLatLngInterpolator);

                                }
                                break;
                            }
                        }
                    }
                    if(item.getCarTypeId().equals("5d526a236cd93686a78123bc")) {
                        for (MarkerCarDataBean mMarkerData : mErikshawMarkerList) {
                            if (mMarkerData.getmCarDataBean().getUserId().equals(item.getUserId())) {
                                LatLng mDriverLatLng = new LatLng(mMarkerData.getmCarDataBean().getLat(), mMarkerData.getmCarDataBean().getLng());
                                mMarkerData.getCarMarker().setRotation(mMarkerData.getmCarDataBean().getBearing());
                                if(selectionCarFlag.equals("5d526a236cd93686a78123bc")) {
                                    MarkerAnimation.animateMarkerToICS(mMarkerData.getCarMarker(), mDriverLatLng, mLatLngInterpolator);

                                }
                                break;
                            }
                        }
                    }
                    if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0602")) {
                        for (MarkerCarDataBean mMarkerData : mEScooterMarkerList) {
                            if (mMarkerData.getmCarDataBean().getUserId().equals(item.getUserId())) {
                                LatLng mDriverLatLng = new LatLng(mMarkerData.getmCarDataBean().getLat(), mMarkerData.getmCarDataBean().getLng());
                                mMarkerData.getCarMarker().setRotation(mMarkerData.getmCarDataBean().getBearing());
                                if(selectionCarFlag.equals("58dce1a7ba5d646d2b9a0602")) {
                                    MarkerAnimation.animateMarkerToICS(mMarkerData.getCarMarker(), mDriverLatLng, mLatLngInterpolator);

                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void removeMarker(final TransportDataBean item) {
        Log.e(TAG, "removeMarker: Activity" );
        if (mMap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0601")) {
                        for (int i=0; i<mEcarMarkerList.size(); i++) {
                            if (item.getUserId().equals(mEcarMarkerList.get(i).getmCarDataBean().getUserId())) {
                                mEcarMarkerList.get(i).getCarMarker().remove();
                                mEcarMarkerList.remove(i);
                                break;
                            }
                        }
                    }

                    if(item.getCarTypeId().equals("5d526a236cd93686a78123bc")) {
                        Log.e(TAG, "removeMarker: Activity rikshaw" );
                        for (int i=0; i<mErikshawMarkerList.size(); i++) {
                            if (item.getUserId().equals(mErikshawMarkerList.get(i).getmCarDataBean().getUserId())) {
                                mErikshawMarkerList.get(i).getCarMarker().remove();
                                mErikshawMarkerList.remove(i);
                                break;
                            }
                        }
                    }

                    if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0602")) {
                        for (int i=0; i<mEScooterMarkerList.size(); i++) {
                            if (item.getUserId().equals(mEScooterMarkerList.get(i).getmCarDataBean().getUserId())) {
                                mEScooterMarkerList.get(i).getCarMarker().remove();
                                mEScooterMarkerList.remove(i);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void addMarker(final TransportDataBean item) {
        Log.w(TAG, "addMarker: in activity" );
        if (mMap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0601")) {
                        if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0601")) {
                            Marker carMarker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(item.getLat(), item.getLng()))
                                    .title("car")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car)));
                            mEcarMarkerList.add(new MarkerCarDataBean(carMarker, item));
                        }
                    } else if(item.getCarTypeId().equals("58dce1a7ba5d646d2b9a0602")) {
                        if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0602")) {
                            Marker carMarker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(item.getLat(), item.getLng()))
                                    .title("Bike")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bike3)));
                            mEScooterMarkerList.add(new MarkerCarDataBean(carMarker, item));
                        }
                    } else if(item.getCarTypeId().equals("5d526a236cd93686a78123bc")) {
                        if (selectionCarFlag.equals("5d526a236cd93686a78123bc")) {
                            Marker carMarker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(item.getLat(), item.getLng()))
                                    .title("Auto/Toto")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_toto)));
                            mErikshawMarkerList.add(new MarkerCarDataBean(carMarker, item));
                        }
                    }
                }
            });
        }
    }

	@Override
    public void onAccptedBooking(final String driverId, final Double lat, final Double lng) {
        Log.w(TAG, "onAccptedBooking: " );
        pubnubSTManager.setMapCallback(null);
        SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "driver_id", driverId);
        openactivity(lat,lng);
    }

    /**
     * Acts only while the first booking dialog is visible. It dismisses that dialog, shuts the
     * manager down, saves the driver's and the pickup's coordinates as text for the next screen,
     * and opens TripArriveStartActivity. If the dialog is not visible, nothing here runs, and only
     * the "driver_id" written by onAccptedBooking remains.
     */
    void openactivity(final double lat, final double lng) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mBookingDialogFragment != null && mBookingDialogFragment.isVisible()) {
                    // dismissAllowingStateLoss lets the dismissal go through even after the
                    // activity state has been saved, which a plain dismiss would reject with an
                    // exception.
                    mBookingDialogFragment.dismissAllowingStateLoss();
                    showToast("Booking accepted");
                    System.out.println("===========>>>>onselectactivity");
                    pubnubSTManager.unsubscribeAll();
                    pubnubSTManager.destroyInsatance();

                    // Coordinates are stored as String.valueOf text, for example "22.5", under
                    // keys the next screen reads.
                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "driver_lat", String.valueOf(lat));
                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "driver_long", String.valueOf(lng));

                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "pass_lat", String.valueOf(sourceLatLng.latitude));
                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "pass_long", String.valueOf(sourceLatLng.longitude));

                    Intent intent = new Intent(mContext, TripArriveStartActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onNoDriverAcceptedDismiss() {
        Log.e(TAG, "onNoDriverAcceptedDismiss: " );
        if(mBookingDialogFragment != null && mBookingDialogFragment.isVisible()) {
            mBookingDialogFragment.dismissAllowingStateLoss();
            Log.e(TAG, "onNoDriverAcceptedDismiss: mBookingDialogFragment "+mBookingDialogFragment );
            mBookingDialogFragment = null;
            Log.e(TAG, "onNoDriverAcceptedDismiss: mBookingDialogFragment 1 "+mBookingDialogFragment );
            showToast("No Driver accepted your request");
            // "booking_id" was written by call_bookNow when the booking succeeded; if nothing was
            // stored, the empty default is sent.
            String bookingid=SharedPrefHelper.getSharedPreferencesString(mContext,"booking_id","");
            // cancel the pending booking on the server
            if (isNetAvailable()) {
                cancelbooking(bookingid);
            } else {
                showToast("Not connected to the Internet");
            }
        }
    }

    @Override
    public void onDriverAcceptedDismiss(final String id, final double lat, final double lng) {
        System.out.println("gets called onDriverAcceptedDismiss");
        if (mBookingDialogFragment != null && mBookingDialogFragment.isVisible()) {
            mBookingDialogFragment.dismissAllowingStateLoss();
            mBookingDialogFragment =null;
                if (mBookingDialogFragmentSecond != null) {
                    mBookingDialogFragmentSecond.stop();
                    mBookingDialogFragmentSecond.dismissAllowingStateLoss();
                    mBookingDialogFragmentSecond =null;
                    Log.e(TAG, "onDriverAcceptedDismiss mBookingDialogFragmentSecond1:"+mBookingDialogFragmentSecond);

                }
            if(mBookingDialogFragmentSecond == null){
                Log.e(TAG, "onDriverAcceptedDismiss mBookingDialogFragmentSecond:"+mBookingDialogFragmentSecond);
                // popBackStack removes the entry the first dialog was added with, and the new
                // dialog takes its place on the back stack. Both the pop and the commit below are
                // queued and run in order.
                fragmentManager.popBackStack();
                try {
                    Log.e(TAG, "all parameters"+mBookingDialogFragmentSecond);
                    // The second dialog receives the pickup address and point, plus the accepting
                    // driver's position and id from this event.
                    mBookingDialogFragmentSecond = BookingDialogFragmentSecond.newInstance(sourceAddress,sourceLatLng.latitude,sourceLatLng.longitude,lat,lng,id);
                         mBookingDialogFragmentSecond.setSoundPlayer(mediaPlayer);
                    Log.e(TAG, "onFragment initiation: "+mBookingDialogFragmentSecond);
                    fragmentManager.beginTransaction().replace(android.R.id.content, mBookingDialogFragmentSecond).addToBackStack(null).commitAllowingStateLoss();
                    if (mBookingDialogFragmentSecond != null) {
                        // The listener is attached right after the commit call, which only
                        // schedules the transaction.
                        mBookingDialogFragmentSecond.setBookingDialogFragmentSecondListener(this);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "transaction: "+e.getMessage() );
                }
            }
        }
    }
    @Override
    public void onBookingDialogFragmentSecondDismiss() {
        Log.e(TAG, "onBookingDialogFragmentDismiss: mBookingDialogFragmentSecond "+mBookingDialogFragmentSecond );
        if (mBookingDialogFragmentSecond != null && mBookingDialogFragmentSecond.isVisible()) {
            mBookingDialogFragmentSecond.stop();
            mBookingDialogFragmentSecond.dismissAllowingStateLoss();
            mBookingDialogFragmentSecond = null;
            String bookingid=SharedPrefHelper.getSharedPreferencesString(mContext,"booking_id","");
            if (isNetAvailable()) {
                cancelbooking(bookingid);
            } else {
                showToast("Not connected to the Internet");
            }
        }
    }

    @Override
    public void onBookingDialogFragmentSecondAcceptBooking() {
        Log.e(TAG, "onBookingDialogFragmentSecondAcceptBooking: mBookingDialogFragmentSecond"+mBookingDialogFragmentSecond );
        if (mBookingDialogFragmentSecond != null && mBookingDialogFragmentSecond.isVisible()) {
            mBookingDialogFragmentSecond.stop();
            mBookingDialogFragmentSecond.dismissAllowingStateLoss();
            mBookingDialogFragmentSecond.onDetach();
            mBookingDialogFragmentSecond = null;
            String bookingid=SharedPrefHelper.getSharedPreferencesString(mContext,"booking_id","");
            if (isNetAvailable()) {
                call_bookingAcceptedByCustomer(bookingid);
            } else {
                showToast("Not Connected to the Internet");
            }
        }
    }

    /**
     * Creates the OkHttp client on first use and reuses it for both driving-time requests. Connect
     * and read timeouts are 200 seconds each.
     */
    public OkHttpClient getWebClient() {
        if (mWebClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(200, TimeUnit.SECONDS);
            builder.readTimeout(200, TimeUnit.SECONDS);
            mWebClient = builder.build();
        }
        return mWebClient;
    }

    /**
     * Asks the distance-matrix service for the driving time from sLatlng to dLatlng. Coordinates
     * go in as "lat,lng", so a vehicle at 22.5, 88.3 gives origins=22.5,88.3. OkHttp calls back on
     * a background thread, which is why the view and marker changes are posted with runOnUiThread.
     * The loader is hidden in both callbacks.
     */
    public void getDrivingTime(LatLng sLatlng, LatLng dLatlng, final Marker marker) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(RestHandler.DISTANCE_MATRIX_URL).newBuilder();
        urlBuilder.addQueryParameter("origins", sLatlng.latitude + "," + sLatlng.longitude); //<Source coords>
        urlBuilder.addQueryParameter("destinations", dLatlng.latitude + "," + dLatlng.longitude);  //<Destination coords>
        urlBuilder.addQueryParameter("mode", "driving");
        urlBuilder.addQueryParameter("language", "en-EN");
        urlBuilder.addQueryParameter("sensor", "false");
        // The API key comes from the calculate_driving_time_key string resource.
        urlBuilder.addQueryParameter("key", getResources().getString(R.string.calculate_driving_time_key));

        String url = urlBuilder.build().toString();

        // Request.Builder defaults to GET, so all parameters travel in the URL.
        Request request = new Request.Builder().url(url).build();
        //show loader
        showLoading("Loading");

        getWebClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                //hide loader
                hideLoading();
                showSnackBar("Google api failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //hide loader
                hideLoading();
                // A non-2xx status shows the code in a snackbar and leaves the estimate and
                // snippet unchanged.
                if (!response.isSuccessful()) {
                    showSnackBar("Google api responsecode : " + response.code());
                    Log.e(TAG, "Google api responsecode : " + response.code());
                } else {
                    String resp = response.body().string();
                    Log.e(TAG, "onResponse: " + resp);
                    // Gson maps the JSON onto DistanceTimeResponse, whose first row and element
                    // are read below.
                    DistanceTimeResponse webServerRes = (new Gson()).fromJson(resp, DistanceTimeResponse.class);
                    Log.e(TAG, "onResponse: charStream" + response.body().charStream().toString());
                    // Only the first row's first element is used, since there is one origin and
                    // one destination. Its duration text reads like "5 mins". An element with no
                    // route has no duration.
                    if (webServerRes.getRows().get(0).getElements().get(0).getDuration() == null) {
                        showSnackBar("Google api failure");
                        return;
                    }
                    // est_time is the duration text. It goes into tv_estimatedTime and, prefixed
                    // with "Pick up time : ", into the tapped marker's snippet.
                    final String est_time = webServerRes.getRows().get(0).getElements().get(0).getDuration().getText();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_estimatedTime.setText(est_time);

                        }
                    });
                    Log.d(TAG, "onResponse est Time: " + est_time);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            marker.setSnippet("Pick up time : " + est_time);
                            marker.showInfoWindow();
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends the same request as getDrivingTime, but the result only updates tv_estimatedTime;
     * there is no marker to change.
     */
    public void getDrivingTime1(LatLng sLatlng, LatLng dLatlng) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(RestHandler.DISTANCE_MATRIX_URL).newBuilder();
        urlBuilder.addQueryParameter("origins", sLatlng.latitude + "," + sLatlng.longitude); //<Source coords>
        urlBuilder.addQueryParameter("destinations", dLatlng.latitude + "," + dLatlng.longitude);  //<Destination coords>
        urlBuilder.addQueryParameter("mode", "driving");
        urlBuilder.addQueryParameter("language", "en-EN");
        urlBuilder.addQueryParameter("sensor", "false");
        urlBuilder.addQueryParameter("key", getResources().getString(R.string.calculate_driving_time_key));

        String url = urlBuilder.build().toString();

        Request request = new Request.Builder().url(url).build();
        //show loader
        showLoading("Loading");

        getWebClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                //hide loader
                hideLoading();
                showSnackBar("Google api failure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //hide loader
                hideLoading();
                if (!response.isSuccessful()) {
                    showSnackBar("Google api responsecode : " + response.code());
                    Log.e(TAG, "Google api responsecode : " + response.code());
                } else {
                    String resp = response.body().string();
                    Log.e(TAG, "onResponse: " + resp);
                    DistanceTimeResponse webServerRes = (new Gson()).fromJson(resp, DistanceTimeResponse.class);
                    Log.e(TAG, "onResponse: charStream" + response.body().charStream().toString());
                    final String est_time = webServerRes.getRows().get(0).getElements().get(0).getDuration().getText();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_estimatedTime.setText(est_time);

                        }
                    });
                    Log.d(TAG, "onResponse est Time: " + est_time);
                }
            }
        });
    }

    /**
     * Returns the position of the vehicle closest to the pickup point. Closeness is straight-line
     * distance in metres from Location.distanceBetween, not road distance. The strict comparison
     * keeps the first of equally near vehicles, and an empty list returns null. For vehicles at
     * 350 m and 120 m, the second one is returned.
     */
    public LatLng getNearestTransport(List<MarkerCarDataBean> markerCarDataBeanList) {
        LatLng target = null;
        float nearest = Float.MAX_VALUE;
        float[] results = new float[1];
        for (MarkerCarDataBean mMarkerData : markerCarDataBeanList) {
            double sLat = mMarkerData.getmCarDataBean().getLat();
            double sLng = mMarkerData.getmCarDataBean().getLng();

            double dLat = sourceLatLng.latitude;
            double dLng = sourceLatLng.longitude;

            // distanceBetween writes the distance into results[0], so one array is reused for
            // every vehicle.
            Location.distanceBetween(dLat, dLng, sLat, sLng, results);

            float dist = results[0]; // distance from the pickup point
            if (nearest > dist) {
                nearest = dist;
                target = new LatLng(sLat, sLng);
            }
        }
        return target;
    }

    /**
     * Requests fares for the pickup-to-drop trip. Results are matched to tiles by the
     * transportation names "Car", "Bike" and "Toto", ignoring case, not by type id; a totalCost of
     * "85" shows as "₹85". tv_estimatedCost shows only the car fare. Retrofit calls back on the
     * main thread, so views are set directly.
     */
    public void getEstimatedCost() {
        Log.d(TAG, "selectionCarFlag -> " + selectionCarFlag);
        Log.d(TAG, "mUserId -> " + mUserId);


        // Both points must be set here; the request carries pickup latitude and longitude, then
        // drop latitude and longitude.
        ApproxFareRequest mApproxFareRequest = new ApproxFareRequest(
                sourceLatLng.latitude,
                sourceLatLng.longitude,
                destLatLng.latitude,
                destLatLng.longitude);

        retrofit2.Call<ApproxFareResponse> call = RestHandler.getApiService().getEstimatedCost(mApproxFareRequest);

        showLoading("Loading..");

        call.enqueue(new retrofit2.Callback<ApproxFareResponse>() {
            @Override
            public void onFailure(retrofit2.Call<ApproxFareResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ApproxFareResponse> call, retrofit2.Response<ApproxFareResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // A getIsSuccess of 1 marks success, and any other value shows the server
                        // message. A null body throws inside the try and is only logged.
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // A name the server sends that matches none of the three leaves
                                // every tile's fare text as it was.
                                if ("Car".equalsIgnoreCase(response.body().getData().get(i).getTransportationName())) {
                                    car_fare = response.body().getData().get(i).getTotalCost();
                                    e_car_approx_fare.setText("₹" + car_fare);
                                    tv_estimatedCost.setText("₹" + car_fare);
                                } else if ("Bike".equalsIgnoreCase(response.body().getData().get(i).getTransportationName())) {
                                    scooter_fare = response.body().getData().get(i).getTotalCost();
                                    e_scooter_approx_fare.setText("₹" + scooter_fare);
                                } else if ("Toto".equalsIgnoreCase(response.body().getData().get(i).getTransportationName())) {
                                    rickshaw_fare = response.body().getData().get(i).getTotalCost();
                                    e_riksaw_approx_fare.setText("₹" + rickshaw_fare);

                                }
                            }

                        } else {
                            showSnackBar(response.body().getMessage());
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
     * Places a new booking for the selected type with the pickup, drop, payment mode and seat
     * count. The seat choice is read only for the Auto/Toto type, and only while its row is shown.
     * If no seat button is checked, numberOfSeat keeps its previous value, which is "" on first
     * use.
     */
    public void call_bookNow() {
        Log.d(TAG, "selectionCarFlag -> " + selectionCarFlag);
        Log.d(TAG, "mUserId -> " + mUserId);

        if (selectionCarFlag.equals("58dce1a7ba5d646d2b9a0602")) {
            numberOfSeat = "";
        }
        else if (selectionCarFlag.equals("5d526a236cd93686a78123bc")) {
            Log.e(TAG, "call_bookNow: " );
            if (ll_number_of_seats.isShown()) {
                Log.e(TAG, "call_bookNow1: " );
                if (rb_one.isChecked()) {
                    Log.e(TAG, "call_bookNow2: " );
                    numberOfSeat = "1";
                } else if (rb_two.isChecked()) {
                    numberOfSeat = "2";
                } else if (rb_three.isChecked()) {
                    numberOfSeat = "3";
                } else if (rb_full.isChecked()) {
                    numberOfSeat = "Full";
                }
            }
        }
        // Arguments follow the BookCabRequest constructor order: area channel name, user id,
        // payment mode, an empty field, pickup address and point, drop address and point, type id
        // and seat count.
        BookCabRequest mBookCabRequest = new BookCabRequest(
                PubnubSingleTonManager.AREA_CHANNEL_NAME,
                mUserId,
                paymentMode,
                "",
                sourceAddress,
                sourceLatLng.latitude,
                sourceLatLng.longitude,
                destAddress,
                destLatLng.latitude,
                destLatLng.longitude,
                selectionCarFlag,
                numberOfSeat
        );

        retrofit2.Call<BookCabResponse> call = RestHandler.getApiService().bookCab(mBookCabRequest);

        showLoading("Loading..");

        call.enqueue(new retrofit2.Callback<BookCabResponse>() {
            @Override
            public void onFailure(retrofit2.Call<BookCabResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem Book Now", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<BookCabResponse> call, final retrofit2.Response<BookCabResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // On success, the booking, driver and vehicle details are stored in
                        // preferences for later screens and for cancelbooking. Then the first
                        // booking dialog opens with the driver's position, the manager receives
                        // that position, and the dialog's dismiss listener cancels the booking.
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());

                            if (response.body().getData() != null) {
                                final String driverId = response.body().getData().getDriverId();

                                // onAccptedBooking later overwrites "driver_id" with the id it
                                // receives.
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "driver_id", driverId);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "crn", response.body().getData().getCrn());

                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclemake", response.body().getData().getVehicleMake());
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclemodel", response.body().getData().getVehicleModel());
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclenumber", response.body().getData().getVehicleNumber());
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclecolor", response.body().getData().getVehicleColor());
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "bikernumber", response.body().getData().getDriverPhone());

                                Log.e(TAG, "onResponse: VEHICLENUMBER"+response.body().getData().getVehicleNumber() );
                                // The fare kept is the one shown on the selected tile; if no fare
                                // has loaded yet, "" is stored.
                                if (selectionCarFlag.equalsIgnoreCase("58dce1a7ba5d646d2b9a0601"))
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "fare", car_fare);
                                else if (selectionCarFlag.equalsIgnoreCase("58dce1a7ba5d646d2b9a0602"))
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "fare", scooter_fare);
                                else if (selectionCarFlag.equalsIgnoreCase("5d526a236cd93686a78123bc"))
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "fare", rickshaw_fare);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "dest_address", destAddress);

                                // The cancel paths in this activity read the booking id back from
                                // this key.
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "booking_id", response.body().getData().getBookingId());
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehicle_id", selectionCarFlag);

                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "dest_lat", String.valueOf(destLatLng.latitude));
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "dest_long", String.valueOf(destLatLng.longitude));

                                fragmentTransaction = fragmentManager.beginTransaction();

                                // Retrofit delivers this callback on the main thread, and
                                // runOnUiThread runs the task at once there.
                                // mBookingDialogFragment is therefore already assigned when
                                // setOnDismissListener is called below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mBookingDialogFragment = BookingDialogFragment.newInstance(sourceAddress, sourceLatLng.latitude, sourceLatLng.longitude, response.body().getData().getDriverLocation().getLat(), response.body().getData().getDriverLocation().getLng());
                                            fragmentTransaction.replace(android.R.id.content, mBookingDialogFragment).addToBackStack(null).commitAllowingStateLoss();
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                // Passes the driver position from the booking reply to the
                                // manager.
                                pubnubSTManager.getDriverLatLng(response.body().getData().getDriverLocation().getLat(), response.body().getData().getDriverLocation().getLng());
                                // The listener cancels only while the dialog is visible, then
                                // clears the field so that later callbacks skip it.
                                mBookingDialogFragment.setOnDismissListener(new BookingDialogFragment.OnDismissListener() {

                                    @Override
                                    public void onBookingDialogFragmentDismiss() {
                                        if (mBookingDialogFragment != null && mBookingDialogFragment.isVisible()) {
                                            mBookingDialogFragment.dismissAllowingStateLoss();
                                            mBookingDialogFragment = null;
                                            String bookingid = SharedPrefHelper.getSharedPreferencesString(mContext, "booking_id", "");
                                            // cancel the pending booking on the server
                                            if (isNetAvailable()) {
                                                cancelbooking(bookingid);
                                            } else {
                                                showToast("Not connected to the Internet");
                                            }
                                        }
                                    }
                                });
                            } else {
                                Log.e(TAG, "No user ID");
                            }
                        } else {
                            showSnackBar(response.body().getMessage());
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
     * Loads the transport modes into modeOfTransports and selects the first mode's id. An empty
     * list makes get(0) throw; the catch logs it, and selectionCarFlag stays unchanged.
     */
    public void call_getTransportModes() {
        retrofit2.Call<TransportModeResponse> call = RestHandler.getApiService().getTransportModes();

        showLoading("Loading..");

        call.enqueue(new retrofit2.Callback<TransportModeResponse>() {
            @Override
            public void onFailure(retrofit2.Call<TransportModeResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<TransportModeResponse> call, retrofit2.Response<TransportModeResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());

                            if (response.body().getData() != null) {
                                modeOfTransports = new ArrayList<>();
                                for (TransportModeResponse.CarTypeDataBean carTypeData: response.body().getData()) {
                                    modeOfTransports.add(carTypeData);
                                }

                                selectionCarFlag = modeOfTransports.get(0).getId();

                            } else {
                                Log.e(TAG, "No data");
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
     * Tells the server the passenger accepted the booking. On success, it detaches the map
     * callback before unsubscribing and dropping the manager, saves the pickup point as "pass_lat"
     * and "pass_long", and opens TripArriveStartActivity.
     */
    public void call_bookingAcceptedByCustomer(String bookingId) {
        BookingAcceptedByCustomerRequest mBookingAcceptedByCustomerRequest = new BookingAcceptedByCustomerRequest(
                bookingId
        );

        retrofit2.Call<BookingAcceptedByCustomerResponse> call = RestHandler.getApiService().bookingAcceptedByCustomer(mBookingAcceptedByCustomerRequest);

        showLoading("Loading..");

        call.enqueue(new retrofit2.Callback<BookingAcceptedByCustomerResponse>() {
            @Override
            public void onFailure(retrofit2.Call<BookingAcceptedByCustomerResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<BookingAcceptedByCustomerResponse> call, retrofit2.Response<BookingAcceptedByCustomerResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());

                            pubnubSTManager.setMapCallback(null);
                            pubnubSTManager.unsubscribeAll();
                            pubnubSTManager.destroyInsatance();

                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "pass_lat", String.valueOf(sourceLatLng.latitude));
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "pass_long", String.valueOf(sourceLatLng.longitude));
                            Intent intent = new Intent(mContext, TripArriveStartActivity.class);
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
        });
    }

    /**
     * Draws the driving route from sourceLatLng to the given point, using the first leg of the
     * first route, as a width-5 line in colorRouteLine. The loader is hidden when the reply is OK,
     * when it is not OK, and on failure.
     */
    private void drawPathInMap(Double pLat, Double pLng) {
        showLoading("Please wait..");
        LatLng pickUpLocation = new LatLng(pLat, pLng);
        GoogleDirection.withServerKey(getString(R.string.google_maps_server_key))
                .from(sourceLatLng)
                .to(pickUpLocation)
                .transportMode("driving")
                .execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction direction, String rawBody) {
                        if (direction.isOK()) {
                            // isOK guards these lookups, since only the first route and its first
                            // leg are read.
                            Route route = direction.getRouteList().get(0);
                            Leg leg = route.getLegList().get(0);
                            ArrayList<LatLng> directionPoint = leg.getDirectionPoint();
                            PolylineOptions polylineOptions = DirectionConverter.createPolyline(CarSelectActivity.this, directionPoint, 5, ContextCompat.getColor(mContext, R.color.colorRouteLine));
                            mMap.addPolyline(polylineOptions);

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
     * Cancels the booking with the fixed reason text "Cancel Reason 1". On success, it blanks the
     * booking, driver and vehicle preference keys so that later screens find no old booking, then
     * returns to HomeActivity.
     */
    private void cancelbooking(String booking_id) {

        Log.d(TAG, "booking_id -> " + booking_id);

        CancelBookingRequest mCancelBookingRequest = new CancelBookingRequest(
                booking_id,
                "Cancel Reason 1"
        );

        retrofit2.Call<CancelBookingResponse> call = RestHandler.getApiService().bookingcancel(mCancelBookingRequest);

        showLoading("Please Wait");

        call.enqueue(new retrofit2.Callback<CancelBookingResponse>() {
            @Override
            public void onFailure(retrofit2.Call<CancelBookingResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<CancelBookingResponse> call, retrofit2.Response<CancelBookingResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            showToast(response.body().getMessage());
                            // Both the server's own message and this fixed text are toasted.
                            showToast("No driver has accepted your booking request.");

                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "driver_id", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "crn", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "fare", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "dest_address", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "booking_id", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehicle_id", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclemake", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclemodel", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclenumber", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "vehiclecolor", "");
                            SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "bikernumber", "");

                            Intent intent =new Intent(CarSelectActivity.this,HomeActivity.class);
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
        });
    }

    /**
     * Fetches the passenger's last booking and routes on its status, ignoring case.
     * customerAccepted and driverArrived open TripArriveStartActivity, rideStart opens
     * OnTripActivity, rideCompleted with driver rating "0" opens RatingDriver, and every other
     * status places a new booking through call_bookNow. No loader is shown for this call.
     */
    private void getBookingStatus(String user_id) {

        Log.d(TAG, "user_id -> " + user_id);

        GetLastBoookingDetailsRequest mGetLastBoookingDetailsRequest = new GetLastBoookingDetailsRequest(
                user_id
        );

        retrofit2.Call<GetLastBookingDetailsResponse> call = RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(mGetLastBoookingDetailsRequest);

        call.enqueue(new retrofit2.Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onFailure(retrofit2.Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem booking status", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(retrofit2.Call<GetLastBookingDetailsResponse> call, retrofit2.Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            Log.e(TAG, "onResponse: "+response.body().getData().getBookingStatus()+" "+response.body().getData().getDriverRating()+" "+response.body().getData().getPaymentStatus() );

                            //bookingStatus can be newBooking,driverAccepted,driverCancelled,driverArrived,rideStart,rideCompleted,customerCancel,customerAccepted,CancelledByAdmin
                            String driverId = response.body().getData().getDriverId();
                            String bookingId = response.body().getData().getBookingId();
                            String driverLat = response.body().getData().getDriverLat();
                            String driverLng = response.body().getData().getDriverLng();
                            String customerLat = response.body().getData().getCustomerLat();
                            String customerLng = response.body().getData().getCustomerLng();
                            String sourceLat = response.body().getData().getSourceLat();
                            String sourceLng = response.body().getData().getSourceLng();
                            String destLat = response.body().getData().getDropLat();
                            String destLng = response.body().getData().getDropLng();

                            String vehicleId = response.body().getData().getTransportationId();
                            String fare = response.body().getData().getRideFare();
                            String crn = response.body().getData().getCrn();
                            String destAddress = response.body().getData().getDestLocation();
                            String vehicleMake = response.body().getData().getVehicleMake();
                            String vehicleModel = response.body().getData().getVehicleModel();
                            String vehicleColor = response.body().getData().getVehicleColor();
                            String vehicleNumber = response.body().getData().getVehicleRegNumber();
                            String driver_rating = response.body().getData().getDriverRating();

                            // Every field of the last booking is written to preferences before
                            // branching, so whichever screen opens next can read it; call_bookNow
                            // then overwrites several of these keys.
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_id",driverId);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"booking_id",bookingId);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_lat",driverLat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_long",driverLng);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_lat",customerLat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"pass_long",customerLng);

                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_lat",sourceLat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"source_long",sourceLng);

                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_lat",destLat);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_long",destLng);

                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehicle_id",vehicleId);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"fare",fare);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"crn",crn);

                            SharedPrefHelper.putSharedPreferencesString(mContext,"dest_address",destAddress);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemake",vehicleMake);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclemodel",vehicleModel);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclecolor",vehicleColor);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"vehiclenumber",vehicleNumber);
                            SharedPrefHelper.putSharedPreferencesString(mContext,"driver_rating",driver_rating);


                            if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerAccepted")) {
                                Intent intent = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverAccepted")) {
                                Log.e(TAG, "onResponse: "+"driverAccepted" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverArrived")) {
                                Intent intent = new Intent(mContext, TripArriveStartActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideStart")) {
                                Intent intent = new Intent(mContext, OnTripActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted")&&(response.body().getData().getDriverRating().equalsIgnoreCase("0"))) {
                                Log.e(TAG, "onResponse: "+"rideCompleted !0 paymentFail" );
                                Intent intent = new Intent(mContext, RatingDriver.class);
                                startActivity(intent);
                                finish();
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("rideCompleted")&&!(response.body().getData().getDriverRating().equalsIgnoreCase("0"))) {
                                Log.e(TAG, "onResponse: "+"rideCompleted !0 paymentSuccess" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("driverCancelled")) {
                                Log.e(TAG, "onResponse: "+"driverCancelled" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("customerCancel")) {
                                Log.e(TAG, "onResponse: "+"customerCancel" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("newBooking")) {
                                Log.e(TAG, "onResponse: "+"newBooking" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            } else if (response.body().getData().getBookingStatus().equalsIgnoreCase("CancelledByAdmin") ){
                                Log.e(TAG, "onResponse: "+"CancelledByAdmin" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            }else {
                                Log.e(TAG, "onResponse: "+"else" );
                                if (isNetAvailable()) {
                                    call_bookNow();
                                } else {
                                    showToast("Not connected to the Internet");
                                }
                            }

                        } else if (response.body().getIsSuccess() ==0) {
                            // An isSuccess of 0 (logged as no last booking) also leads straight to
                            // a new booking.
                            Log.e(TAG, "onResponse: "+"No Last Booking Details"+response.body().getMessage() );
                            if (isNetAvailable()) {
                                call_bookNow();
                            } else {
                                showToast("Not connected to the Internet");
                            }
                        } else {
                            // Any isSuccess other than 0 or 1 returns to HomeActivity and shows
                            // the server message.
                            Intent intent =new Intent(mContext,HomeActivity.class);
                            startActivity(intent);
                            finish();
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

    @Override
    public void onBackPressed() {
        if (mBookingDialogFragment != null) {
            if (mBookingDialogFragment.isVisible()) {
                Toast.makeText(mContext, "Please wait while the Timer ends", Toast.LENGTH_SHORT).show();
            }
        }
        else if (mBookingDialogFragmentSecond != null) {
            if (mBookingDialogFragmentSecond.isVisible()) {
                Toast.makeText(mContext, "Please wait while the Second Timer ends", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the same layout_source_info window, showing the title and snippet, for every marker.
     * getInfoWindow returns a view, so the map uses it for the whole window and does not consult
     * getInfoContents.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * One view is inflated per adapter and reused for every marker, so each call overwrites
         * its text.
         */
        private View view = getLayoutInflater().inflate(R.layout.layout_source_info, null);

        public CustomInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            String title = marker.getTitle();
            // A marker with no title gets an empty title line rather than the previous marker's
            // text.
            TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title));

            if (title != null) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
            }

            String snippet = marker.getSnippet();
            TextView tvSnippet = ((TextView) view.findViewById(R.id.tv_body));

            // A null snippet leaves the body text and visibility as the previous marker set them,
            // because the view is reused.
            if (snippet != null) {

                // the destination marker shows no body text
                if (snippet.equals("dest")) {
                    tvSnippet.setText("");
                    tvSnippet.setVisibility(View.GONE);
                } else {
                    tvSnippet.setText(snippet);
                    tvSnippet.setVisibility(View.VISIBLE);
                }

            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
