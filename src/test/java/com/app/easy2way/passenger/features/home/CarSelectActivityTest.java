/*
 * Tests the vehicle choice and booking flow that begins when Done is pressed on Home with Victoria
 * Memorial as destination. Each test reaches the screen through chooseVehicle, and the booking
 * tests go on through request, which puts drv1 online near the pickup and waits for the searching
 * panel. Drivers are played by console commands (online, move, accept, reject, circulate).
 * Outcomes are read from the screen, the panel fragment over the content view, shared preferences
 * and the booking status on the backend. Simulated time is advanced on the main looper to reach
 * the search and offer time limits.
 */
package com.app.easy2way.passenger.features.home;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static com.app.easy2way.passenger.TestSupport.console;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CarSelectActivityTest {
    /**
     * Set by chooseVehicle and replaced by recreate; text, panel and bookingId all read from it.
     */
    private CarSelectActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
        // Gives every media source a 60000 ms duration and no preparation delay, so the tones
        // played by the booking panels can be prepared under Robolectric's media player.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** From Home at Park Street to the vehicle choice for a ride to Victoria Memorial. */
    private CarSelectActivity chooseVehicle() {
        HomeActivity home = TestSupport.open(HomeActivity.class);
        // Started services are run on each poll so that the pickup address can arrive, and Done is
        // enabled only once the service area is known.
        await("the service area", () -> {
            TestSupport.runStartedServices();
            return home.findViewById(R.id.btn_done).isEnabled() && ((TextView) home.findViewById(R.id.tv_picklocation)).length() > 0;
        });
        TestSupport.settle(500);
        click(home.findViewById(R.id.tv_dest));
        TestSupport.choosePlace(home, "Victoria");
        click(home.findViewById(R.id.btn_done));
        // The vehicle choice is opened from the intent that Done started, with Home as the screen
        // beneath it.
        screen = TestSupport.openOver(home, TestSupport.nextStarted());
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void routeFaresAndVehicleTypes() {
        chooseVehicle();
        GoogleMap map = TestSupport.mapOf(screen);
        await("the route", () -> !map.getPolylines().isEmpty());
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        // Only the e-car fare is awaited, so the other two fares must already be set by the time
        // it shows.
        await("the fares", () -> text(R.id.e_car_approx_fare).startsWith("₹"));
        assertEquals("₹59", text(R.id.e_car_approx_fare));
        assertEquals("₹29", text(R.id.e_scooter_approx_fare));
        assertEquals("₹37", text(R.id.e_riksaw_approx_fare));

        // Each vehicle card changes the request button's label, and only Auto/Toto shows the seat
        // count row.
        click(screen.findViewById(R.id.ll_ecar));
        assertEquals("Request e-Car", text(R.id.btn_request));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_number_of_seats).getVisibility());
        click(screen.findViewById(R.id.ll_eriksahw));
        assertEquals("Request Auto/Toto", text(R.id.btn_request));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_number_of_seats).getVisibility());
        click(screen.findViewById(R.id.ll_escooter));
        assertEquals("Request Bike", text(R.id.btn_request));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_number_of_seats).getVisibility());
    }

    @Test
    public void tappingAMarkerShowsThePickupTimeOfTheNearestVehicle() {
        chooseVehicle();
        GoogleMap map = TestSupport.mapOf(screen);
        // The first marker is the pickup; with no vehicle near, its snippet says no cab is
        // available.
        Marker pickup = map.getMarkers().get(0);
        map.tapMarker(pickup);
        assertEquals("No cab available", pickup.getSnippet());
        // drv1 is reported about 0.0074° north of the pickup on each poll until the map holds more
        // than two markers.
        await("a vehicle on the map", () -> {
            console("move", "driverId=drv1&lat=22.5600&lng=88.3525");
            return map.getMarkers().size() > 2;
        });
        map.tapMarker(pickup);
        // The snippet is only rewritten by a tap, so the second tap has to come after the vehicle
        // appears; the same estimate fills tv_estimatedTime.
        await("the pickup time", () -> "Pick up time : 2 mins".equals(pickup.getSnippet()));
        assertEquals("2 mins", text(R.id.tv_estimatedTime));
    }

    @Test
    public void paymentModeFromThePopupAndTheRadioGroup() {
        chooseVehicle();
        // The payment popup is a dialog, reached through Robolectric's latest dialog; choosing DOT
        // Wallet shows DOT WALLET but stores WALLET under payment_mode.
        click(screen.findViewById(R.id.payment_mode));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_DOTWallet));
        assertEquals("DOT WALLET", text(R.id.payment_text));
        assertEquals("WALLET", SharedPrefHelper.getSharedPreferencesString(screen, "payment_mode", ""));
        click(screen.findViewById(R.id.payment_mode));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_card));
        assertEquals("CARD", text(R.id.payment_text));
        click(screen.findViewById(R.id.rb_card));
        assertEquals("CARD", SharedPrefHelper.getSharedPreferencesString(screen, "payment_mode", ""));
        click(screen.findViewById(R.id.rb_cash));
        assertEquals("CASH", SharedPrefHelper.getSharedPreferencesString(screen, "payment_mode", ""));
    }

    /** A view of the booking panel shown over the screen. */
    private View panel(int id) {
        // The booking panels are framework fragments placed in android.R.id.content, so their
        // views are looked up through that fragment's own view.
        return screen.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(id);
    }

    private String bookingId() {
        return SharedPrefHelper.getSharedPreferencesString(screen, "booking_id", "");
    }

    /** Requests a bike with drv1 online near the pickup and waits for the searching panel. */
    private void request() {
        // drv1 goes online about 0.0014° north and 0.0005° east of the pickup, roughly 160 m in a
        // straight line, which matches the 1 mins and 0.2 km asserted later.
        console("online", "driverId=drv1&lat=22.5540&lng=88.3530");
        chooseVehicle();
        click(screen.findViewById(R.id.btn_request));
        // The searching panel is up once cpb_booking is in the hierarchy and a booking id has been
        // stored; the driver's time and distance fill in afterwards.
        await("the searching panel", () -> screen.findViewById(R.id.cpb_booking) != null && !bookingId().isEmpty());
        TextView time = screen.findViewById(R.id.tv_time);
        await("the driver's time and distance", () -> time.length() > 0);
    }

    @Test
    public void bookARideTheDriverAcceptsAndTheUserConfirms() {
        request();
        assertEquals("1 mins", text(R.id.tv_time));
        assertEquals("0.2 km", text(R.id.tv_distance));
        console("accept", "bookingId=" + bookingId());
        await("the confirm panel", () -> screen.findViewById(R.id.tv_rideFare) != null);
        assertEquals("₹28", text(R.id.tv_rideFare));
        String id = bookingId();
        // Tapping iv_map on the confirm panel confirms the ride: the trip screen starts and the
        // booking becomes customerAccepted.
        click(screen.findViewById(R.id.iv_map));
        Intent trip = TestSupport.awaitStarted("the trip screen");
        assertEquals(TripArriveStartActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("customerAccepted", TestSupport.statusOf(id));
        // Forty simulated seconds pass the searching panel's time limit, which must neither cancel
        // the confirmed booking nor start another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        TestSupport.settle(300);
        assertEquals("the searching panel's time changes nothing", "customerAccepted", TestSupport.statusOf(id));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void theConfirmPanelMeasuresFromTheDriverWhoAccepted() {
        console("online", "driverId=drv4&lat=22.5580&lng=88.3600");
        request();
        // drv4 is online farther from the pickup; after circulation it is the accepting driver, so
        // the offer's arguments must hold drv4's position and not drv1's.
        console("circulate", "bookingId=" + bookingId());
        console("accept", "bookingId=" + bookingId());
        await("the confirm panel", () -> screen.findViewById(R.id.tv_rideFare) != null);
        android.os.Bundle offer = screen.getFragmentManager().findFragmentById(android.R.id.content).getArguments();
        assertEquals(22.5580, offer.getDouble("driverLat"), 1e-9);
        assertEquals(88.3600, offer.getDouble("driverLng"), 1e-9);
    }

    @Test
    public void backOnTheSearchingPanelAfterARotation() {
        request();
        // The screen is recreated as on rotation while the searching panel is up, and back on the
        // restored panel must not throw, which is all this test checks.
        screen = TestSupport.recreate(screen);
        click(panel(R.id.iv_back));
    }

    @Test
    public void anOfferThatRunsOutInTheBackgroundFreesItsTone() {
        request();
        // The offer arrives while the screen is in the background; after 30 simulated seconds it
        // runs out, Home starts, and the tone's player must be in END, the state that release
        // leaves it in.
        TestSupport.background(screen);
        console("accept", "bookingId=" + bookingId());
        await("the confirm panel", () -> screen.getFragmentManager().findFragmentById(android.R.id.content) instanceof BookingDialogFragmentSecond);
        android.media.MediaPlayer tone = ((BookingDialogFragmentSecond) screen.getFragmentManager().findFragmentById(android.R.id.content)).mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home after the offer's time").getComponent().getClassName());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(tone).getState());
    }

    @Test
    public void bookingOutcomesThatEndAtHome() throws Exception {
        chooseVehicle();
        click(screen.findViewById(R.id.btn_request));
        // No driver is online for this first request, so the screen reports that none is
        // available.
        await("no driver", () -> TestSupport.texts(screen).contains("No driver is available near you"));

        request();
        String refused = bookingId();
        // A driver rejection sends the user home and leaves the booking driverCancelled.
        console("reject", "bookingId=" + refused);
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home after no driver").getComponent().getClassName());
        assertEquals("driverCancelled", TestSupport.statusOf(refused));

        // backend() is called before each later request, so every outcome starts its own booking
        // from the same state.
        TestSupport.backend();
        request();
        String unanswered = bookingId();
        // Forty simulated seconds with no answer end the search: Home starts, the searching panel
        // is gone and the booking becomes customerCancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home after the search time").getComponent().getClassName());
        assertNull(screen.findViewById(R.id.cpb_booking));
        assertEquals("customerCancel", TestSupport.statusOf(unanswered));

        TestSupport.backend();
        request();
        String cancelled = bookingId();
        // Back on the searching panel cancels the booking.
        click(panel(R.id.iv_back));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home after cancel").getComponent().getClassName());
        assertEquals("customerCancel", TestSupport.statusOf(cancelled));

        TestSupport.backend();
        request();
        console("accept", "bookingId=" + bookingId());
        await("the confirm panel", () -> screen.findViewById(R.id.tv_rideFare) != null);
        String rejected = bookingId();
        // Back on the confirm panel, after the driver accepted, cancels as well.
        click(panel(R.id.iv_back));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home after reject").getComponent().getClassName());
        assertEquals("customerCancel", TestSupport.statusOf(rejected));
    }
}
