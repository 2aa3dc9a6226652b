/*
 * Holds a sign-in type, a Facebook id, a Google id and the device type and token, all set by the
 * constructor. Nothing checks that the id matching the type is present.
 */
package com.app.easy2way.passenger.rest.register;

public class SocialSignInReq {
    private String type;
    private String facebookId;
    private String googleId;
    private String deviceType;
    private String deviceToken;

    public SocialSignInReq(String type, String facebookId, String googleId, String deviceType, String deviceToken) {
        this.type = type;
        this.facebookId = facebookId;
        this.googleId = googleId;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
    }
}
