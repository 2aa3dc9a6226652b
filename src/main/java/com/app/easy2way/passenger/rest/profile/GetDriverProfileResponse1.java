/*
 * Returns a driver's profile under data as read-only strings: name, mobile number, rating,
 * emergency contact and two picture fields.
 */
package com.app.easy2way.passenger.rest.profile;

import com.app.easy2way.passenger.rest.BaseResponse;

public class GetDriverProfileResponse1 extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String firstName;
        private String mobileNumber;
        /**
         * The rating is text, so parse it before comparing or averaging.
         */
        private String rating;
        /**
         * imageRelativePath and profilePicture are separate fields. Nothing here combines them, so
         * a caller that needs one picture reference must choose or join them itself.
         */
        private String imageRelativePath;
        private String profilePicture;
        private String emergencyContactNumber;

        public String getFirstName() {
            return firstName;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getRating() {
            return rating;
        }

        public String getImageRelativePath() {
            return imageRelativePath;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getEmergencyContactNumber() {
            return emergencyContactNumber;
        }
    }
}
