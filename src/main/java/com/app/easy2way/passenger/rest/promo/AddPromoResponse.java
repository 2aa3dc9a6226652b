/*
 * Has no members beyond those of BaseResponse.
 */
package com.app.easy2way.passenger.rest.promo;

import com.app.easy2way.passenger.rest.BaseResponse;

public class AddPromoResponse extends BaseResponse {
}
