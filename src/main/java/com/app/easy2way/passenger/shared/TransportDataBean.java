package com.app.easy2way.passenger.shared;

/**
 * A vehicle online in the area: its driver's user id, its type and where it is. Shared by
 * reference between the PubNub lists and the map markers.
 */
public class TransportDataBean {
    private final String userId;
    private final String carTypeId;
    private double lat;
    private double lng;
    private final float bearing;

    public TransportDataBean(String userId, String carTypeId, double lat, double lng, float bearing) {
        this.userId = userId;
        this.carTypeId = carTypeId;
        this.lat = lat;
        this.lng = lng;
        this.bearing = bearing;
    }

    public String getUserId() {
        return userId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getBearing() {
        return bearing;
    }
}
