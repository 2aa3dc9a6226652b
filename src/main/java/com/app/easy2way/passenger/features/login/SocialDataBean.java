/*
 * Plain value holder for a social profile the server did not recognise; LoginActivity fills it
 * from the Facebook or Google result and passes it to RegistrationOtpActivity as the Serializable
 * "s_bean" extra, where the getters expose each field.
 */
package com.app.easy2way.passenger.features.login;

import java.io.Serializable;

public class SocialDataBean implements Serializable {
    /**
     * Provider name as LoginActivity passes it, "FACEBOOK" or "GOOGLE".
     */
    String type;
    /**
     * LoginActivity fills exactly one of facebook_id and google_id; the other holds the empty
     * string.
     */
    String facebook_id;
    String google_id;
    String first_name;
    String last_name;
    String email;

    public SocialDataBean(String type, String facebook_id, String google_id, String first_name, String last_name, String email) {
        this.type = type;
        this.facebook_id = facebook_id;
        this.google_id = google_id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "SocialDataBean{" +
                "type='" + type + '\'' +
                ", facebook_id='" + facebook_id + '\'' +
                ", google_id='" + google_id + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
