/*
 * Collects a new trip's fields in one constructor call: channel, customer, payment mode, promo
 * code, both addresses with their coordinates, transportation id and seat count.
 */
package com.app.easy2way.passenger.rest.newBooking;

public class BookCabRequest {
    private String channel;
    private String customerId;
    private String paymentMode;
    private String promoCode;
    private String sourceAddress;
    /**
     * Coordinates here are doubles, unlike the string coordinates of
     * GetLastBookingDetailsResponse, so values taken from that response must be parsed first.
     */
    private double sourceLat;
    private double sourceLng;
    private String destAddress;
    private double destLat;
    private double destLng;
    private String transportationId;
    /**
     * The seat count is a String; nothing here checks that it is numeric or positive.
     */
    private String numberOfSeat;

    /**
     * Order matters: source address, lat, lng, then destination address, lat, lng. Swapping a lat
     * and lng still compiles, since both are double.
     */
    public BookCabRequest(String channel, String customerId, String paymentMode, String promoCode, String sourceAddress, double sourceLat, double sourceLng, String destAddress, double destLat, double destLng, String transportationId, String numberOfSeat) {
        this.channel = channel;
        this.customerId = customerId;
        this.paymentMode = paymentMode;
        this.promoCode = promoCode;
        this.sourceAddress = sourceAddress;
        this.sourceLat = sourceLat;
        this.sourceLng = sourceLng;
        this.destAddress = destAddress;
        this.destLat = destLat;
        this.destLng = destLng;
        this.transportationId = transportationId;
        this.numberOfSeat = numberOfSeat;
    }
}
