/*
 * Carries nothing beyond the members of BaseResponse.
 */
package com.app.easy2way.passenger.rest.logout;

import com.app.easy2way.passenger.rest.BaseResponse;

public class LogoutResponse extends BaseResponse {
}
