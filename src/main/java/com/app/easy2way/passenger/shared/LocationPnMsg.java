package com.app.easy2way.passenger.shared;

/** A message the passenger publishes on the driver's channel, such as EndTripByCustomer. */
public class LocationPnMsg {
    private final String type;
    private final String driverId;

    public LocationPnMsg(String type, String driverId) {
        this.type = type;
        this.driverId = driverId;
    }
}
