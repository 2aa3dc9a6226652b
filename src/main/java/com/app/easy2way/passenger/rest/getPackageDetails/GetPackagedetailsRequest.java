/*
 * Holds a package id fixed by its constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.getPackageDetails;

public class GetPackagedetailsRequest {
    private String packageId;

    public GetPackagedetailsRequest(String packageId) {
        this.packageId = packageId;
    }
}
