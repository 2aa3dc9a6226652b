/*
 * Holds a region id and a transportation id, both set only by the constructor.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

public class GetAllSubsriptionsRequest {
    private String regionId;
    private String transportationId;

    public GetAllSubsriptionsRequest(String regionId, String transportationId) {
        this.regionId = regionId;
        this.transportationId = transportationId;
    }
}
