/*
 * Request body holding only the id of the booking being accepted.
 */
package com.app.easy2way.passenger.rest.bookingAcceptedByCustomer;

public class BookingAcceptedByCustomerRequest {
    private String bookingId;

    public BookingAcceptedByCustomerRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
