/*
 * Returns a logged-in user's id, first name and picture under data.
 */
package com.app.easy2way.passenger.rest.login;

import com.app.easy2way.passenger.rest.BaseResponse;

public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The field is named _id but read through getId(), whereas RegistrationResponse.DataBean
         * reads its same-named field through get_id().
         */
        private String _id;
        private String firstName;
        private String profilePicture;

        public String getId() {
            return _id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getProfilePicture() {
            return profilePicture;
        }
    }
}
