/*
 * Holds an amount, a payment method nonce and a booking id, all strings fixed by the constructor.
 */
package com.app.easy2way.passenger.rest.paypal_payment_gateway;

public class SendNonceToServerRequest {
    private String amount;
    private String paymentMethodNonce;
    private String bookingId;

    public SendNonceToServerRequest(String amount, String paymentMethodNonce, String bookingId) {
        this.amount = amount;
        this.paymentMethodNonce = paymentMethodNonce;
        this.bookingId = bookingId;
    }
}
