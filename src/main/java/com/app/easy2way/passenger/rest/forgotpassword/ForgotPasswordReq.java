/*
 * Request body for a password reset: a user type string and an email.
 */
package com.app.easy2way.passenger.rest.forgotpassword;

public class ForgotPasswordReq {
    private String userType;
    private String email;

    public ForgotPasswordReq(String userType, String email) {
        this.userType = userType;
        this.email = email;
    }
}
