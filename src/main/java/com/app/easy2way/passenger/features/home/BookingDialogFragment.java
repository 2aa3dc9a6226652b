/*
 * Shows a booking dialog with the pickup address, a progress ring, an optional map image, and the
 * driving time and distance from the driver to the customer. newInstance packs the address and
 * four coordinates into the arguments, and onCreate reads them back. onViewCreated then binds the
 * views, starts the ring and a 40-second timer, and sends a distance matrix request. The fragment
 * never dismisses itself: the timer and the back tap both hand that to the OnDismissListener,
 * which the host must set with setOnDismissListener. The request runs on OkHttp's thread, and its
 * result reaches the text views through the activity's UI thread.
 */
package com.app.easy2way.passenger.features.home;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BookingDialogFragment extends DialogFragment {

    private static final String TAG = BookingDialogFragment.class.getSimpleName();
    CircularProgressBar cpb_booking;
    ImageView iv_back, iv_map;
    Bitmap mBitmap;
    TextView tv_distance, tv_time, tv_pickup;
    OnDismissListener mOnDismissListener;
    Handler timerHandler;
    OkHttpClient mWebClient;

    String pickupAddress;
    Double customerLat, customerLng;
    Double driverLat, driverLng;
    /**
     * putDouble takes primitives, so passing null for any of the four Double coordinates throws a
     * NullPointerException while unboxing.
     */
    public static BookingDialogFragment newInstance(String pickupAddress, Double customerLat, Double customerLng, Double driverLat, Double driverLng) {
        BookingDialogFragment fragment = new BookingDialogFragment();
        Bundle args = new Bundle();
        args.putString("pickupAddress", pickupAddress);
        args.putDouble("customerLat", customerLat);
        args.putDouble("customerLng", customerLng);
        args.putDouble("driverLat", driverLat);
        args.putDouble("driverLng", driverLng);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted for the ring's 40 seconds after the view is created. Hands dismissal to the listener
     * and does nothing while no listener is set.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mOnDismissListener!=null){
                mOnDismissListener.onBookingDialogFragmentDismiss();
            }
        }
    };

    public BookingDialogFragment() {
        // Required empty public constructor
    }
    /**
     * Holds one listener. A later call replaces the earlier one, and with null both the timer and
     * the back tap do nothing.
     */
    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_booking, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated unboxes all four coordinates, so the fragment has to be created with
        // arguments, as newInstance does. A key missing from the arguments reads back as 0.0.
        if (getArguments() != null) {
            // newInstance adds no "bitmap" entry, so the map image is shown only when a caller
            // puts a Parcelable bitmap into the arguments itself.
            mBitmap = getArguments().getParcelable("bitmap");
            pickupAddress = getArguments().getString("pickupAddress");
            customerLat = getArguments().getDouble("customerLat" );
            customerLng = getArguments().getDouble("customerLng" );
            driverLat = getArguments().getDouble("driverLat" );
            driverLng = getArguments().getDouble("driverLng" );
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

        // The ring is animated to 100 over 40,000 ms, the same span as the dismissal timer posted
        // below, so it fills up as that time runs out.
        cpb_booking.setProgressWithAnimation(100.0F, 40000);
        tv_pickup.setText(pickupAddress);
        // A Handler built with no arguments binds to the current thread's looper, here the main
        // thread, so timerRunnable runs on the UI thread.
        timerHandler = new Handler();
        timerHandler.postDelayed(timerRunnable, 40000);
        cpb_booking.enableIndeterminateMode(true);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards straight to the listener. Without one (after a recreation) the tap
                // does nothing, as the timer does.
                if (mOnDismissListener != null)
                    mOnDismissListener.onBookingDialogFragmentDismiss();
            }
        });
        if(mBitmap!=null)
            iv_map.setImageBitmap(mBitmap);
        // Parameter order matters: the customer is passed first and becomes the destination, and
        // the driver is passed second and becomes the origin.
        getDrivingTimeDistace(new LatLng(customerLat, customerLng), new LatLng(driverLat, driverLng));
    }
    /**
     * Builds the client lazily on first use and reuses it afterwards for this instance, with
     * 200-second connect and read timeouts.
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
     * Asks the distance matrix endpoint for the drive from driverLatLng to myLatLng. On success it
     * writes the first element's duration and distance text into tv_time and tv_distance. The call
     * is asynchronous, so this returns before any answer arrives, and the views keep whatever they
     * showed until then.
     */
    public void getDrivingTimeDistace(LatLng myLatLng, LatLng driverLatLng){
        HttpUrl.Builder builder = HttpUrl.parse(RestHandler.DISTANCE_MATRIX_URL).newBuilder();
        builder.addQueryParameter("origins", driverLatLng.latitude+","+driverLatLng.longitude);
        builder.addQueryParameter("destinations", myLatLng.latitude+","+ myLatLng.longitude);
        builder.addQueryParameter("mode", "driving");
        builder.addQueryParameter("language", "en-EN");
        builder.addQueryParameter("sensor", "false");
        builder.addQueryParameter("key", getResources().getString(R.string.calculate_driving_time_key));

        // The request uses this URL with the real key. The log line below builds a second copy
        // only to replace the key with the mask.
        String url = builder.build().toString();

            // the API key is masked in the log output
            Log.e(TAG, "getDrivingTimeDistace: "+builder.build().newBuilder().setQueryParameter("key", "***").build());

            Request request;
            request = new Request.Builder().url(url).build();
            // enqueue runs the call on OkHttp's dispatcher thread, and both callbacks below run
            // there rather than on the UI thread.
            getWebClient().newCall(request).enqueue(new okhttp3.Callback() {
                // A network failure is only logged: the text views stay as they were and nothing
                // is retried.
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Google api failure ");
                }

                @Override
                public void onResponse( Call call, final Response response) throws IOException {
                    // Any status outside 200–299 closes the response and leaves the views
                    // untouched.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "Google api responsecode : " + response.code());
                        response.close();
                    }else{

                        // string() reads the whole body. Everything after it that throws, such as
                        // get(0) on an empty rows or elements list, is caught below and only
                        // printed, so the views keep their old text.
                        final String responseBody=response.body().string();
                        Log.e(TAG, "onResponse: "+responseBody );
                        try {
                            DistanceTimeResponse webServerRes = new Gson().fromJson(responseBody, DistanceTimeResponse.class);
                            Log.e(TAG, "onResponse: charStream" + response.body().charStream().toString());

                            // Only the first row's first element is read, which matches the single
                            // origin and single destination sent. The values are the service's
                            // display text, used as they are.
                            final String est_time = webServerRes.getRows().get(0).getElements().get(0).getDuration().getText();
                            final String distance_str = webServerRes.getRows().get(0).getElements().get(0).getDistance().getText();
                            Log.d(TAG, "onResponse est Time: " + est_time+distance_str);

                            // Views may only be changed on the UI thread, so the two strings are
                            // posted to the activity's UI thread.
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
    public void setShowsDialog(boolean showsDialog) {
        super.setShowsDialog(showsDialog);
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
        super.onDestroyView();
    }


    /**
     * This is the only callback. Both the 40-second timer and the back tap call it, and since the
     * fragment dismisses nothing itself, the host does the closing.
     */
    public interface OnDismissListener{
        void onBookingDialogFragmentDismiss();
    }
}
