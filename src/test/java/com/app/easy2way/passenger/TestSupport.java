package com.app.easy2way.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/** Runs the app's screens under Robolectric against the stub backend on this machine. */
public class TestSupport {
    public static final String BASE = "http://localhost:5200/";
    private static StubBackend backend;
    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.WeakHashMap<>();

    /** The stub backend in this process, started once and reset to its data file. */
    public static StubBackend backend() throws IOException {
        if (backend == null) backend = StubBackend.start(5200);
        backend.reset();
        forgetFileProviderPaths();
        return backend;
    }

    /** The backend stops answering, until the next backend() starts it again. */
    public static void backendDown() {
        backend.stop();
        backend = null;
    }

    /** Each test's app gets a new data folder, but FileProvider keeps the folders it saw first in a static cache. */
    private static void forgetFileProviderPaths() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts JSON to the stub backend and returns its reply. */
    public static JsonObject post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A driver console action, e.g. console("accept", "bookingId=" + id). */
    public static JsonObject console(String action, String query) {
        return post("console/" + action + "?" + query, "{}");
    }

    /** A booking of customer cust1 by the bike driver drv1 in Kolkata, brought to the given status. */
    public static String bookingIn(String status) {
        console("online", "driverId=drv1&lat=22.553&lng=88.353");
        JsonObject booked = post("api/booking/new", "{\"channel\":\"Kolkataarea1\",\"customerId\":\"cust1\",\"paymentMode\":\"CASH\","
                + "\"sourceAddress\":\"Park Street\",\"sourceLat\":22.5526,\"sourceLng\":88.3525,\"destAddress\":\"Victoria Memorial\","
                + "\"destLat\":22.5448,\"destLng\":88.3426,\"transportationId\":\"58dce1a7ba5d646d2b9a0602\",\"numberOfSeat\":\"\"}");
        String id = booked.getAsJsonObject("data").get("bookingId").getAsString();
        String[] steps = {"driverAccepted", "customerAccepted", "driverArrived", "rideStart", "rideCompleted"};
        for (String step : steps) {
            if (step.equals("customerAccepted")) {
                post("api/customer-booking/accept", "{\"bookingId\":\"" + id + "\"}");
            } else {
                console(step.equals("driverAccepted") ? "accept" : step.equals("driverArrived") ? "arrive"
                        : step.equals("rideStart") ? "start" : "complete", "bookingId=" + id);
            }
            if (step.equals(status)) break;
        }
        return id;
    }

    /** Stores a logged-in user as login does. */
    public static void loggedIn(String userId) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.app.easy2way.passenger.util.SharedPrefHelper.putSharedPreferencesString(app, "user_id", userId);
        com.app.easy2way.passenger.util.SharedPrefHelper.putSharedPreferencesString(app, "user_name", "Ravi");
        com.app.easy2way.passenger.util.SharedPrefHelper.putSharedPreferencesString(app, "user_image", BASE + "uploads/" + userId + ".png");
    }

    /** The device is at this point: location allowed and on, its last fix and the geocoder's answer there. */
    public static void deviceAt(double lat, double lng, String... addressLines) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        DeviceGeocoder.addresses = new ArrayList<>();
        addressAt(lat, lng, addressLines);
    }

    /** The geocoder's address for this point. */
    public static void addressAt(double lat, double lng, String... addressLines) {
        android.location.Address address = new android.location.Address(java.util.Locale.getDefault());
        for (int i = 0; i < addressLines.length; i++) address.setAddressLine(i, addressLines[i]);
        address.setSubLocality(addressLines.length > 0 ? addressLines[0] : null);
        address.setLocality(addressLines.length > 1 ? addressLines[1] : null);
        address.setLatitude(lat);
        address.setLongitude(lng);
        if (addressLines.length > 0) DeviceGeocoder.addresses.add(address);
    }

    /** Runs the intent services the app started, as the system would. */
    public static void runStartedServices() {
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends android.app.IntentService> type =
                        Class.forName(service.getComponent().getClassName()).asSubclass(android.app.IntentService.class);
                Robolectric.buildIntentService(type, service).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The map the screen shows (the stand-in keeps it in its fragment). */
    public static com.google.android.gms.maps.GoogleMap mapOf(androidx.fragment.app.FragmentActivity activity) {
        try {
            java.lang.reflect.Field field = com.google.android.gms.maps.SupportMapFragment.class.getDeclaredField("map");
            field.setAccessible(true);
            return (com.google.android.gms.maps.GoogleMap) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user picks a place on the place search screen the caller opened. */
    public static void choosePlace(Activity caller, String query) {
        roundTrip(caller, search -> {
            android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
            ((android.widget.EditText) layout.getChildAt(0)).setText(query);
            click(layout.getChildAt(1));
            android.widget.ListView list = (android.widget.ListView) layout.getChildAt(2);
            await("places for " + query, () -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        });
    }

    /** The screen Home sends the user to for a booking of cust1 in this status, opened. */
    public static <T extends Activity> T tripScreen(String status) {
        bookingIn(status);
        Robolectric.buildActivity(com.app.easy2way.passenger.features.home.HomeActivity.class).setup();
        return open(awaitStarted("the trip screen"));
    }

    /** The status of a booking in the backend. */
    public static String statusOf(String bookingId) {
        for (com.google.gson.JsonElement b : console("state", "").getAsJsonArray("bookings")) {
            JsonObject booking = b.getAsJsonObject();
            if (booking.get("bookingId").getAsString().equals(bookingId)) return booking.get("bookingStatus").getAsString();
        }
        return null;
    }

    /** As the screen is laid out, its map frame has at least a third of the height, and each view is wholly shown. */
    public static void assertMapHasRoom(Activity screen, int... shown) {
        settle(100);
        int map = screen.findViewById(R.id.map_frame).getHeight(), height = screen.getWindow().getDecorView().getHeight();
        if (map * 3 < height) throw new AssertionError("the map has " + map + " of " + height);
        for (int id : shown) {
            View view = screen.findViewById(id);
            android.graphics.Rect seen = new android.graphics.Rect();
            if (!view.getGlobalVisibleRect(seen) || seen.height() != view.getHeight()) {
                throw new AssertionError(view.getResources().getResourceEntryName(id) + " is not wholly on the screen");
            }
        }
    }

    /** A user's pull on a pull-to-refresh layout. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a list shows, once laid out. */
    public static List<View> rows(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Signs the installed package, as every installed app is signed on a device. */
    public static void signPackage() {
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0123456789abcdef")};
    }

    /** True when some backend already answers on the port. */
    public static boolean backendAnswers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "api/about").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lets the main looper and the clock run until the condition holds; fails after 15 s of real time. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for a while of real time, so replies already on their way arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap on a view, and what the tap posts. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that shows exactly this text. */
    public static View viewWithText(Activity activity, String text) {
        View[] found = new View[1];
        find(activity.getWindow().getDecorView(), text, found);
        if (found[0] == null) throw new AssertionError("no view shows " + text + " in " + texts(activity));
        return found[0];
    }

    private static void find(View view, String text, View[] found) {
        if (found[0] == null && view instanceof TextView && text.equals(((TextView) view).getText().toString())) found[0] = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /**
     * Opens the full-screen screen the caller started for a result, lets the user act on it, and hands its result back,
     * through the lifecycle the system gives both: the caller is paused and stopped under it; on its close the caller
     * is restarted, started, handed the result and resumed, and the closed screen is stopped and destroyed.
     */
    public static void roundTrip(Activity caller, java.util.function.Consumer<Activity> user) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("nothing was started for a result");
        nextStarted();
        Activity screen = openOver(caller, started.intent);
        user.accept(screen);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<?> below = controllers.get(caller);
        controllers.get(screen).pause();
        below.restart();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        below.resume();
        controllers.get(screen).stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a full-screen screen over the caller, which the system pauses and stops under it. */
    public static <T extends Activity> T openOver(Activity caller, Intent intent) {
        controllers.get(caller).pause();
        T screen = open(intent);
        controllers.get(caller).stop();
        return screen;
    }

    /** The user switches to another app: the system pauses and stops the screen. */
    public static void background(Activity screen) {
        controllers.get(screen).pause().stop();
    }

    /** The system recreates the screen, as on a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(screen);
        T again = controller.recreate().get();
        controllers.put(again, controller);
        return again;
    }

    /** The user leaves the screen with back; the system pauses, stops and destroys it. */
    public static void back(Activity screen) {
        screen.onBackPressed();
        controllers.get(screen).pause().stop().destroy();
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as the system does. */
    public static void broadcast(Intent intent) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        await(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Opens a screen as its launcher entry or another app would. */
    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The resource names of the screen's visible views. */
    public static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), null, ids);
        return ids;
    }

    private static void collect(View view, List<String> texts, List<String> ids) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (ids != null && view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            ids.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (texts != null && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, ids);
        }
    }
}
