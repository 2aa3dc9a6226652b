/*
 * Request body pairing a customer id with a payment method nonce for adding a card.
 */
package com.app.easy2way.passenger.rest.AddCard;

public class AddCardRequest {
    private String customerId;
    private String paymentMethodNonce;

    public AddCardRequest(String customerId, String paymentMethodNonce) {
        this.customerId = customerId;
        this.paymentMethodNonce = paymentMethodNonce;
    }
}
