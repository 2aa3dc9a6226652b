/*
 * Holds a package id, a customer id and a payment method nonce, fixed at construction; the class
 * offers no way to read them back.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

public class GetPaypalCheckoutSubscriptionRequest {
    private String packageId;
    private String customerId;
    private String paymentMethodNonce;

    public GetPaypalCheckoutSubscriptionRequest(String packageId, String customerId, String paymentMethodNonce) {
        this.packageId = packageId;
        this.customerId = customerId;
        this.paymentMethodNonce = paymentMethodNonce;
    }
}
