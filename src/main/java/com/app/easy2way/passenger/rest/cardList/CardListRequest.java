/*
 * Request body asking for the saved cards of one customer.
 */
package com.app.easy2way.passenger.rest.cardList;

public class CardListRequest {
    private String customerId;

    public CardListRequest(String customerId) {
        this.customerId = customerId;
    }
}
