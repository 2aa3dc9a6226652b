/*
 * Holds a customer id and a promo code, both set once by the constructor.
 */
package com.app.easy2way.passenger.rest.promo;

public class AddPromoRequest {
    private String customerId;
    private String promoCode;

    public AddPromoRequest(String customerId, String promoCode) {
        this.customerId = customerId;
        this.promoCode = promoCode;
    }
}
