/*
 * Shows the subscriptions held by the stored user and lets them open one, go home, or shop for
 * more. onCreate binds the views through setUp, reads the user id from shared preferences, and
 * sets MySubsListAdapter over mList. It then fetches the list once, but only if the network is
 * available. The activity and the adapter share mList: the network callback fills it and notifies
 * the adapter, and a row tap hands its DataBean back here to open SubscriptionDetailActivity.
 * Every reply and failure branch hides the loading indicator shown before the request.
 */
package com.app.easy2way.passenger.features.subscriptions;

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
import com.app.easy2way.passenger.rest.mySubscriptions.MySubscriptionRequest;
import com.app.easy2way.passenger.rest.mySubscriptions.MySubscriptionResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoughtSubscriptionActivity extends BaseActivity {

    private static final String TAG = "BoughtSubscriptionActivity";
    Context mContext;
    RecyclerView rcv_subscription;
    MySubsListAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so rows change only after this list changes and
     * notifyDataSetChanged is called.
     */
    ArrayList<MySubscriptionResponse.DataBean> mList;
    ImageView iv_back, iv_shop;
    /**
     * Read from shared preferences in onCreate, before the request that sends it.
     */
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        mContext = this;
        mList = new ArrayList<>();
        // setUp must run before the views below are touched, or the findViewById fields are still
        // null.
        setUp();
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        rcv_subscription.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so later changes to mList show after a notify.
        mAdapter = new MySubsListAdapter(this, mList);
        rcv_subscription.setAdapter(mAdapter);
        mAdapter.setAdapterListener(new MySubsListAdapter.MySubsListListener() {
            @Override
            public void onSubscriptionClick(MySubscriptionResponse.DataBean dataBean) {
                Intent intent = new Intent(getBaseContext(), SubscriptionDetailActivity.class);
                // Both subscription screens send the same keys to the detail screen. Only Buynow
                // differs: "0" here, "1" in ChooseSubscription.
                intent.putExtra("from", dataBean.getPackageId());
                intent.putExtra("Buynow", "0");
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts HomeActivity explicitly and then finishes, so this screen does not
                // stay on the back stack.
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();

            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, this leaves the screen open beneath ChooseSubscription.
                Intent intent = new Intent(getBaseContext(), ChooseSubscription.class);
                startActivity(intent);
            }
        });
        // Without a connection only a toast is shown and the list stays empty, with no retry.
        if (isNetAvailable()) {
            getMysubsList(user_id);
        } else {
            showToast("No internet connection");
        }
    }

    @Override
    protected void setUp() {
        rcv_subscription = findViewById(R.id.rcv_subscription);
        iv_back = findViewById(R.id.iv_back);
        iv_shop = findViewById(R.id.iv_shop);

    }

    /**
     * Posts the user id to mysubrequest and handles the reply in Retrofit's enqueue callbacks,
     * which run on the main thread on Android.
     */
    private void getMysubsList(String user_id) {

         MySubscriptionRequest mySubscriptionRequest = new MySubscriptionRequest(user_id);
        Call<MySubscriptionResponse> call = RestHandler.getApiService().mysubrequest(mySubscriptionRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<MySubscriptionResponse>() {
            @Override
            public void onResponse(Call<MySubscriptionResponse> call,
                                   Response<MySubscriptionResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // An isSuccess of 1 means data, which is appended to mList; this runs once
                        // per onCreate, so mList starts empty. Any other value empties the list
                        // and shows the server's message.
                        if (response.body().getIsSuccess() == 1) {
                            mList.addAll(response.body().getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or null data makes the code above throw, and the user sees
                        // this generic toast.
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        // errorBody().string() can throw, which is why this sits in its own try.
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<MySubscriptionResponse> call, Throwable t) {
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
}
