package com.app.easy2way.passenger.shared;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/** A point between a and b at the given fraction of the way. */
public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Along the great circle through a and b. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            return SphericalUtil.interpolate(from, to, fraction);
        }
    }
}
