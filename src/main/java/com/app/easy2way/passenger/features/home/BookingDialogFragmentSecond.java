/*
 * Shows a timed booking offer with the pickup address, the fare, an optional map image and a
 * 30-second progress ring, plays a looping alert tone, and fetches the driving time and distance
 * from driver to customer. newInstance stores the address, four coordinates and the fare as
 * arguments, and onCreate reads them. onViewCreated binds the views, starts the ring, the
 * 30-second dismissal timer, the tone Timer and the request. The tone Timer thread, timerRunnable
 * and stop() touch the player only under the fragment's monitor. onDestroyView ends the timers and
 * the tone, and the host receives dismiss and accept through BookingDialogFragmentSecondListener.
 */
package com.app.easy2way.passenger.features.home;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.DistanceTimeResponse;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.util.Foreground;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BookingDialogFragmentSecond extends DialogFragment {

    private static final String TAG = "BookingDialogFragmentS";
    CircularProgressBar cpb_booking;
    ImageView iv_back, iv_map;
    Bitmap mBitmap;
    TextView tv_distance, tv_time, tv_pickup,tv_rideFare;
    BookingDialogFragmentSecondListener mOnDismissListener;
    Handler timerHandler;
    /**
     * Runs the tone task on its own background thread, so the player field is shared across
     * threads. It is cancelled in onDestroyView.
     */
    Timer toneTimer;
    OkHttpClient mWebClient;

    String pickupAddress, driverFare;
    Double customerLat, customerLng;
    Double driverLat, driverLng;
    /**
     * A null value means no tone can play. stop() and timerRunnable set it to null after releasing
     * the player, and the tone task checks for null before starting it.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * The fare is stored as a string and shown as given. As with the coordinates, a null Double
     * throws while putDouble unboxes it.
     */
    public static BookingDialogFragmentSecond newInstance(String pickupAddress, Double customerLat, Double customerLng, Double driverLat, Double driverLng, String fare) {
        BookingDialogFragmentSecond fragment = new BookingDialogFragmentSecond();
        Bundle args = new Bundle();
        args.putString("pickupAddress", pickupAddress);
        args.putDouble("customerLat", customerLat);
        args.putDouble("customerLng", customerLng);
        args.putDouble("driverLat", driverLat);
        args.putDouble("driverLng", driverLng);
        args.putString("driverFare", fare);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread 30 seconds after the view is created, and only when a listener is
     * set. It releases the player only if it is playing; a silent player is left for stop() in
     * onDestroyView. Setting the field to null under the lock keeps the tone task from starting a
     * released player.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mOnDismissListener!=null){
                synchronized (BookingDialogFragmentSecond.this) {
                    if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                mOnDismissListener.onBookingDialogFragmentSecondDismiss();
            }
        }
    };

    public BookingDialogFragmentSecond() {
        // Required empty public constructor
    }
    /**
     * A later call replaces the listener. With none set, the timer, the back tap and the map tap
     * do nothing.
     */
    public void setBookingDialogFragmentSecondListener(BookingDialogFragmentSecondListener listener)
    {
        mOnDismissListener = listener;
    }
    /**
     * onViewCreated assigns a newly created player to this field, so a player passed here before
     * the view exists is replaced. stop() frees whichever player is current at that time.
     */
    public void setSoundPlayer(MediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_booking_second, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated unboxes all four coordinates, so the fragment has to be created with
        // arguments, as newInstance does.
        if (getArguments() != null) {
            mBitmap = getArguments().getParcelable("bitmap");
            pickupAddress = getArguments().getString("pickupAddress");
            customerLat = getArguments().getDouble("customerLat" );
            customerLng = getArguments().getDouble("customerLng" );
            driverLat = getArguments().getDouble("driverLat" );
            driverLng = getArguments().getDouble("driverLng" );
            driverFare = getArguments().getString("driverFare" );
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cpb_booking = view.findViewById(R.id.cpb_booking);
        iv_back  = view.findViewById(R.id.iv_back);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_time = view.findViewById(R.id.tv_time);
        tv_pickup = view.findViewById(R.id.tv_pickup);
        iv_map  = view.findViewById(R.id.iv_map);
        tv_rideFare =view.findViewById(R.id.tv_rideFare);
        // The ring fills over 30,000 ms, the same span as the dismissal timer posted below.
        cpb_booking.setProgressWithAnimation(100.0F, 30000);
        tv_pickup.setText(pickupAddress);
        timerHandler = new Handler();
        timerHandler.postDelayed(timerRunnable, 30000);
        // The player is assigned before the tone Timer exists, so the Timer thread sees it from
        // its first run. Looping keeps the tone going once started. A later run only starts it if
        // it is silent, for example because the app was not in the foreground at the first run.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alert_tone);
        mediaPlayer.setLooping(true);
        // The first run comes after 100 ms and then one every 30,000 ms on the Timer's own thread,
        // until onDestroyView cancels it. The tone starts only while the app is in the foreground
        // and the player exists and is silent; the player is checked and used under the same lock
        // that stop() releases it under.
        toneTimer = new Timer();
        toneTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if(Foreground.get().isForeground()) {
                    synchronized (BookingDialogFragmentSecond.this) {
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    }
                }
            }
        },100, 30000);

        // String concatenation turns a null fare into the text "null" after the sign.
        tv_rideFare.setText("\u20b9"+driverFare);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDismissListener != null)
                    mOnDismissListener.onBookingDialogFragmentSecondDismiss();
            }
        });
        if(mBitmap!=null)
            iv_map.setImageBitmap(mBitmap);
        // A tap on the map image is the accept action and goes straight to the listener. The
        // fragment does not stop the tone here; the host's stop() call or onDestroyView does that.
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDismissListener != null)
                    mOnDismissListener.onBookingDialogFragmentSecondAcceptBooking();
            }
        });
        // The customer is passed first and becomes the destination, and the driver is passed
        // second and becomes the origin.
        getDrivingTimeDistace(new LatLng(customerLat, customerLng), new LatLng(driverLat, driverLng));
    }
    /**
     * Silences and frees the alert tone, also one that never started, and setting the player to
     * null keeps the timer from restarting it.
     */
    public synchronized void stop(){
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * Builds the client lazily and reuses it afterwards for this instance, with 200-second connect
     * and read timeouts.
     */
    public OkHttpClient getWebClient() {
        if (mWebClient == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(200, TimeUnit.SECONDS);
            client.readTimeout(200, TimeUnit.SECONDS);
            mWebClient = client.build();
        }
        return mWebClient;
    }

    /**
     * Sends one asynchronous request for the drive from driverLatLng to myLatLng and returns at
     * once. Only a successful, parseable answer changes tv_time and tv_distance.
     */
    public void getDrivingTimeDistace(LatLng myLatLng, LatLng driverLatLng){
        HttpUrl.Builder builder = HttpUrl.parse(RestHandler.DISTANCE_MATRIX_URL).newBuilder();
        builder.addQueryParameter("origins", driverLatLng.latitude+","+driverLatLng.longitude);
        builder.addQueryParameter("destinations", myLatLng.latitude+","+ myLatLng.longitude);
        builder.addQueryParameter("mode", "driving");
        builder.addQueryParameter("language", "en-EN");
        builder.addQueryParameter("sensor", "false");
        builder.addQueryParameter("key", getResources().getString(R.string.calculate_driving_time_key));

        String url = builder.build().toString();

        // the API key is masked in the log output
        Log.e(TAG, "getDrivingTimeDistace: "+builder.build().newBuilder().setQueryParameter("key", "***").build());

        Request request;
        request = new Request.Builder().url(url).build();
        // Both callbacks run on OkHttp's dispatcher thread, not on the UI thread.
        getWebClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Google api failure ");
            }

            @Override
            public void onResponse( Call call, final Response response) throws IOException {
                // Any status outside 200–299 is logged and closed, and the views are left as they
                // were.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Google api responsecode : " + response.code());
                    response.close();
                }else{

                    // Any exception after the body is read is caught below and only printed,
                    // including get(0) on an empty list.
                    final String responseBody=response.body().string();
                    Log.e(TAG, "onResponse: "+responseBody );
                    try {
                        DistanceTimeResponse webServerRes = new Gson().fromJson(responseBody, DistanceTimeResponse.class);
                        Log.e(TAG, "onResponse: charStream" + response.body().charStream().toString());
                        // Reads only the first element of the first row, matching the single
                        // origin and single destination sent.
                        final String est_time = webServerRes.getRows().get(0).getElements().get(0).getDuration().getText();
                        final String distance_str = webServerRes.getRows().get(0).getElements().get(0).getDistance().getText();
                        Log.d(TAG, "onResponse est Time: " + est_time+distance_str);

                        // The strings are posted to the UI thread because the views cannot be
                        // changed from the OkHttp thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_time.setText(est_time);
                                tv_distance.setText(distance_str);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Order matters. Removing the callback first keeps timerRunnable from firing after the
        // view is gone. Cancelling the Timer does not interrupt a task already running, but such a
        // task takes the lock after stop() and finds the player null.
        timerHandler.removeCallbacks(timerRunnable);
        toneTimer.cancel();
        stop();
        super.onDestroyView();
    }


    /**
     * The 30-second timer and the back tap call dismiss, and only the map-image tap calls accept.
     * The host decides what each does and can call stop() to silence the tone.
     */
    public interface BookingDialogFragmentSecondListener {
        void onBookingDialogFragmentSecondDismiss();
        void onBookingDialogFragmentSecondAcceptBooking();
    }
}
