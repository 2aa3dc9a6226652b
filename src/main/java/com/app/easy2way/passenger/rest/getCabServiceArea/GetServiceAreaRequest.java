/*
 * Holds a latitude and longitude as doubles, fixed at construction and without accessors.
 */
package com.app.easy2way.passenger.rest.getCabServiceArea;

public class GetServiceAreaRequest {
    private double lat;
    private double lng;

    public GetServiceAreaRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
