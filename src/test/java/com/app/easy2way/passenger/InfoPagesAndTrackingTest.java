/*
 * Robolectric tests against the local backend with customer cust1 logged in. The four information
 * screens must each load their page URL into their web view. The trip and rating screens must set
 * the application's flags and the Foreground count while resumed and clear them on pause.
 */
package com.app.easy2way.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.app.easy2way.passenger.features.about_us.AboutUs;
import com.app.easy2way.passenger.features.contact_us.ContactUs;
import com.app.easy2way.passenger.features.privacy_policy.PrivacyPolicy;
import com.app.easy2way.passenger.features.terms_and_conditions.TermsAndConditions;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.util.Foreground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesAndTrackingTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
    }

    @Test
    public void infoPagesLoadTheirPages() throws Exception {
        // Each row holds the screen class, its web view id, the path under TestSupport.BASE it
        // must load, and the heading the served page must contain.
        Object[][] pages = {{AboutUs.class, R.id.webview_about_us, "api/about", "About us"},
                {ContactUs.class, R.id.webview_contact_us, "api/contact", "Contact us"},
                {TermsAndConditions.class, R.id.webview_terms_and_conditions, "api/terms", "Terms and conditions"},
                {PrivacyPolicy.class, R.id.webview_privacy_policy, "api/privacy", "Privacy policy"}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
            // The shadow reports the last URL passed to loadUrl; nothing is rendered.
            String url = shadowOf((WebView) screen.findViewById((int) page[1])).getLastLoadedUrl();
            assertEquals(TestSupport.BASE + page[2], url);
            // Robolectric's WebView loads nothing, so the page is fetched directly to check that
            // the backend serves the expected heading there.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + page[3] + "</h1>"));
            }
        }
    }

    @Test
    public void tripAndRatingFlagsAndForegroundFollowTheScreens() {
        // The device is placed at the booking's pickup point, and bookingIn stops once the driver
        // has accepted, arrived and started the ride.
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
        TestSupport.bookingIn("rideStart");
        ActivityController<OnTripActivity> trip = Robolectric.buildActivity(OnTripActivity.class).setup();
        assertTrue(MyApplication.isOnTripActivity());
        assertTrue(Foreground.get().isForeground());
        // After the pause, both the trip flag and the Foreground count must drop, since no other
        // activity is resumed.
        trip.pause();
        assertFalse(MyApplication.isOnTripActivity());
        assertFalse(Foreground.get().isForeground());
        ActivityController<RatingDriver> rating = Robolectric.buildActivity(RatingDriver.class).setup();
        assertTrue(MyApplication.isRatingDriverActivity());
        rating.pause();
        assertFalse(MyApplication.isRatingDriverActivity());
    }
}
