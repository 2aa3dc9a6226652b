/*
 * Request body naming the booking whose invoice should be emailed.
 */
package com.app.easy2way.passenger.rest.bookingHistoryDetails;

public class EmailInvoiceRequest {
    private String bookingId;

    public EmailInvoiceRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
