/*
 * Holds the mobile number given to the constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.register;

public class OtpRequest {
    private String mobileNumber;

    public OtpRequest(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
