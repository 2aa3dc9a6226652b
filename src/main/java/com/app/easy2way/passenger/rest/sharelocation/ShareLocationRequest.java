/*
 * Holds a booking id and a mobile number, both fixed at construction.
 */
package com.app.easy2way.passenger.rest.sharelocation;

public class ShareLocationRequest {
    private String bookingId;
    private String mobileNumber;

    public ShareLocationRequest(String bookingId, String mobileNumber) {
        this.bookingId = bookingId;
        this.mobileNumber = mobileNumber;
    }
}
