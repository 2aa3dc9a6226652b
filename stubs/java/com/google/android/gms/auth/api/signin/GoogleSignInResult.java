// Stand-in for Google sign-in (sign-in services are not rebuilt): the outcome of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(Intent data) {
        String id = data == null ? null : data.getStringExtra(SignInConfirmActivity.EXTRA_ID);
        account = id == null ? null : new GoogleSignInAccount(id, data.getStringExtra(SignInConfirmActivity.EXTRA_FIRST_NAME),
                data.getStringExtra(SignInConfirmActivity.EXTRA_LAST_NAME), data.getStringExtra(SignInConfirmActivity.EXTRA_EMAIL));
    }

    /**
     * Success means only that an id came back; no Status is kept.
     */
    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
