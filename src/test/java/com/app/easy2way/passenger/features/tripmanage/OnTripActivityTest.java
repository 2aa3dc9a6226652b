/*
 * Robolectric tests of the on-trip screen, opened for a booking in the rideStart state with the
 * device placed on Park Street, Kolkata. console injects what the driver side would send, such as
 * a position move or a completed ride, and the tests check the screen's answers. The pickup time
 * and markers must follow the driver, SOS and share-by-SMS must respond, and ending the trip from
 * either side must open rating. A screen left with Back must ignore later events. The booking id
 * is read from preferences once the screen is open, because the console calls and statusOf need
 * it.
 */
package com.app.easy2way.passenger.features.tripmanage;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static com.app.easy2way.passenger.TestSupport.console;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnTripActivityTest {
    private OnTripActivity screen;
    private String booking;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
        screen = TestSupport.tripScreen("rideStart");
        // Read after tripScreen has opened the screen; an empty string comes back when no
        // booking_id is stored.
        booking = SharedPrefHelper.getSharedPreferencesString(screen, "booking_id", "");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theMapHasRoomAboveTheRideCard() {
        TestSupport.assertMapHasRoom(screen, R.id.fare_text, R.id.name, R.id.dest_address, R.id.payment_type,
                R.id.ll_driver, R.id.ll_status, R.id.ll_endtrip);
    }

    /**
     * Each evaluation of the condition sends driver drv1 to 22.5500, 88.3480 again, then checks
     * that the pickup time reads 2 mins; that label change shows the move was handled.
     */
    private void driverDrivesOn() {
        await("the driver's position", () -> {
            console("move", "driverId=drv1&lat=22.5500&lng=88.3480");
            return text(R.id.tv_pickup_time).equals("2 mins");
        });
    }

    @Test
    public void onTripTheDriverMovesSosAndShare() {
        driverDrivesOn();
        click(screen.findViewById(R.id.imageViewsos));
        await("the SOS answer", () -> {
            // getLatestDialog is null until a dialog has been shown, so the check guards it rather
            // than throwing while the SOS answer is pending.
            TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().equals("SOS alert sent. Help is on the way.");
        });

        click(screen.findViewById(R.id.ll_status));
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.emergencyno_et)).setText("9123456780");
        // button1 is the positive button. It must start an SMS intent to the typed number, with a
        // body that names the driver and links a map place.
        click(share.findViewById(android.R.id.button1));
        Intent sms = TestSupport.nextStarted();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9123456780", sms.getStringExtra("address"));
        String body = sms.getStringExtra("sms_body");
        // The body is the assertion message, so a failure prints what was sent.
        assertTrue(body, body.startsWith("Driver Name: Suresh\n") && body.contains("\nLocation: http://www.google.com/maps/place/"));
    }

    @Test
    public void endTripByThePassengerOpensRating() {
        await("the driver's profile", () -> text(R.id.name).equals("Suresh"));
        click(screen.findViewById(R.id.ll_endtrip));
        // Confirming must open rating and leave rideCompleted as the booking's status on the
        // backend.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(RatingDriver.class.getName(), TestSupport.awaitStarted("rating").getComponent().getClassName());
        assertEquals("rideCompleted", TestSupport.statusOf(booking));
    }

    @Test
    public void withNoAddressFoundTheMapStillFollowsTheTrip() throws Exception {
        // The backend is reset and the device placed with coordinates only, so the rebuilt screen
        // has no resolved address; two markers must still follow the trip.
        TestSupport.backend();
        TestSupport.deviceAt(22.5526, 88.3525);
        screen = TestSupport.tripScreen("rideStart");
        driverDrivesOn();
        assertEquals(2, TestSupport.mapOf(screen).getMarkers().size());
    }

    @Test
    public void endTripOnAScreenOpenedOfflineAsksForTheNetwork() {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network set before a new screen is opened, that screen starts offline,
        // and confirming the end of the trip must give the no-internet toast.
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        screen = TestSupport.open(OnTripActivity.class);
        click(screen.findViewById(R.id.ll_endtrip));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("No internet connection", TestSupport.toast());
    }

    @Test
    public void aTripScreenLeftWithBackHearsNoMore() {
        // After Back, a completed-ride event must start nothing; settle(1500) runs between the
        // event and the check, so a late reaction would still be caught.
        TestSupport.back(screen);
        console("complete", "bookingId=" + booking);
        TestSupport.settle(1500);
        org.junit.Assert.assertNull(TestSupport.nextStarted());
    }

    @Test
    public void rideCompletedByTheDriverOpensRating() {
        // Here the screen stays open, so the driver's completion must open rating.
        console("complete", "bookingId=" + booking);
        assertEquals(RatingDriver.class.getName(), TestSupport.awaitStarted("rating").getComponent().getClassName());
    }
}
