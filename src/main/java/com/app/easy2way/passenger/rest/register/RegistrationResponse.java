/*
 * Returns a new account under data (id through get_id, first name and picture) and a list of error
 * messages under err. Either may be null, and nothing here stops both from being present.
 */
package com.app.easy2way.passenger.rest.register;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.ArrayList;

public class RegistrationResponse extends BaseResponse {
    private DataBean data;
    private ArrayList<ErrBean> err;

    public DataBean getData() {
        return data;
    }

    public ArrayList<ErrBean> getErr() {
        return err;
    }

    public static class DataBean {
        private String _id;
        private String firstName;
        private String profilePicture;

        public String get_id() {
            return _id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getProfilePicture() {
            return profilePicture;
        }
    }

    public static class ErrBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
