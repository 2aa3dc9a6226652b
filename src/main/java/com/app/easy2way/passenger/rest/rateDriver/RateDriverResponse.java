/*
 * Declares no members of its own beyond BaseResponse.
 */
package com.app.easy2way.passenger.rest.rateDriver;

import com.app.easy2way.passenger.rest.BaseResponse;

public class RateDriverResponse extends BaseResponse {
}
