/*
 * Request body with the id of the booking whose details are wanted.
 */
package com.app.easy2way.passenger.rest.bookingHistoryDetails;

public class BookingHistoryDetailsRequest {
    private String bookingId;

    public BookingHistoryDetailsRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
