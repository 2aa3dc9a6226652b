/*
 * Declares nothing beyond BaseResponse.
 */
package com.app.easy2way.passenger.rest.sharelocation;

import com.app.easy2way.passenger.rest.BaseResponse;

public class ShareLocationResposne extends BaseResponse {
}
