/*
 * Returns a one-time code under data as a string; data may be null.
 */
package com.app.easy2way.passenger.rest.register;

import com.app.easy2way.passenger.rest.BaseResponse;

public class OtpResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String otp;

        public String getOtp() {
            return otp;
        }
    }
}
