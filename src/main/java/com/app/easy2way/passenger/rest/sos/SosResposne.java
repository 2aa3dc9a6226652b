/*
 * Adds no members to BaseResponse.
 */
package com.app.easy2way.passenger.rest.sos;

import com.app.easy2way.passenger.rest.BaseResponse;

public class SosResposne extends BaseResponse {
}
