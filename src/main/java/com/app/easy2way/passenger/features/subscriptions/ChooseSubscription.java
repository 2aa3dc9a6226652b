/*
 * Lets the user pick a region and a vehicle type, then lists the subscription packages offered for
 * that pair and opens one for purchase. onCreate binds the views, sets SubsboughtListAdapter over
 * mList, and starts two independent requests that fill the region and vehicle-type spinners. Each
 * spinner's selection listener copies the chosen item's id into a field. The submit button sends
 * region_id and vehicle_type_id to getAllSubscription, whose reply replaces mList. Tapping a
 * package opens SubscriptionDetailActivity with Buynow "1" and closes this screen.
 */
package com.app.easy2way.passenger.features.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.getAllService.GetAllServiceResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllModeOfTransportationResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubsriptionsRequest;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseSubscription extends BaseActivity {
    public static final String TAG = "ChooseSubscription";
    SubsboughtListAdapter mAdapter;
    Context mContext;
    RecyclerView rcv_subscription;
    /**
     * Packages from the latest search, shared by reference with mAdapter.
     */
    ArrayList<GetAllSubResponse.DataBean> mList;
    /**
     * Raw region records. Positions here line up with regionNames and with the spinner rows.
     */
    ArrayList<GetAllServiceResponse.DataBean> regionList;
    /**
     * Built only inside a successful region reply, so it is null until one arrives.
     */
    ArrayList<String> regionNames;

    /**
     * Raw vehicle-type records, index-aligned with vehicleTypeNames and the second spinner.
     */
    ArrayList<GetAllModeOfTransportationResponse.DataBean> vehicleTypeList;
    ArrayList<String> vehicleTypeNames;

    ArrayAdapter<String> regionAdapter;

    ArrayAdapter<String> vehicleTypeAdapter;

    ImageView iv_back;
    Spinner spinner_region;

    Spinner spinner_vehicle_type_selection;

    Button submit_btn;


    String user_id = "";
    /**
     * The spinner listeners write these and the submit button reads them. Until a spinner reports
     * a selection they keep their initial values, and those are sent as they are.
     */
    String region_id = "";
    String vehicle_type = "";
    String vehicle_type_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subscription);
        mContext = this;
        regionList = new ArrayList<GetAllServiceResponse.DataBean>();
        vehicleTypeList = new ArrayList<GetAllModeOfTransportationResponse.DataBean>();
        mList = new ArrayList<>();
        setUp();
        // This id is only logged by getAllServices; neither spinner request takes it.
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        rcv_subscription.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubsboughtListAdapter(this, mList);
        rcv_subscription.setAdapter(mAdapter);
        mAdapter.setAdapterListener(new SubsboughtListAdapter.SubsboughtListListener() {
            @Override
            public void onSubscriptionClick(GetAllSubResponse.DataBean dataBean) {
                Intent intent = new Intent(getBaseContext(), SubscriptionDetailActivity.class);
                // The keys are the same as in BoughtSubscriptionActivity, but Buynow is "1".
                intent.putExtra("from", dataBean.getPackageId());
                intent.putExtra("Buynow", "1");
                startActivity(intent);
                // Finishing here means that backing out of the detail screen returns to whatever
                // activity started this one.
                finish();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, which returns to the activity that launched this screen.
                finish();

            }
        });

        // The spinner reports its initial selection at position 0 once an adapter with items is
        // set, so region_id gets the first region without a tap.
        spinner_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes regionList directly. This holds only because the spinner's
                // labels are built from regionList in the same order.
                region_id = regionList.get(i).getCityId().toString();
                System.out.println("spinneritem"+region_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_vehicle_type_selection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as the region spinner: position i must match vehicleTypeList, whose
                // names built vehicleTypeNames in the same order.
                vehicle_type = vehicleTypeList.get(i).getName().toString();
                // The id, not the name, is what the submit button sends as the vehicle type.
                vehicle_type_id = vehicleTypeList.get(i).getId().toString();
                System.out.println("spinneritem1"+vehicle_type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit can be pressed again and again; each successful reply replaces the list
                // shown.
                if (isNetAvailable()) {
                    getAllSubscription(region_id,vehicle_type_id);
                }else {
                    showToast("Not connected to the internet");
                }
            }
        });

        // The two loads are not chained. Each checks the network and is enqueued on its own, so
        // either spinner may fill first.
        if (isNetAvailable()) {
            getAllServices(user_id);
        } else {
            showToast("No internet connection");
        }

        if (isNetAvailable()) {
            GetAllModeOfTransportation();
        } else {
            showToast("No internet connection");
        }

    }

    @Override
    protected void setUp() {
        rcv_subscription = findViewById(R.id.rcv_subscription);
        iv_back = findViewById(R.id.iv_back);
        spinner_region = findViewById(R.id.spinner_region);
        spinner_vehicle_type_selection = findViewById(R.id.spinner_vehicle_type_selection);
        submit_btn = findViewById(R.id.submit_btn);

    }

    /**
     * The parameter named vehicle_type receives vehicle_type_id from the submit button. Both ids
     * go into the request body.
     */
    private void getAllSubscription(String region_id,String vehicle_type) {
        Log.d(TAG, "regionId -> " + region_id);

        GetAllSubsriptionsRequest getAllSubsriptionsRequest = new GetAllSubsriptionsRequest(region_id,vehicle_type);
        Call<GetAllSubResponse> call = RestHandler.getApiService().getAllSubscriptions(getAllSubsriptionsRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetAllSubResponse>() {
            @Override
            public void onResponse(Call<GetAllSubResponse> call,
                                   Response<GetAllSubResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // Any isSuccess other than 1 also empties the list, so a search with no
                        // packages does not leave earlier results on screen.
                        if (response.body().getIsSuccess() == 1) {
                            // replace results of an earlier search
                            mList.clear();
                            mList.addAll(response.body().getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or null data ends here; it is only logged, with no toast.
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        // errorBody().string() can throw, hence the inner try.
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAllSubResponse> call, Throwable t) {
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
     * Fetches every service region. The user id is only logged, because getAllServiceRegion takes
     * no arguments.
     */
    private void getAllServices(String user_id) {
        Log.d(TAG, "user_id -> " + user_id);
        Call<GetAllServiceResponse>  call=RestHandler.getApiService().getAllServiceRegion();
        showLoading("Please Wait");
        call.enqueue(new Callback<GetAllServiceResponse>() {
            @Override
            public void onResponse(Call<GetAllServiceResponse> call,
                                   Response<GetAllServiceResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            // Appends rather than replaces. This runs once from onCreate, so
                            // regionList starts empty. The label list is rebuilt from all of
                            // regionList to keep the two index-aligned.
                            regionList.addAll(response.body().getData());
                            regionNames = new ArrayList<>();
                            for(int i=0; i<regionList.size(); i++){
                                regionNames.add(regionList.get(i).getCityName());
                            }
                            regionAdapter = new ArrayAdapter<>(ChooseSubscription.this, R.layout.spinner_item, regionNames);
                            // The closed spinner uses R.layout.spinner_item, and the open list
                            // uses the platform's simple dropdown item.
                            regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_region.setAdapter(regionAdapter);
                        } else {
                            // The spinner adapter is set only on success. On any other isSuccess
                            // value the spinner stays empty and region_id is never written.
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
            public void onFailure(Call<GetAllServiceResponse> call, Throwable t) {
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
     * Loads the vehicle types into the second spinner. It follows the same steps as
     * getAllServices, but with vehicleTypeList and vehicleTypeNames.
     */
    private void GetAllModeOfTransportation() {
        // This request, like the region one, takes no arguments.
        Call<GetAllModeOfTransportationResponse>  call=RestHandler.getApiService().getAllModeOfTransportation();
        showLoading("Please Wait");
        call.enqueue(new Callback<GetAllModeOfTransportationResponse>() {
            @Override
            public void onResponse(Call<GetAllModeOfTransportationResponse> call,
                                   Response<GetAllModeOfTransportationResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            // Appends into the list that starts empty. vehicleTypeNames is then
                            // rebuilt from all of vehicleTypeList, so its index matches.
                            vehicleTypeList.addAll(response.body().getData());
                            vehicleTypeNames = new ArrayList<>();
                            for(int i=0; i<vehicleTypeList.size(); i++){
                                vehicleTypeNames.add(vehicleTypeList.get(i).getName());
                            }
                            vehicleTypeAdapter = new ArrayAdapter<>(ChooseSubscription.this, R.layout.spinner_item, vehicleTypeNames);
                            vehicleTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // From here the vehicle-type listener starts filling vehicle_type_id,
                            // starting with position 0.
                            spinner_vehicle_type_selection.setAdapter(vehicleTypeAdapter);
                        } else {
                            // Without success the second spinner has no adapter, so
                            // vehicle_type_id keeps its initial value.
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
            public void onFailure(Call<GetAllModeOfTransportationResponse> call, Throwable t) {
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
