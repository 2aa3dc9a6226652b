/*
 * Reset reply holds just BaseResponse's isSuccess and message fields.
 */
package com.app.easy2way.passenger.rest.forgotpassword;

import com.app.easy2way.passenger.rest.BaseResponse;

public class ForgotPasswordResposne extends BaseResponse {
}
