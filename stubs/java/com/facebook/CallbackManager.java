// Stand-in for the Facebook SDK (sign-in services are not rebuilt): hands the login screen's result
// to the callback that LoginManager registered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.SignInConfirmActivity;

public final class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        String id = data == null ? null : data.getStringExtra(SignInConfirmActivity.EXTRA_ID);
        // Unlike the Facebook SDK, onError is never called here: any failure becomes onCancel, and
        // the token is built from the id.
        if (resultCode == Activity.RESULT_OK && id != null) {
            callback.onSuccess(new LoginResult(new AccessToken("token-" + id, id)));
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
