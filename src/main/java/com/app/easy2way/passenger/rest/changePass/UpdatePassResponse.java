/*
 * Password change result: the BaseResponse flag and message, nothing more.
 */
package com.app.easy2way.passenger.rest.changePass;

import com.app.easy2way.passenger.rest.BaseResponse;

public class UpdatePassResponse extends BaseResponse {
}
