/*
 * Destination change reply; the activity reads only its isSuccess and message.
 */
package com.app.easy2way.passenger.rest.changedestination;

import com.app.easy2way.passenger.rest.BaseResponse;

public class ChangeDestinationRes extends BaseResponse {
}
