/*
 * Only BaseResponse's isSuccess and message come back for a purchase.
 */
package com.app.easy2way.passenger.rest.buynow;

import com.app.easy2way.passenger.rest.BaseResponse;

public class BuyNowResponse extends BaseResponse {
}
