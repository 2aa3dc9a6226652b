/*
 * Request body asking for the booking history of one customer id.
 */
package com.app.easy2way.passenger.rest.bookingHistory;

public class BookingHistoryRequest {
    private String customerId;

    public BookingHistoryRequest(String customerId) {
        this.customerId = customerId;
    }
}
