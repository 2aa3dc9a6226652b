// Stand-in for Google Play services maps (can't be had here): keeps the map's UI switches.
package com.google.android.gms.maps;

public class UiSettings {
    boolean zoomControls, compass, zoomGestures, mapToolbar;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
