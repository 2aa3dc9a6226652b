/*
 * Runs on the IntentService worker thread, one intent at a time. It reads a ResultReceiver and a
 * Location from the intent extras and asks Geocoder for at most one address. It then replies
 * through the receiver with code 0 and the address fields, or code 1 and an error text. An intent
 * without a receiver gets no reply at all.
 */
package com.app.easy2way.passenger.shared;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the location it is given and sends the address (lines joined with "\n"), its
 * area, city and street to the receiver. On failure the address text says why; it is never null.
 */
public class FetchAddressIntentService extends IntentService {
    /**
     * Every extra and result key is this prefix plus a suffix. The sending and receiving sides
     * must build keys from the same prefix string, or the extras won't be found.
     */
    private static final String PACKAGE = "com.svk.wg.dot_passenger";
    private static final String RECEIVER = PACKAGE + ".RECEIVER";
    private static final String LOCATION_DATA_EXTRA = PACKAGE + ".LOCATION_DATA_EXTRA";
    private static final String RESULT_DATA_KEY = PACKAGE + ".RESULT_DATA_KEY";
    private static final String LOCATION_DATA_AREA = PACKAGE + ".LOCATION_DATA_AREA";
    private static final String LOCATION_DATA_CITY = PACKAGE + ".LOCATION_DATA_CITY";
    private static final String LOCATION_DATA_STREET = PACKAGE + ".LOCATION_DATA_STREET";
    /**
     * Codes passed to ResultReceiver.send; the receiver can tell success from failure only by this
     * number.
     */
    private static final int SUCCESS_RESULT = 0;
    private static final int FAILURE_RESULT = 1;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        // With no receiver there is nowhere to reply, so the service returns before geocoding.
        if (receiver == null) return;
        Bundle bundle = new Bundle();
        List<Address> addresses = null;
        // This message stays when Geocoder returns null or an empty list. The branches below
        // replace it for a missing location or a thrown exception.
        String error = "No address found";
        if (location == null) {
            error = "No location data provided";
        } else {
            try {
                // The call blocks the worker thread. It can throw when the service is unavailable
                // or the coordinates are out of range, and every such exception gets the same
                // message.
                addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                error = "Geocoder service not available";
            }
        }
        if (addresses == null || addresses.isEmpty()) {
            bundle.putString(RESULT_DATA_KEY, error);
            receiver.send(FAILURE_RESULT, bundle);
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) lines.add(address.getAddressLine(i));
        // Area prefers the sub-locality, falls back to the locality, and becomes an empty string
        // when both are null. City and street are stored as returned and may be null.
        String area = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
        bundle.putString(RESULT_DATA_KEY, String.join("\n", lines));
        bundle.putString(LOCATION_DATA_AREA, area != null ? area : "");
        bundle.putString(LOCATION_DATA_CITY, address.getLocality());
        bundle.putString(LOCATION_DATA_STREET, address.getThoroughfare());
        receiver.send(SUCCESS_RESULT, bundle);
    }
}
