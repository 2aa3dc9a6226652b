/*
 * Shows one past booking in full, identified by the "BookingId" extra the history list puts in its
 * intent, and lets the user ask the server to email that booking's invoice. onCreate reads the
 * extra, binds the views through setUp, starts the detail request and attaches the back and
 * email-invoice listeners, all only when extras are present. getHistoryDetails fills the map,
 * driver photo, route, vehicle and fare views from one response. sendInvoiceByEmail sends the same
 * booking id to a separate endpoint and shows the server's reply as a toast. Both requests are
 * asynchronous Retrofit calls sharing the loading indicator from BaseActivity.
 */
package com.app.easy2way.passenger.features.history;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.BookingHistoryDetailsRequest;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.BookingHistoryDetailsResposne;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.EmailInvoiceRequest;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.EmailInvoiceResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailsActivity extends BaseActivity {

    private static final String TAG = "BookingDetailsActivity";

    ImageView iv_back, map_image, iv_cartype, iv_profile_pic;
    TextView start_time, end_time, tv_CancellationCharge;
    TextView total_fare, distance_km, time_min, tv_name, tv_price, tv_bike_no;
    TextView ride_fare, tax, sub_total, rounded_off;
    TextView source_add, dest_add, tv_ride_info, tv_make_model, tv_bike_color;
    /**
     * Booking id from the launching intent, used by the detail request and by every email-invoice
     * request.
     */
    String bookingId = "";
    Bundle mBundle;
    Context mContext;
    Button btn_EmailInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        mContext = this;

        mBundle = getIntent().getExtras();
        // Without extras nothing below runs: views are not bound, no request is made, and neither
        // the back arrow nor the email button gets a listener.
        if (mBundle != null) {

            // Reads the same "BookingId" key HistoryActivity writes; a missing key gives null,
            // which is then passed on to both requests.
            bookingId  = mBundle.getString("BookingId");
            // Must come before the listeners below, since iv_back and btn_EmailInvoice are
            // assigned here; the request may start first because enqueue returns before its
            // callback runs.
            setUp();
            if (isNetAvailable()) {
                getHistoryDetails(bookingId);
            } else {
                showToast("No internet connection");
            }

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            btn_EmailInvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked on each tap, and each tap sends a new email request.
                    if (isNetAvailable()){
                        sendInvoiceByEmail(bookingId);
                    }
                    else{
                        showToast("No Internet Connection");
                    }

                }
            });
        }
    }

    @Override
    protected void setUp() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        map_image = (ImageView) findViewById(R.id.map_image);
        iv_cartype = (ImageView) findViewById(R.id.iv_cartype);
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);


        tv_name = (TextView) findViewById(R.id.tv_name);

        distance_km = (TextView) findViewById(R.id.distance_km);
        tv_price = (TextView) findViewById(R.id.tv_price);
        time_min = (TextView) findViewById(R.id.time_min);
        tv_make_model = (TextView) findViewById(R.id.tv_bike_make_model);
        tv_bike_color = (TextView) findViewById(R.id.tv_bike_color);
        tv_bike_no = (TextView) findViewById(R.id.tv_bike_no);
        tv_ride_info = (TextView) findViewById(R.id.tv_ride_info);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);

        source_add = (TextView) findViewById(R.id.source_add);
        dest_add = (TextView) findViewById(R.id.dest_add);
        ride_fare = (TextView) findViewById(R.id.ride_fare);
        tax = (TextView) findViewById(R.id.tax);
        sub_total = (TextView) findViewById(R.id.sub_total);
        rounded_off = (TextView) findViewById(R.id.rounded_off);
        total_fare = (TextView) findViewById(R.id.total_fare);
        tv_CancellationCharge = (TextView) findViewById(R.id.tv_CancellationCharge);
        btn_EmailInvoice = (Button) findViewById(R.id.btn_EmailInvoice);
    }

    /**
     * Asks the server to email the invoice for the given booking; the outcome is reported only
     * through toasts.
     */
    private void sendInvoiceByEmail(String bookingId) {

        Log.d(TAG, "bookingId -> " + bookingId);

        EmailInvoiceRequest loginRequest = new EmailInvoiceRequest(bookingId);
        Call<EmailInvoiceResponse> homeScreenUpdateCall = RestHandler.getApiService().get_email_invoice(loginRequest);

        showLoading("Please Wait");
        homeScreenUpdateCall.enqueue(new Callback<EmailInvoiceResponse>() {

            @Override
            public void onResponse(Call<EmailInvoiceResponse> call, Response<EmailInvoiceResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // Both outcomes show the server's message, so the user sees the reply
                        // whether isSuccess is 1 or not.
                        if (response.body().getIsSuccess() == 1) {

                            Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A failure while reading the body here is only logged; no toast appears,
                        // unlike the detail request below.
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
            public void onFailure(Call<EmailInvoiceResponse> call, Throwable e) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the booking's full details and writes them into the views bound by setUp, which must
     * already have run.
     */
    private void getHistoryDetails(String bookingId) {

        Log.d(TAG, "bookingId -> " + bookingId);

        BookingHistoryDetailsRequest loginRequest = new BookingHistoryDetailsRequest(bookingId);
        Call<BookingHistoryDetailsResposne> homeScreenUpdateCall = RestHandler.getApiService().get_history_details(loginRequest);

        showLoading("Please Wait");
        homeScreenUpdateCall.enqueue(new Callback<BookingHistoryDetailsResposne>() {

            @Override
            public void onResponse(Call<BookingHistoryDetailsResposne> call, Response<BookingHistoryDetailsResposne> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {

                            // The placeholder shows while the map image loads and again if loading
                            // fails.
                            Picasso.with(mContext).load(response.body().getData().getMapImage()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(map_image);
                            // Only "Bike" in any letter case changes the icon; other types leave
                            // whatever icon the layout gives iv_cartype. A null transport type
                            // throws here, the catch shows "Response Error", and the views below
                            // stay unfilled although the map image load has already started.
                            if (response.body().getData().getTransportType().equalsIgnoreCase("Bike")) {
                                Picasso.with(mContext).load(R.drawable.ic_ebike_active).into(iv_cartype);
                            }

                            // The photo URL is BASE_URL, the relative path and the file name
                            // joined with no separator added, so a path "p/" and a name "x.jpg"
                            // give BASE_URL + "p/x.jpg"; any slashes must come from the server
                            // values.
                            Picasso.with(mContext).load(RestHandler.BASE_URL + response.body().getData().getDriverImageRelativePath() + response.body().getData().getDriverImage()).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(iv_profile_pic);
                            // The name view is filled with the customer name field of the
                            // response.
                            tv_name.setText(response.body().getData().getCustomerName());

                            // Values are concatenated as returned, so a null field shows as the
                            // text "null" next to its unit or currency sign.
                            distance_km.setText(response.body().getData().getTotalDistanceCovered() + " Km");
                            // Total fare appears twice: here in the header and again in total_fare
                            // below.
                            tv_price.setText("₹" + response.body().getData().getTotalFare());
                            time_min.setText(response.body().getData().getTripDuration());
                            // Shown as "<transport type> | Ride code: <crn>", the same format the
                            // list rows use.
                            tv_ride_info.setText(response.body().getData().getTransportType() + " | Ride code: " + response.body().getData().getCrn());
                            start_time.setText(response.body().getData().getStartTime());
                            end_time.setText(response.body().getData().getEndTime());
                            source_add.setText(response.body().getData().getPickupAddress());
                            dest_add.setText(response.body().getData().getDropAddress());
                            tv_make_model.setText(response.body().getData().getVehicleMake() + " " + response.body().getData().getVehicleModel());
                            tv_bike_color.setText(response.body().getData().getVehicleColor());
                            tv_bike_no.setText(response.body().getData().getVehicleRegistration());

                            // Each fare line is the server value prefixed with the rupee sign; no
                            // arithmetic is done here, so ride fare, tax, round-off, sub total and
                            // total are shown exactly as sent.
                            ride_fare.setText("₹" + response.body().getData().getRideFare());
                            tax.setText("₹" + response.body().getData().getTax());
                            rounded_off.setText("₹" + response.body().getData().getRoundOff());
                            total_fare.setText("₹" + response.body().getData().getTotalFare());
                            sub_total.setText("₹" + response.body().getData().getSubTotal());
                            // Set for every booking that loads, whatever its status; this screen
                            // does not hide the charge line.
                            tv_CancellationCharge.setText("₹" + response.body().getData().getCancellationCharge());
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Errors while reading or displaying the body land here; views already set
                        // before the error keep their new values.
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {
                    // HTTP error status: reading errorBody can throw IOException, which is only
                    // logged.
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
            public void onFailure(Call<BookingHistoryDetailsResposne> call, Throwable e) {
                // Transport failure: the loading indicator is cleared and a long toast is shown.
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", e.getMessage());
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }
}
