/*
 * Creates the service and calls onTokenRefresh directly. It then checks that the log under tag
 * MyFirebaseIIDService has the line naming the token that FirebaseInstanceId returns.
 */
package com.app.easy2way.passenger;

import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    @Test
    public void refreshedTokenIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The token is read after the refresh, so the match holds only if this call returns the
        // same value the service logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").stream().anyMatch(l -> l.msg.equals("Refreshed token: " + token)));
    }
}
