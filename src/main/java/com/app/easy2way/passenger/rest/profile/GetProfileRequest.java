/*
 * Holds a single id passed to the constructor, with no accessors.
 */
package com.app.easy2way.passenger.rest.profile;

public class GetProfileRequest {
    private String id;

    public GetProfileRequest(String id) {
        this.id = id;
    }
}
