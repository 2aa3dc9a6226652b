/*
 * Tests the Home screen with cust1 signed in and the device at Park Street: finding the user, the
 * service-area check that gates Done, place search for pickup and destination, nearby vehicle
 * markers driven by console move and offline reports, the navigation drawer, logout and the
 * redirect that an open booking causes on start. homeAtParkStreet is the common entry and returns
 * only once the pickup address and service area are in. search and awaitVehicle wrap the waits
 * that place lookups and vehicle reports need.
 */
package com.app.easy2way.passenger.features.home;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static com.app.easy2way.passenger.TestSupport.console;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.about_us.AboutUs;
import com.app.easy2way.passenger.features.contact_us.ContactUs;
import com.app.easy2way.passenger.features.help.HelpActivity;
import com.app.easy2way.passenger.features.history.HistoryActivity;
import com.app.easy2way.passenger.features.login.LoginActivity;
import com.app.easy2way.passenger.features.privacy_policy.PrivacyPolicy;
import com.app.easy2way.passenger.features.profileManage.ProfileViewActivity;
import com.app.easy2way.passenger.features.subscriptions.BoughtSubscriptionActivity;
import com.app.easy2way.passenger.features.terms_and_conditions.TermsAndConditions;
import com.app.easy2way.passenger.features.tripmanage.OnTripActivity;
import com.app.easy2way.passenger.features.tripmanage.RatingDriver;
import com.app.easy2way.passenger.features.tripmanage.TripArriveStartActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
    }

    /** Home at Park Street once the pickup address and the service area are in. */
    private HomeActivity homeAtParkStreet() {
        HomeActivity home = TestSupport.open(HomeActivity.class);
        TextView pickup = home.findViewById(R.id.tv_picklocation);
        // Started services are run on each poll because the pickup address only fills in once they
        // run; the expected text joins the device's street and city with " , ".
        await("the pickup address", () -> {
            TestSupport.runStartedServices();
            return pickup.getText().toString().equals("12 Park Street , Kolkata");
        });
        await("the service area", () -> home.findViewById(R.id.btn_done).isEnabled());
        TestSupport.settle(500);
        return home;
    }

    @Test
    public void findsTheUserInsideAServiceArea() {
        HomeActivity home = homeAtParkStreet();
        assertEquals(new LatLng(22.5526, 88.3525), TestSupport.mapOf(home).getCameraPosition().target);
        assertFalse(TestSupport.texts(home).contains("No Service in this area"));
    }

    @Test
    public void outsideEveryServiceAreaThereIsNoService() {
        // The device is moved well away from Park Street before Home is built, so the first check
        // finds no service area and Done stays disabled.
        TestSupport.deviceAt(23.5, 87.0, "Bankura Road", "Bankura");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await("no service", () -> TestSupport.texts(home).contains("No Service in this area"));
        assertFalse(home.findViewById(R.id.btn_done).isEnabled());
    }

    @Test
    public void aServiceAreaFoundAfterANetworkFailureEnablesDone() throws Exception {
        // With the backend down the service-area request fails and Done stays disabled; once it is
        // back, moving the camera near Park Street must bring a new check that enables Done.
        TestSupport.backendDown();
        HomeActivity home = TestSupport.open(HomeActivity.class);
        android.view.View done = home.findViewById(R.id.btn_done);
        await("the network failure", () -> !done.isEnabled());
        TestSupport.backend();
        TestSupport.mapOf(home).animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(22.553, 88.352), 16));
        await("the service area", done::isEnabled);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The place search, opened full screen over Home, and the time after its result: address look-ups included. */
    private static void search(HomeActivity home, int field, String query) {
        click(home.findViewById(field));
        TestSupport.choosePlace(home, query);
        // Settling, running started services and settling again lets the chosen place's address
        // lookup finish and reach the screen before the caller asserts.
        TestSupport.settle(300);
        TestSupport.runStartedServices();
        TestSupport.settle(300);
    }

    @Test
    public void placesPickedInTheSearchHold() {
        // Address lookups at these coordinates return these names, which the fields must show
        // after each search.
        TestSupport.addressAt(22.5839, 88.3425, "Howrah Station");
        TestSupport.addressAt(22.5697, 88.4094, "Salt Lake Stadium");
        HomeActivity home = homeAtParkStreet();
        search(home, R.id.tv_picklocation, "Howrah");
        assertEquals("Howrah Station", text(home, R.id.tv_picklocation));
        assertEquals(new LatLng(22.5839, 88.3425), home.source_latlng);

        // Picking a destination must leave the pickup text and coordinates as chosen and move the
        // camera to the destination.
        search(home, R.id.tv_dest, "stadium");
        assertEquals("Salt Lake Stadium", text(home, R.id.tv_dest));
        assertEquals(new LatLng(22.5697, 88.4094), home.dest_latlng);
        assertEquals("Howrah Station", text(home, R.id.tv_picklocation));
        assertEquals(new LatLng(22.5839, 88.3425), home.source_latlng);
        assertEquals(new LatLng(22.5697, 88.4094), TestSupport.mapOf(home).getCameraPosition().target);

        // Opening the destination search and backing out of it clears the destination: the field
        // returns to Where to and dest_latlng to null.
        click(home.findViewById(R.id.tv_dest));
        TestSupport.roundTrip(home, Activity::onBackPressed);
        assertEquals("Where to", text(home, R.id.tv_dest));
        assertNull(home.dest_latlng);
    }

    @Test
    public void doneOpensTheVehicleChoiceWithBothPoints() {
        TestSupport.addressAt(22.5448, 88.3426, "Victoria Memorial");
        HomeActivity home = homeAtParkStreet();
        click(home.findViewById(R.id.btn_done));
        // Done without a destination is refused with a toast.
        assertEquals("Select destination location", TestSupport.toast());

        search(home, R.id.tv_dest, "Victoria");
        click(home.findViewById(R.id.btn_done));
        // With both points set, Done starts the vehicle choice carrying both coordinates and both
        // addresses as extras under these keys.
        Intent next = TestSupport.nextStarted();
        assertEquals(CarSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new LatLng(22.5526, 88.3525), next.getParcelableExtra("sourceLatLng"));
        assertEquals(new LatLng(22.5448, 88.3426), next.getParcelableExtra("destLatLng"));
        assertEquals("12 Park Street , Kolkata", next.getStringExtra("sourceAddress"));
        assertEquals("Victoria Memorial", next.getStringExtra("destAddress"));
    }

    /**
     * Finds the vehicle by its bike icon resource, returning the first such marker or null when
     * none carries that icon.
     */
    private static Marker vehicleMarker(GoogleMap map) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon() != null && marker.getIcon().resourceId == R.drawable.ic_bike3) return marker;
        }
        return null;
    }

    /** drv1 reports near Park Street until its marker shows: the first reports may come before the subscription. */
    private static void awaitVehicle(GoogleMap map) {
        await("the vehicle", () -> {
            console("move", "driverId=drv1&lat=22.553&lng=88.353");
            return vehicleMarker(map) != null;
        });
    }

    @Test
    public void nearbyVehiclesAppearMoveAndGo() throws Exception {
        HomeActivity home = homeAtParkStreet();
        GoogleMap map = TestSupport.mapOf(home);
        awaitVehicle(map);
        console("move", "driverId=drv1&lat=22.556&lng=88.357");
        // Positions are compared within 1e-6 degrees, about 0.1 m of latitude.
        await("the vehicle to move", () -> Math.abs(vehicleMarker(map).getPosition().latitude - 22.556) < 1e-6
                && Math.abs(vehicleMarker(map).getPosition().longitude - 88.357) < 1e-6);
        // An offline report must remove the marker.
        console("offline", "driverId=drv1");
        await("the vehicle to go", () -> vehicleMarker(map) == null);
    }

    @Test
    public void vehiclesStillMoveAfterTheServiceAreaIsFoundAgain() {
        HomeActivity home = homeAtParkStreet();
        GoogleMap map = TestSupport.mapOf(home);
        awaitVehicle(map);
        // Panning to the far point loses the service area and panning back finds it again; vehicle
        // reports must still move markers after the area is found a second time.
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(23.5, 87.0), 16));
        await("no service", () -> TestSupport.texts(home).contains("No Service in this area"));
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(22.5526, 88.3525), 16));
        await("the service area again", () -> home.findViewById(R.id.btn_done).isEnabled());
        awaitVehicle(map);
        console("move", "driverId=drv1&lat=22.556&lng=88.357");
        await("the vehicle to move", () -> Math.abs(vehicleMarker(map).getPosition().latitude - 22.556) < 1e-6);
    }

    @Test
    public void eachVehicleMessageIsHandledOnce() {
        HomeActivity home = homeAtParkStreet();
        // The singleton is subscribed again to the area and user channels and given a recording
        // callback, so a repeated subscription that delivered one report twice would show as two
        // calls.
        PubnubSingleTonManager manager = PubnubSingleTonManager.getInstance(home);
        manager.subscribeChannels(java.util.Arrays.asList(PubnubSingleTonManager.AREA_CHANNEL_NAME, PubnubSingleTonManager.USERID_CHANNEL_NAME));
        // A copy-on-write list, so the callback can append while await and the final assertion
        // read it.
        java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
        manager.setMapCallback(new PubnubSingleTonManager.UpdateMapCallback() {
            public void addMarker(com.app.easy2way.passenger.shared.TransportDataBean car) { calls.add("add"); }
            public void updateMarker(com.app.easy2way.passenger.shared.TransportDataBean car, LatLng previous) { calls.add("update"); }
            public void removeMarker(com.app.easy2way.passenger.shared.TransportDataBean car) { calls.add("remove"); }
            public void onAccptedBooking(String driverId, Double driverLat, Double driverLng) { }
        });
        await("the vehicle", () -> {
            console("move", "driverId=drv1&lat=22.553&lng=88.353");
            return calls.contains("add");
        });
        // Settling before clearing lets late copies of the add report land first, and settling
        // after the update gives any second delivery time to appear.
        TestSupport.settle(500);
        calls.clear();
        console("move", "driverId=drv1&lat=22.556&lng=88.357");
        await("the move", () -> calls.contains("update"));
        TestSupport.settle(500);
        // Exactly one update and nothing else: a doubled delivery or a remove followed by an add
        // would break this.
        assertEquals(java.util.Collections.singletonList("update"), calls);
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() {
        // The stored version 1.0 is expected as v1.0 in the drawer.
        SharedPrefHelper.putSharedPreferencesString(org.robolectric.RuntimeEnvironment.getApplication(), "current_app_version", "1.0");
        HomeActivity home = homeAtParkStreet();
        click(home.findViewById(R.id.iv_nav_menu));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        await("the drawer to slide open", () -> {
            drawer.computeScroll(); // what each drawn frame does on a device
            return drawer.isDrawerOpen(android.view.Gravity.START);
        });
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Ravi", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("v1.0", ((TextView) home.findViewById(R.id.tv_currentVersion)).getText().toString());
        // The header picture opens the profile screen.
        click(nav.getHeaderView(0).findViewById(R.id.iv_dp));
        assertEquals(ProfileViewActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // Menu item ids paired with the screen each must start; every item is checked against the
        // next started intent, so each must start exactly its own screen.
        Object[][] items = {{R.id.nav_bookHistory, HistoryActivity.class}, {R.id.nav_subscription, BoughtSubscriptionActivity.class},
                {R.id.nav_help, HelpActivity.class}, {R.id.nav_about_us, AboutUs.class}, {R.id.nav_contact_us, ContactUs.class},
                {R.id.nav_pp, PrivacyPolicy.class}, {R.id.nav_tos, TermsAndConditions.class}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((int) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), TestSupport.nextStarted().getComponent().getClassName());
        }
        // Payment starts no screen and only shows the Under Development notice.
        nav.getMenu().performIdentifierAction(R.id.nav_payment, 0);
        await("the payment notice", () -> TestSupport.texts(home).contains("Under Development"));
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        HomeActivity home = homeAtParkStreet();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout starts login and empties the stored user_id.
        Intent login = TestSupport.awaitStarted("login");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", SharedPrefHelper.getSharedPreferencesString(home, "user_id", ""));
    }

    @Test
    public void openBookingSendsHomeToItsTripScreen() throws Exception {
        // Each open booking status paired with the screen Home must send the user to.
        String[][] routes = {
                {"customerAccepted", TripArriveStartActivity.class.getName()},
                {"driverArrived", TripArriveStartActivity.class.getName()},
                {"rideStart", OnTripActivity.class.getName()},
                {"rideCompleted", RatingDriver.class.getName()}};
        for (String[] route : routes) {
            // backend() is called again each round, before one booking is created in that status
            // and a fresh Home is built.
            TestSupport.backend();
            TestSupport.bookingIn(route[0]);
            Robolectric.buildActivity(HomeActivity.class).setup();
            assertEquals(route[0], route[1], TestSupport.awaitStarted(route[1]).getComponent().getClassName());
        }
        TestSupport.backend();
        // A driverAccepted booking is not yet confirmed by the user, so Home stays: nothing is
        // started and Home is not finishing.
        TestSupport.bookingIn("driverAccepted");
        HomeActivity home = homeAtParkStreet();
        assertNull("a booking not yet confirmed keeps Home", TestSupport.nextStarted());
        assertFalse(home.isFinishing());
    }
}
