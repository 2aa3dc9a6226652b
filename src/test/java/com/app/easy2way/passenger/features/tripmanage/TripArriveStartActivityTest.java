/*
 * Robolectric tests of the screen shown while the driver comes to the pickup, opened for a booking
 * in the customerAccepted state. They check the ride card against the booking (ride code, fare,
 * destination, vehicle, driver name and rating). They check the route and markers as console moves
 * the driver. They also check each way the screen is left: the driver starts the trip (on-trip
 * screen), the driver cancels (home), the passenger cancels with a reason (invoice, then home),
 * the destination is changed, or the driver is called. A screen left with Back must ignore a later
 * cancel, and a refresh with the status unchanged must start nothing.
 */
package com.app.easy2way.passenger.features.tripmanage;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static com.app.easy2way.passenger.TestSupport.console;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@RunWith(RobolectricTestRunner.class)
public class TripArriveStartActivityTest {
    private TripArriveStartActivity screen;
    private String booking;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
        screen = TestSupport.tripScreen("customerAccepted");
        booking = SharedPrefHelper.getSharedPreferencesString(screen, "booking_id", "");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theMapHasRoomAboveTheRideCard() {
        TestSupport.assertMapHasRoom(screen, R.id.fare_text, R.id.name, R.id.dest_address, R.id.change_btn,
                R.id.payment_type, R.id.payment_type_change, R.id.ll_driver, R.id.ll_cancel);
    }

    @Test
    public void driverOnTheWayShowsTheRideAndFollowsTheDriver() {
        // The label is "RideCode:", a line break, then the crn stored in preferences.
        assertEquals("RideCode:\n" + SharedPrefHelper.getSharedPreferencesString(screen, "crn", ""), text(R.id.ridecode));
        assertEquals("₹28", text(R.id.fare_text));
        assertEquals("Victoria Memorial", text(R.id.dest_address));
        assertEquals("WB01AB1234", text(R.id.btn_vehicleNumber));
        assertEquals("Hero Optima", text(R.id.makemodel));
        assertEquals("Red", text(R.id.tv_colour));
        await("the driver's profile", () -> text(R.id.name).equals("Suresh"));
        // The driver's rating is compared as a float within 0.01 of 4.5.
        assertEquals(4.5f, ((MaterialRatingBar) screen.findViewById(R.id.rating_bar)).getRating(), 0.01);
        GoogleMap map = TestSupport.mapOf(screen);
        // At least one polyline, the route, must be on the map.
        await("the route", () -> !map.getPolylines().isEmpty());

        // Each evaluation sends drv1 to 22.5600, 88.3525 again until the pickup time reads 2 mins;
        // after that the map must hold two markers.
        await("the driver's position", () -> {
            console("move", "driverId=drv1&lat=22.5600&lng=88.3525");
            return text(R.id.tv_pickup_time).equals("2 mins");
        });
        assertEquals(2, map.getMarkers().size());

        // The pull must finish refreshing; the booking is still customerAccepted, so no screen may
        // start.
        TestSupport.pull((SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout));
        await("the refresh", () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout)).isRefreshing());
        assertNull("an unchanged status keeps the screen", TestSupport.nextStarted());

        // The driver's start event for this booking must open the on-trip screen.
        console("start", "bookingId=" + booking);
        assertEquals(OnTripActivity.class.getName(), TestSupport.awaitStarted("the trip").getComponent().getClassName());
    }

    @Test
    public void withNoPickupAddressTheMapStillFollowsTheDriver() throws Exception {
        // Placed with no address, the device gives no pickup address, and after the driver's move
        // the map must hold one marker instead of two.
        TestSupport.backend();
        TestSupport.deviceAt(22.5526, 88.3525);
        screen = TestSupport.tripScreen("customerAccepted");
        await("the driver's position", () -> {
            console("move", "driverId=drv1&lat=22.5600&lng=88.3525");
            return text(R.id.tv_pickup_time).equals("2 mins");
        });
        assertEquals(1, TestSupport.mapOf(screen).getMarkers().size());
    }

    @Test
    public void aTripScreenLeftWithBackHearsNoMore() {
        // After Back, a cancel event must start nothing, even after settle(1500).
        TestSupport.back(screen);
        console("cancel", "bookingId=" + booking);
        TestSupport.settle(1500);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void driverCancelsAndHomeOpens() {
        console("cancel", "bookingId=" + booking);
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home").getComponent().getClassName());
    }

    @Test
    public void cancelWithAReasonShowsTheCancellationInvoice() {
        // Cancel opens a reasons dialog, where reason 4 is picked in its spinner and then
        // submitted.
        click(screen.findViewById(R.id.ll_cancel));
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) reasons.findViewById(R.id.spinner)).setSelection(4);
        click(reasons.findViewById(R.id.submit_btn));
        // The condition holds once the latest dialog has a cancellation-charges view, which marks
        // the invoice.
        await("the invoice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_CancellationCharges) != null);
        Dialog invoice = ShadowDialog.getLatestDialog();
        // The ₹25 charge must also be the whole bill, and the backend must record customerCancel
        // for the booking.
        assertEquals("₹25", ((TextView) invoice.findViewById(R.id.tv_CancellationCharges)).getText().toString());
        assertEquals("₹25", ((TextView) invoice.findViewById(R.id.total_bill)).getText().toString());
        assertEquals("customerCancel", TestSupport.statusOf(booking));
        click(invoice.findViewById(R.id.submit_btn));
        // Closing the invoice must start home at once, so nextStarted is read without waiting.
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void paymentModeChangesDuringTheRide() {
        click(screen.findViewById(R.id.payment_type_change));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_card));
        await("the server's answer", () -> "Payment mode changed to CARD".equals(TestSupport.toast()));
        // The new mode must also be kept in preferences under payment_mode.
        assertEquals("CARD", SharedPrefHelper.getSharedPreferencesString(screen, "payment_mode", ""));
    }

    @Test
    public void changeTheDestination() {
        click(screen.findViewById(R.id.change_btn));
        // The trip screen finishes as it hands over; the destination screen is opened from the
        // started intent, and choosing Salt Lake must start the trip screen again.
        assertTrue(screen.isFinishing());
        DestinationChangeActivity change = TestSupport.open(TestSupport.nextStarted());
        assertEquals("Victoria Memorial", ((TextView) change.findViewById(R.id.tv_dest)).getText().toString());
        click(change.findViewById(R.id.tv_dest));
        TestSupport.choosePlace(change, "Salt Lake");
        screen = TestSupport.open(TestSupport.awaitStarted("the trip screen again"));
        assertEquals("Salt Lake Stadium", text(R.id.dest_address));
        // The new destination's latitude must be stored as the string 22.5697 under dest_lat.
        assertEquals("22.5697", SharedPrefHelper.getSharedPreferencesString(screen, "dest_lat", ""));
    }

    @Test
    public void callTheDriver() {
        await("the driver's profile", () -> text(R.id.name).equals("Suresh"));
        click(screen.findViewById(R.id.ll_driver));
        Intent dial = TestSupport.nextStarted();
        // The call must be an ACTION_VIEW on a tel: URI with the driver's number, and the trip
        // screen must stay open.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        assertFalse(screen.isFinishing());
    }
}
