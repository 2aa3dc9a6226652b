/*
 * Request body naming a customer and the card id to remove.
 */
package com.app.easy2way.passenger.rest.deleteCard;

public class DeleteCardRequest {
    private String customerId;
    private String cardId;

    public DeleteCardRequest(String customerId, String cardId) {
        this.customerId = customerId;
        this.cardId = cardId;
    }
}
