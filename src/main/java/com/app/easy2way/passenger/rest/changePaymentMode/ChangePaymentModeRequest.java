/*
 * Request body that sets a new payment mode, given as a string, on one booking.
 */
package com.app.easy2way.passenger.rest.changePaymentMode;

public class ChangePaymentModeRequest {
    private String bookingId;
    private String paymentMode;

    public ChangePaymentModeRequest(String bookingId, String paymentMode) {
        this.bookingId = bookingId;
        this.paymentMode = paymentMode;
    }
}
