/*
 * Shows the current destination from shared preferences and, when it is tapped, opens the Places
 * autocomplete screen. A picked place is sent with the stored booking_id as a destination change;
 * on success the new name and coordinates replace dest_address, dest_lat and dest_long before the
 * trip screen reopens. Cancelled searches, missing connectivity and server refusals leave the
 * stored destination as it was. Back never keeps this screen: it always starts the trip screen and
 * finishes.
 */
package com.app.easy2way.passenger.features.tripmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.changedestination.ChangeDestinationReq;
import com.app.easy2way.passenger.rest.changedestination.ChangeDestinationRes;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a new drop point with the place search and sends it for the booking; the trip screen then
 * opens again with it. Back returns to the trip screen unchanged.
 */
public class DestinationChangeActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the autocomplete result.
     */
    private static final int SEARCH_DESTINATION = 801;

    TextView tv_dest;
    ImageView iv_back;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_change);
        mContext = this;
        setUp();
        // Empty when no destination has been stored.
        tv_dest.setText(SharedPrefHelper.getSharedPreferencesString(mContext, "dest_address", ""));
        tv_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LAT_LNG must stay in the field list because changeDestination dereferences the
                // coordinates.
                startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,
                        Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)).build(mContext), SEARCH_DESTINATION);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setUp() {
        tv_dest = findViewById(R.id.tv_dest);
        iv_back = findViewById(R.id.iv_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed searches return another result code and change nothing.
        if (requestCode == SEARCH_DESTINATION && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            // Connectivity is checked after the pick, so without it the chosen place is dropped
            // and must be searched again.
            if (isNetAvailable()) {
                // The place name, not a full address, becomes the new destination text.
                changeDestination(place.getName(), place.getLatLng());
            } else {
                showToast("Not connected to the Internet");
            }
        }
    }

    private void changeDestination(final String address, final LatLng latLng) {
        // The booking to change comes from shared preferences, not from the intent.
        String booking_id = SharedPrefHelper.getSharedPreferencesString(mContext, "booking_id", "");
        showLoading("Please Wait");
        RestHandler.getApiService().getDestination(new ChangeDestinationReq(booking_id, address, latLng.latitude, latLng.longitude))
                .enqueue(new Callback<ChangeDestinationRes>() {
                    @Override
                    public void onResponse(Call<ChangeDestinationRes> call, Response<ChangeDestinationRes> response) {
                        // Callbacks run on the main looper via RestHandler, so the loader and
                        // toasts are handled here directly.
                        hideLoading();
                        if (!response.isSuccessful() || response.body() == null) {
                            showToast("Response Error");
                            return;
                        }
                        showToast(response.body().getMessage());
                        // Preferences change only on success; coordinates are stored as text, so a
                        // latitude of 12.5 is saved as "12.5".
                        if (response.body().getIsSuccess() == 1) {
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_address", address);
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_lat", String.valueOf(latLng.latitude));
                            SharedPrefHelper.putSharedPreferencesString(mContext, "dest_long", String.valueOf(latLng.longitude));
                            // Goes back to the trip screen the same way a manual back would.
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeDestinationRes> call, Throwable t) {
                        hideLoading();
                        showToast("Network Problem");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the trip screen is started fresh and this one finished.
        startActivity(new Intent(mContext, TripArriveStartActivity.class));
        finish();
    }
}
