/*
 * Holds a booking id, a float rating and a review text; the constructor stores the rating as
 * given, with no range check.
 */
package com.app.easy2way.passenger.rest.rateDriver;

public class RateDriverRequest {
    private String bookingId;
    private float rating;
    private String reviewText;

    public RateDriverRequest(String bookingId, float rating, String reviewText) {
        this.bookingId = bookingId;
        this.rating = rating;
        this.reviewText = reviewText;
    }
}
