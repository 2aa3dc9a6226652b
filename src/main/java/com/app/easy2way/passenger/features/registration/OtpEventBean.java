/*
 * Carries one OTP string; RegistrationOtpActivity.readOtp receives it from EventBus.
 */
package com.app.easy2way.passenger.features.registration;

public class OtpEventBean {

    String otp;

    public OtpEventBean(String otp) {
        this.otp = otp;
    }


    public String getOtp() {
        return otp;
    }
}
