/*
 * Shows the stored user's past bookings as a scrolling list and opens a detail screen for a tapped
 * row. onCreate binds the views, builds an adapter over this activity's own list and then, when
 * the network is reachable, makes one booking-history request keyed by the user id kept in shared
 * preferences. The response callback appends the returned bookings to that same list and tells the
 * adapter to redraw. A tapped row passes its booking id to HistoryDetailsActivity.
 */
package com.app.easy2way.passenger.features.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryRequest;
import com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.shared.DividerItemDecoration;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends BaseActivity {

    public static final String TAG = "BookingHistoryActivity";
    RecyclerView rcv_booking_history;
    String user_id = "";
    /**
     * Backing list shared by reference with the adapter; only the history response fills it, so it
     * starts empty on each onCreate.
     */
    ArrayList<BookingHistoryResponse.DataBean> mList;
    HistoryListAdapter mHistoryListAdapter;
    ImageView iv_back;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        mContext = this;

        // Created before the adapter so both hold the same object; the callback's addAll then
        // reaches the adapter once notifyDataSetChanged is called.
        mList = new ArrayList<>();

        // Must run before the lines below, which use rcv_booking_history and iv_back that setUp
        // assigns.
        setUp();
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        rcv_booking_history.setLayoutManager(new LinearLayoutManager(this));
        rcv_booking_history.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mHistoryListAdapter = new HistoryListAdapter(this, mList);
        rcv_booking_history.setAdapter(mHistoryListAdapter);


        mHistoryListAdapter.setAdapterListener(new HistoryListAdapter.HistoryAdapterListener() {
            @Override
            public void onHistoryClick(BookingHistoryResponse.DataBean bean) {
                Intent intent = new Intent(HistoryActivity.this, HistoryDetailsActivity.class);
                // The key "BookingId" must match the one HistoryDetailsActivity reads from its
                // extras.
                intent.putExtra("BookingId", bean.getBookingId());
                startActivity(intent);

            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HomeActivity explicitly and then finishes, rather than only finishing and
                // returning to whatever screen is below this one.
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            }
        });


        // The list is requested once, here; with no connection only a toast shows, and nothing in
        // this screen retries later.
        if (isNetAvailable()) {
            getBookingHistoryList(user_id);
        } else {
            showToast("No internet connection");
        }
    }

    @Override
    protected void setUp() {
        rcv_booking_history = (RecyclerView) findViewById(R.id.rcv_booking_history);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }


    private void getBookingHistoryList(String userId) {

        Log.d(TAG, "user_id -> " + userId);

        BookingHistoryRequest loginRequest = new BookingHistoryRequest(userId);
        Call<BookingHistoryResponse> homeScreenUpdateCall = RestHandler.getApiService().get_driver_booking_history(loginRequest);

        showLoading("Please Wait");
        homeScreenUpdateCall.enqueue(new Callback<BookingHistoryResponse>() {

            @Override
            public void onResponse(Call<BookingHistoryResponse> call, Response<BookingHistoryResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        // Runs first in the try, so the loading indicator is cleared even when
                        // reading the body below throws.
                        hideLoading();
                        // Only isSuccess equal to 1 counts as success; any other value shows the
                        // server's message as a toast.
                        if (response.body().getIsSuccess() == 1) {

                            // Appends rather than replaces; a body whose data is null makes addAll
                            // throw, which lands in the catch and shows "Response Error".
                            mList.addAll(response.body().getData());
                            mHistoryListAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {
                    // HTTP error status: clear the loading indicator, toast, and log the error
                    // body text; reading that body can throw IOException, hence the try.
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
            public void onFailure(Call<BookingHistoryResponse> call, Throwable e) {
                try {
                    // Transport failure: the same cleanup as above, with a longer toast.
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
