/*
 * Request body linking a package id to the customer buying it.
 */
package com.app.easy2way.passenger.rest.buynow;

public class BuyNowRequest {
    private String packageId;
    private String customerId;

    public BuyNowRequest(String packageId, String customerId) {
        this.packageId = packageId;
        this.customerId = customerId;
    }
}
