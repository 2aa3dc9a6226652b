/*
 * Returns a passenger's profile under data as read-only strings: name, contact details, address
 * parts, pincode, pictures and reference code.
 */
package com.app.easy2way.passenger.rest.profile;

import com.app.easy2way.passenger.rest.BaseResponse;

public class GetProfileResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any field may be null, since nothing in this class sets or defaults one.
     */
    public static class DataBean {
        private String firstName;
        private String lastName;
        private String address;
        private String email;
        private String city;
        private String state;
        private String mobileNumber;
        private String emergencyContactNumber;
        /**
         * The pincode is a String, so leading zeros are kept as received.
         */
        private String pincode;
        /**
         * The two picture values are kept apart, as in GetDriverProfileResponse1.DataBean, and the
         * caller decides how to use them.
         */
        private String imageRelativePath;
        private String profilePicture;
        private String referenceCode;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getEmergencyContactNumber() {
            return emergencyContactNumber;
        }

        public String getPincode() {
            return pincode;
        }

        public String getImageRelativePath() {
            return imageRelativePath;
        }

        public String getProfilePicture() {
            return profilePicture;
        }

        public String getReferenceCode() {
            return referenceCode;
        }
    }
}
