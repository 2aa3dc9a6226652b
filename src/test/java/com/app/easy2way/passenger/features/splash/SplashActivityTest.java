/*
 * Robolectric tests of the splash screen's routing. It goes to login when no user is stored, to a
 * screen chosen by the last booking's status when one is, and shows an update dialog when the
 * store version is newer. setUp prepares the backend and calls signPackage. tearDown clears the
 * stub.store_version property, so a version set by one test does not reach the others.
 */
package com.app.easy2way.passenger.features.splash;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.awaitStarted;
import static com.app.easy2way.passenger.TestSupport.bookingIn;
import static com.app.easy2way.passenger.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.login.LoginActivity;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signPackage();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.store_version");
    }

    /**
     * Launches a new SplashActivity and returns the class name of the first activity it starts.
     */
    private String nextScreenAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return awaitStarted("the next screen").getComponent().getClassName();
    }

    @Test
    public void launchWithNoStoredUserOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void launchWithStoredUserRoutesByLastBookingStatus() throws Exception {
        TestSupport.loggedIn("cust1");
        assertEquals("no booking yet", HomeActivity.class.getName(), nextScreenAfterSplash());
        // Expected screen for each last-booking status: driverAccepted still goes home, the next
        // two statuses go to the arrival screen, rideStart to the trip screen and an unrated
        // rideCompleted to rating.
        String[][] routes = {
                {"driverAccepted", HomeActivity.class.getName()},
                {"customerAccepted", TripArriveStartActivity.class.getName()},
                {"driverArrived", TripArriveStartActivity.class.getName()},
                {"rideStart", OnTripActivity.class.getName()},
                {"rideCompleted", RatingDriver.class.getName()}};
        for (String[] route : routes) {
            // backend() runs again on each pass before bookingIn, so each route is checked after
            // the same setup step and not on top of the previous booking.
            TestSupport.backend();
            bookingIn(route[0]);
            assertEquals(route[0], route[1], nextScreenAfterSplash());
        }
        // After rateDriver rates the completed ride with 4, the splash goes home, so the rating
        // screen opens only for an unrated ride.
        String rated = bookingIn("rideCompleted");
        post("api/customer-booking/rateDriver", "{\"bookingId\":\"" + rated + "\",\"rating\":4,\"reviewText\":\"Great ride\"}");
        assertEquals("rated ride", HomeActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void newerStoreVersionAsksToUpdate() {
        // The store version is set to 9.1; the dialog message must show both the current v1.0 and
        // the store v9.1.
        System.setProperty("stub.store_version", "9.1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Current application version : v1.0") && message.contains("Play Store : v9.1"));
        // The positive button opens the market page for the app's package.
        TestSupport.click(dialog.findViewById(android.R.id.button1));
        Intent market = TestSupport.nextStarted();
        assertEquals("market://details?id=com.app.easy2way.passenger", market.getDataString());

        // A second launch shows a new update dialog, and its negative button finishes the splash.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await("a second update dialog", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertTrue(second.isFinishing());
    }
}
