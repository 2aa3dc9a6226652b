/*
 * Adds a balance string to BaseResponse and declares no methods.
 */
package com.app.easy2way.passenger.rest.walletbalance;

import com.app.easy2way.passenger.rest.BaseResponse;

public class WalletBalanceResposne extends BaseResponse {
    private String balance;
}
