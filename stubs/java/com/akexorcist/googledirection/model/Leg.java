// Stand-in for googledirection (not served): one leg of a route; its points are the steps' ends.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    private Info distance;
    private Info duration;
    private List<Step> steps;

    public Info getDistance() {
        return distance;
    }

    public Info getDuration() {
        return duration;
    }

    /**
     * Unlike the library, this stub decodes no step polyline, so the points run straight from one
     * step end to the next.
     */
    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        for (Step step : steps) {
            if (points.isEmpty()) points.add(step.start_location.toLatLng());
            points.add(step.end_location.toLatLng());
        }
        return points;
    }

    static class Step {
        Coordination start_location;
        Coordination end_location;
    }

    static class Coordination {
        double lat;
        double lng;

        LatLng toLatLng() {
            return new LatLng(lat, lng);
        }
    }
}
