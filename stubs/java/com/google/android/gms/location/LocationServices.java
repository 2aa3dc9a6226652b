// Stand-in for Google Play services location (can't be had here): fixes come from the device's
// LocationManager (last known location and its updates); the settings check answers SUCCESS when a
// provider is on and RESOLUTION_REQUIRED otherwise.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api<Api.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        /**
         * Picks the newest last-known fix among all providers, enabled or not, rather than a fused
         * one.
         */
        public Location getLastLocation(GoogleApiClient client) {
            Location best = null;
            for (String provider : manager(client).getAllProviders()) {
                Location location = manager(client).getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            return best;
        }

        /**
         * Only the request's interval is used; priority and fastest interval are ignored, and only
         * providers enabled at this call are asked.
         */
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            listeners.put(listener, forward);
            for (String provider : manager(client).getProviders(true)) {
                manager(client).requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            }
            return new PendingResult<>(new Status(Status.SUCCESS, null));
        }

        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null) manager(client).removeUpdates(forward);
            return new PendingResult<>(new Status(Status.SUCCESS, null));
        }
    }

    public static final class SettingsApi {
        /**
         * The request is ignored; whether GPS or network location is on alone decides the answer.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean gps = manager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager(client).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Status status = gps || network
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off");
            return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates(gps, network)));
        }
    }
}
