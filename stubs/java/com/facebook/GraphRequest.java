// Stand-in for the Facebook SDK (sign-in services are not rebuilt): /me answers the requested
// fields of the stand-in account whose id the token carries, on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.SignInConfirmActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Properties account = SignInConfirmActivity.account();
        JSONObject me = new JSONObject();
        try {
            // Unlike the Facebook SDK, nothing goes over the network: fields come from the local
            // properties file, and another user's token gives an empty object, not an error.
            if (token.getUserId().equals(account.getProperty("id"))) {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    String value = account.getProperty(field.trim());
                    if (value != null) me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        final GraphResponse response = new GraphResponse(me);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, response));
    }
}
