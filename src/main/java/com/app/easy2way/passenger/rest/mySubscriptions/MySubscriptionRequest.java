/*
 * Holds the customer id passed to the constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.mySubscriptions;

public class MySubscriptionRequest {
    private String customerId;

    public MySubscriptionRequest(String customerId) {
        this.customerId = customerId;
    }
}
