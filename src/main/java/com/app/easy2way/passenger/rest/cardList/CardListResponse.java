/*
 * Adds a list of card strings to the shared success envelope.
 */
package com.app.easy2way.passenger.rest.cardList;

import com.app.easy2way.passenger.rest.BaseResponse;

import java.util.List;

public class CardListResponse extends BaseResponse {
    private List<String> cards;
}
