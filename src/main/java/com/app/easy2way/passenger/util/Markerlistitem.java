/*
 * Pairs a driver id with that driver's map marker and a position, all fixed at construction. The
 * stored LatLng does not follow the marker when the marker is later moved.
 */
package com.app.easy2way.passenger.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** A driver's marker on a trip map and where it stands. */
public class Markerlistitem {
    private final String id;
    private final Marker marker;
    private final LatLng mLatLng;

    public Markerlistitem(String id, Marker marker, LatLng mLatLng) {
        this.id = id;
        this.marker = marker;
        this.mLatLng = mLatLng;
    }

    public String getId() {
        return id;
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }
}
