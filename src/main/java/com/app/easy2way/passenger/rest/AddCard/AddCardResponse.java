/*
 * Carries only the shared isSuccess flag and message from BaseResponse.
 */
package com.app.easy2way.passenger.rest.AddCard;

import com.app.easy2way.passenger.rest.BaseResponse;

public class AddCardResponse extends BaseResponse {
}
