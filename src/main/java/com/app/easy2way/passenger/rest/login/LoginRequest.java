/*
 * Holds a mobile number, a password, and a device type and token, all set by the constructor; this
 * class keeps the password as given.
 */
package com.app.easy2way.passenger.rest.login;

public class LoginRequest {
    private String mobileNumber;
    private String password;
    private String deviceType;
    private String deviceToken;

    public LoginRequest(String mobileNumber, String password, String deviceType, String deviceToken) {
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
    }
}
