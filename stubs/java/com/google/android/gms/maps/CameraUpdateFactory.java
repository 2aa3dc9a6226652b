// Stand-in for Google Play services maps (can't be had here): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.target, position.zoom);
    }

    /** Centres the bounds; the zoom is the widest that keeps both corners on a width x height view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        int pixels = Math.max(1, Math.min(width, height) - 2 * padding);
        float zoom = span <= 0 ? 21f : (float) Math.min(21, Math.log(360.0 * pixels / (256 * span)) / Math.log(2));
        return new CameraUpdate(bounds.getCenter(), zoom);
    }
}
