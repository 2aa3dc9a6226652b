/*
 * Declares no members of its own beyond BaseResponse.
 */
package com.app.easy2way.passenger.rest.updateProfile;

import com.app.easy2way.passenger.rest.BaseResponse;

public class UpdateProfileResponse extends BaseResponse {
}
