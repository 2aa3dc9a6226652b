/*
 * Has no members beyond those of BaseResponse.
 */
package com.app.easy2way.passenger.rest.walletCheckout;

import com.app.easy2way.passenger.rest.BaseResponse;

public class WalletCheckoutResponse extends BaseResponse {
}
