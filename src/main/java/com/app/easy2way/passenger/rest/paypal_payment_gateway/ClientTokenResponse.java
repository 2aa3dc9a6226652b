/*
 * Returns a client token string under data; data and the token may each be null.
 */
package com.app.easy2way.passenger.rest.paypal_payment_gateway;

import com.app.easy2way.passenger.rest.BaseResponse;

public class ClientTokenResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String clientToken;

        public String getClientToken() {
            return clientToken;
        }
    }
}
