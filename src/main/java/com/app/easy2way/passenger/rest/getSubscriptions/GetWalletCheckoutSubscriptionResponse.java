/*
 * Declares no members of its own beyond those of BaseResponse.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

import com.app.easy2way.passenger.rest.BaseResponse;

public class GetWalletCheckoutSubscriptionResponse extends BaseResponse {
}
