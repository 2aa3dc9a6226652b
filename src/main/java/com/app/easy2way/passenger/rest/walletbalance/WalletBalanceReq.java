/*
 * Holds the customer id passed to its constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.walletbalance;

public class WalletBalanceReq {
    private String customerId;

    public WalletBalanceReq(String customerId) {
        this.customerId = customerId;
    }
}
