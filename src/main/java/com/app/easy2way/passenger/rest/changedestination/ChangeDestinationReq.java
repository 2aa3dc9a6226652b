/*
 * Body DestinationChangeActivity sends: booking id, the new destination name, and its latitude and
 * longitude as doubles from the picked place.
 */
package com.app.easy2way.passenger.rest.changedestination;

public class ChangeDestinationReq {
    private String bookingId;
    private String destAddress;
    private double destLat;
    private double destLng;

    public ChangeDestinationReq(String bookingId, String destAddress, double destLat, double destLng) {
        this.bookingId = bookingId;
        this.destAddress = destAddress;
        this.destLat = destLat;
        this.destLng = destLng;
    }
}
