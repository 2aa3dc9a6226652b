/*
 * Cancellation result carries only the shared success flag and message.
 */
package com.app.easy2way.passenger.rest.cancelBooking;

import com.app.easy2way.passenger.rest.BaseResponse;

public class CancelBookingResponse extends BaseResponse {
}
