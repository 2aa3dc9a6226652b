package com.app.easy2way.passenger;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives Firebase instance ID token refresh callbacks.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
	private static final String TAG = "MyFirebaseIIDService";
	 
    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token 
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // getToken() can return null before a token is issued. Concatenation then logs the text
        // "null".
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
 
    private void sendRegistrationToServer(String token) {
    }
}
