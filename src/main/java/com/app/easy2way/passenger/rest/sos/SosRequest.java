/*
 * Holds a booking id and a position as two doubles, all set by the constructor.
 */
package com.app.easy2way.passenger.rest.sos;

public class SosRequest {
    private String bookingId;
    private double lat;
    private double lng;

    public SosRequest(String bookingId, double lat, double lng) {
        this.bookingId = bookingId;
        this.lat = lat;
        this.lng = lng;
    }
}
