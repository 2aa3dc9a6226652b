/*
 * Reply with just the BaseResponse success flag and message.
 */
package com.app.easy2way.passenger.rest.bookingHistoryDetails;

import com.app.easy2way.passenger.rest.BaseResponse;

public class EmailInvoiceResponse extends BaseResponse {
}
