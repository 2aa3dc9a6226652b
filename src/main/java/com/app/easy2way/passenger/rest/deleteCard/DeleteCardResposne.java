/*
 * Card removal reply carrying only the shared flag and message.
 */
package com.app.easy2way.passenger.rest.deleteCard;

import com.app.easy2way.passenger.rest.BaseResponse;

public class DeleteCardResposne extends BaseResponse {
}
