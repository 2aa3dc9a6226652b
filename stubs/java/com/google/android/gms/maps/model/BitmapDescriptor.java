// Stand-in for Google Play services maps (can't be had here): a marker icon, kept as its bitmap resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
