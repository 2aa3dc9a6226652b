/*
 * Declares nothing beyond BaseResponse.
 */
package com.app.easy2way.passenger.rest.paypal_payment_gateway;

import com.app.easy2way.passenger.rest.BaseResponse;

public class SendNonceToServerResponse extends BaseResponse {
}
