/*
 * Moves a marker to a new point over three seconds. The caller's LatLngInterpolator serves as the
 * animator's evaluator, so each frame's position lies on that interpolator's path.
 */
package com.app.easy2way.passenger.shared;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** Moves a map marker smoothly to a new position. */
public class MarkerAnimation {
    public static void animateMarkerToICS(Marker marker, LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        TypeEvaluator<LatLng> typeEvaluator = latLngInterpolator::interpolate;
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        // With only the end value given, the animator reads the start point from the marker's
        // current position.
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
        animator.setDuration(3000);
        animator.start();
    }
}
