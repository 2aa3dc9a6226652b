/*
 * Declares no members of its own beyond what BaseResponse provides.
 */
package com.app.easy2way.passenger.rest.help;

import com.app.easy2way.passenger.rest.BaseResponse;

public class HelpResponse extends BaseResponse {
}
