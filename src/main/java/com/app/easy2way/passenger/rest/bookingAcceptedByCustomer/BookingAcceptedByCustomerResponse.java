/*
 * Acceptance reply with nothing beyond BaseResponse's flag and message.
 */
package com.app.easy2way.passenger.rest.bookingAcceptedByCustomer;

import com.app.easy2way.passenger.rest.BaseResponse;

public class BookingAcceptedByCustomerResponse extends BaseResponse {
}
