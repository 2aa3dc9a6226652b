/*
 * Holds only the customer id passed to its constructor.
 */
package com.app.easy2way.passenger.rest.logout;

public class LogoutRequest {
    private String customerId;

    public LogoutRequest(String customerId) {
        this.customerId = customerId;
    }
}
