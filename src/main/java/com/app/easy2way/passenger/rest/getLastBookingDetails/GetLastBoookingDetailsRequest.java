/*
 * Holds the customer id given to the constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.getLastBookingDetails;

public class GetLastBoookingDetailsRequest {
    private String customerId;

    public GetLastBoookingDetailsRequest(String customerId) {
        this.customerId = customerId;
    }
}
