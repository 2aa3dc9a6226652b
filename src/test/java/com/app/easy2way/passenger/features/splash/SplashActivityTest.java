package com.app.easy2way.passenger.features.splash;

import static com.app.easy2way.passenger.TestSupport.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signPackage();
    }

    @Test
    public void launchWithNoStoredUserOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitStarted("the login screen");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
