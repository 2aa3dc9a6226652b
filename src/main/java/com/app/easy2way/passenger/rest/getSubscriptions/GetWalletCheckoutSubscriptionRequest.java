/*
 * Holds a package id and a customer id fixed at construction, with no getters.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

public class GetWalletCheckoutSubscriptionRequest {
    private String packageId;
    private String customerId;

    public GetWalletCheckoutSubscriptionRequest(String packageId, String customerId) {
        this.packageId = packageId;
        this.customerId = customerId;
    }
}
