/*
 * Request body with the booking to cancel and the reason text given for it.
 */
package com.app.easy2way.passenger.rest.cancelBooking;

public class CancelBookingRequest {
    private String bookingId;
    private String cancellationReason;

    public CancelBookingRequest(String bookingId, String cancellationReason) {
        this.bookingId = bookingId;
        this.cancellationReason = cancellationReason;
    }
}
