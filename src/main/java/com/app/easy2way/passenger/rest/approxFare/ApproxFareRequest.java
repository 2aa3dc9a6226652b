/*
 * Request body with the source and destination coordinates as latitude and longitude doubles, for
 * a fare estimate.
 */
package com.app.easy2way.passenger.rest.approxFare;

public class ApproxFareRequest {
    private double sourceLat;
    private double sourceLng;
    private double destLat;
    private double destLng;

    public ApproxFareRequest(double sourceLat, double sourceLng, double destLat, double destLng) {
        this.sourceLat = sourceLat;
        this.sourceLng = sourceLng;
        this.destLat = destLat;
        this.destLng = destLng;
    }
}
