/*
 * Holds the booking id given to the constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.walletCheckout;

public class WalletCheckoutRequest {
    private String bookingId;

    public WalletCheckoutRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
