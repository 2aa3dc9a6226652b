/*
 * Payment mode change reply with only BaseResponse's flag and message.
 */
package com.app.easy2way.passenger.rest.changePaymentMode;

import com.app.easy2way.passenger.rest.BaseResponse;

public class ChangePaymentModeResponse extends BaseResponse {
}
