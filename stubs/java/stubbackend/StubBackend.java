// Stand-in for the app's REST server, its realtime channel service (for the PubNub stand-in), the
// Google web services it calls (Distance Matrix, Directions, the Play Store page) and the driver's
// app (the console), none of which can be had here. JDK HttpServer + Gson on port 5200 (setting
// stub.port), an in-memory store seeded from stub-backend-data.json (setting stub.data for another
// file; stub.store_version overrides the store's version). Start it with
// `mvn -q compile exec:java -Dexec.mainClass=stubbackend.StubBackend`, or in-process
// with StubBackend.start(port).
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StubBackend {
    private static final String IMAGE_PATH = "uploads/";
    private final Random random = new Random();
    private final HttpServer server;
    private JsonObject data;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<JsonObject> bookings = new ArrayList<>();
    private final List<JsonObject> helpMessages = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, JsonObject> online = new HashMap<>();
    private long lastT;
    private int counter;
    private String origin;

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = Integer.parseInt(System.getProperty("stub.port", "5200"));
        start(port);
        System.out.println("Stub backend on http://localhost:" + port + "/ (console: /console/...)");
        Thread.currentThread().join();
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the data file and forgets everything done since. */
    public synchronized void reset() throws IOException {
        String file = System.getProperty("stub.data");
        try (Reader in = file != null ? Files.newBufferedReader(Paths.get(file))
                : new InputStreamReader(StubBackend.class.getResourceAsStream("/stub-backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        images.clear();
        otps.clear();
        bookings.clear();
        helpMessages.clear();
        online.clear();
        for (JsonElement e : data.getAsJsonArray("customers")) seedPhoto(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("drivers")) seedPhoto(e.getAsJsonObject());
        notifyAll();
    }

    private void seedPhoto(JsonObject person) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/stub-photo.png")) {
            images.put(person.get("profilePicture").getAsString(), readAll(in));
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(IMAGE_PATH) && images.containsKey(path.substring(IMAGE_PATH.length()))) {
                send(ex, 200, "image/png", images.get(path.substring(IMAGE_PATH.length())));
            } else if (path.equals("maps/api/staticmap")) {
                try (InputStream in = StubBackend.class.getResourceAsStream("/stub-photo.png")) {
                    send(ex, 200, "image/png", readAll(in));
                }
            } else if (path.equals("channels/subscribe")) {
                json(ex, subscribe(query));
            } else if (path.startsWith("api/") && isPage(path.substring(4))) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(4)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("store/apps/details")) {
                String html = "<html><body><h1>" + query.get("id") + "</h1><div itemprop=\"softwareVersion\"> "
                        + System.getProperty("stub.store_version", data.get("storeVersion").getAsString()) + " </div></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement reply;
                synchronized (this) {
                    origin = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
                    reply = route(path, query, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    json(ex, reply);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, JsonElement reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** The text parts of a multipart body, and each file part's bytes under "file:" + its name. */
    private static Map<String, Object> parseMultipart(String contentType, byte[] body) {
        Map<String, Object> parts = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            String name = headers.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                parts.put("file:" + name, value.getBytes(StandardCharsets.ISO_8859_1));
                parts.put("filename:" + name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    private static JsonObject reply(int isSuccess, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isSuccess", isSuccess);
        reply.addProperty("message", message);
        if (payload != null) reply.add("data", payload);
        return reply;
    }

    private static JsonObject ok(String message, JsonElement payload) {
        return reply(1, message, payload);
    }

    private static JsonObject fail(String message) {
        return reply(0, message, null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) to.addProperty(key, str(from, key));
        return to;
    }

    private JsonObject find(String collection, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray(collection)) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject booking(String bookingId) {
        for (JsonObject b : bookings) if (str(b, "bookingId").equals(bookingId)) return b;
        return null;
    }

    private String nextId(String prefix) {
        return prefix + (++counter) + Long.toHexString(System.nanoTime() & 0xffff);
    }

    // ---------------------------------------------------------------- the app's REST calls

    private JsonElement route(String path, Map<String, String> query, String contentType, byte[] body) throws IOException {
        JsonObject in = new JsonObject();
        Map<String, Object> multipart = null;
        if (contentType != null && contentType.startsWith("multipart/")) {
            multipart = parseMultipart(contentType, body);
            for (Map.Entry<String, Object> e : multipart.entrySet()) {
                if (e.getValue() instanceof String) in.addProperty(e.getKey(), (String) e.getValue());
            }
        } else if (body.length > 0 && contentType != null && contentType.contains("json")) {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) in = parsed.getAsJsonObject();
        }
        if (path.startsWith("console/")) return console(path.substring(8), query);
        switch (path) {
            case "api/customer/normalLogin": {
                JsonObject c = find("customers", "mobileNumber", str(in, "mobileNumber"));
                if (c == null) return fail("This mobile number is not registered");
                if (!str(c, "password").equals(str(in, "password"))) return fail("Wrong password");
                c.addProperty("deviceToken", str(in, "deviceToken"));
                return ok("Login successful", loginData(c));
            }
            case "api/customer/isExists": {
                String key = "FACEBOOK".equals(str(in, "type")) ? "facebookId" : "googleId";
                JsonObject c = find("customers", key, str(in, key));
                if (c == null) return fail("member not exists");
                c.addProperty("deviceToken", str(in, "deviceToken"));
                return ok("Login successful", loginData(c));
            }
            case "api/forgot-password": {
                JsonObject c = find("customers", "email", str(in, "email"));
                return c == null ? fail("No account is registered with " + str(in, "email"))
                        : ok("A link to reset your password has been sent to " + str(in, "email"), null);
            }
            case "api/customer/sendOtpPreRegistration": {
                String mobile = str(in, "mobileNumber");
                if (!mobile.matches("\\d{10}")) return fail("Enter a valid mobile number");
                if (find("customers", "mobileNumber", mobile) != null) return fail("This mobile number is already registered");
                String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
                otps.put(mobile, otp);
                JsonObject payload = new JsonObject();
                payload.addProperty("otp", otp);
                return ok("OTP sent to " + mobile, payload);
            }
            case "api/customer/normalRegistration":
            case "api/customer/socialRegistration":
                return register(in, multipart, path.endsWith("socialRegistration"));
            case "api/customer/get_profile": {
                JsonObject c = find("customers", "_id", str(in, "id"));
                if (c == null) return fail("No such customer");
                JsonObject payload = pick(c, "firstName", "lastName", "address", "email", "city", "state", "mobileNumber",
                        "emergencyContactNumber", "pincode", "profilePicture", "referenceCode");
                payload.addProperty("imageRelativePath", IMAGE_PATH);
                return ok("Profile", payload);
            }
            case "api/driver/get_profile": {
                JsonObject d = find("drivers", "_id", str(in, "id"));
                if (d == null) return fail("No such driver");
                JsonObject payload = pick(d, "firstName", "mobileNumber", "rating", "profilePicture", "emergencyContactNumber");
                payload.addProperty("imageRelativePath", IMAGE_PATH);
                return ok("Driver profile", payload);
            }
            case "api/customer/updateProfile": {
                JsonObject c = find("customers", "_id", str(in, "customerId"));
                if (c == null) return fail("No such customer");
                for (String key : new String[]{"firstName", "lastName", "address", "city", "state", "pincode", "emergencyContactNumber", "email"}) {
                    if (in.has(key)) c.addProperty(key, str(in, key));
                }
                storePhoto(c, multipart);
                return ok("Profile updated", null);
            }
            case "api/customer/updatePassword": {
                JsonObject c = find("customers", "_id", str(in, "customerId"));
                if (c == null) return fail("No such customer");
                if (!str(c, "password").equals(str(in, "oldPassword"))) return fail("Old password is wrong");
                if (str(in, "newPassword").length() < 6) return fail("Password must be at least 6 characters");
                c.addProperty("password", str(in, "newPassword"));
                return ok("Password changed", null);
            }
            case "api/customer/logout":
                return find("customers", "_id", str(in, "customerId")) == null ? fail("No such customer") : ok("Logged out", null);
            case "api/customer/help": {
                if (str(in, "subject").isEmpty() || str(in, "message").isEmpty()) return fail("Subject and message are required");
                helpMessages.add(in);
                return ok("Thank you. We will get back to you soon.", null);
            }
            case "api/customer/review_text_list": {
                JsonArray list = new JsonArray();
                int i = 0;
                for (JsonElement text : data.getAsJsonArray("reviewTexts")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("_id", "review" + (++i));
                    item.add("reviewText", text);
                    list.add(item);
                }
                return ok("Review texts", list);
            }
            case "api/transportation/get_cab_service": {
                JsonObject area = areaAt(num(in, "lat"), num(in, "lng"));
                if (area == null) return fail("No service in this area");
                JsonObject payload = pick(area, "_id", "city_name");
                JsonObject polygon = new JsonObject();
                polygon.add("coordinates", area.get("coordinates"));
                payload.add("lat_lng", polygon);
                return ok("Service available", payload);
            }
            case "api/transportation/getAllServiceRegion": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("areas")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("cityId", str(e.getAsJsonObject(), "cityId"));
                    item.addProperty("cityName", str(e.getAsJsonObject(), "city_name"));
                    list.add(item);
                }
                return ok("Regions", list);
            }
            case "api/transportation/getAllModeOfTransportation": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("transportModes")) list.add(pick(e.getAsJsonObject(), "id", "name"));
                return ok("Modes of transportation", list);
            }
            case "api/booking/estimated_cost": {
                double km = km(num(in, "sourceLat"), num(in, "sourceLng"), num(in, "destLat"), num(in, "destLng"));
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("transportModes")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("transportationName", str(e.getAsJsonObject(), "name"));
                    item.addProperty("totalCost", String.valueOf(Math.round(fare(e.getAsJsonObject(), km) * (1 + taxRate()))));
                    list.add(item);
                }
                return ok("Estimated cost", list);
            }
            case "api/booking/new":
                return newBooking(in);
            case "api/customer-booking/accept": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null || !str(b, "bookingStatus").equals("driverAccepted")) return fail("This booking can't be accepted now");
                b.addProperty("bookingStatus", "customerAccepted");
                return ok("Booking confirmed", null);
            }
            case "api/customer-booking/cancel": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                String status = str(b, "bookingStatus");
                if (status.equals("rideStart") || status.equals("rideCompleted")) return fail("The ride has already started");
                if (status.equals("driverCancelled")) return ok("Booking cancelled", null);
                boolean charged = status.equals("customerAccepted") || status.equals("driverArrived");
                b.addProperty("bookingStatus", "customerCancel");
                b.addProperty("cancellationReason", str(in, "cancellationReason"));
                if (charged) bill(b, 0, data.get("cancellationCharge").getAsDouble());
                return ok(charged ? "Booking cancelled. A cancellation charge applies." : "Booking cancelled", null);
            }
            case "api/customer-booking/change-destination": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                b.addProperty("destLocation", str(in, "destAddress"));
                b.addProperty("dropLat", str(in, "destLat"));
                b.addProperty("dropLng", str(in, "destLng"));
                b.addProperty("rideFare", String.valueOf(Math.round(rideFare(b))));
                return ok("Destination changed to " + str(in, "destAddress"), null);
            }
            case "api/customer-booking/sos": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                b.addProperty("sos", str(in, "lat") + "," + str(in, "lng"));
                return ok("SOS alert sent. Help is on the way.", null);
            }
            case "api/customer-booking/rateDriver": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                double rating = num(in, "rating");
                if (rating < 1 || rating > 5) return fail("Give a rating from 1 to 5");
                b.addProperty("driverRating", String.valueOf(rating));
                b.addProperty("review", str(in, "reviewText"));
                return ok("Thank you for rating your driver", null);
            }
            case "api/customer-booking/lastBookingDetails": {
                JsonObject last = null;
                for (JsonObject b : bookings) if (str(b, "customerId").equals(str(in, "customerId"))) last = b;
                return last == null ? fail("No booking found") : ok("Last booking", last);
            }
            case "api/customer-booking/send-invoice": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                JsonObject c = find("customers", "_id", str(b, "customerId"));
                return ok("The invoice has been sent to " + str(c, "email"), null);
            }
            case "api/booking/change-payment-mode": {
                JsonObject b = booking(str(in, "bookingId"));
                String mode = str(in, "paymentMode");
                if (b == null) return fail("No such booking");
                if (!mode.matches("CASH|CARD|WALLET")) return fail("Unknown payment mode " + mode);
                b.addProperty("paymentMode", mode);
                return ok("Payment mode changed to " + mode, null);
            }
            case "api/booking/history": {
                JsonArray list = new JsonArray();
                for (JsonObject b : bookings) {
                    if (!str(b, "customerId").equals(str(in, "customerId"))) continue;
                    JsonObject item = pick(b, "bookingId", "bookingDateTime", "totalFare", "crn", "status");
                    item.addProperty("status", str(b, "bookingStatus"));
                    item.addProperty("pickupAddress", str(b, "sourceLocation"));
                    item.addProperty("dropAddress", str(b, "destLocation"));
                    item.addProperty("transportType", str(find("transportModes", "id", str(b, "transportationId")), "name"));
                    list.add(item);
                }
                return list.size() == 0 ? fail("No rides yet") : ok("Ride history", list);
            }
            case "api/booking/details": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                JsonObject d = find("drivers", "_id", str(b, "driverId"));
                JsonObject c = find("customers", "_id", str(b, "customerId"));
                JsonObject payload = pick(b, "totalFare", "crn", "startTime", "endTime", "vehicleMake", "vehicleModel",
                        "vehicleColor", "rideFare", "tax", "roundOff", "cancellationCharge");
                double km = km(num(b, "sourceLat"), num(b, "sourceLng"), num(b, "dropLat"), num(b, "dropLng"));
                payload.addProperty("mapImage", origin + "maps/api/staticmap?path=" + str(b, "sourceLat") + "," + str(b, "sourceLng")
                        + "|" + str(b, "dropLat") + "," + str(b, "dropLng"));
                payload.addProperty("transportType", str(find("transportModes", "id", str(b, "transportationId")), "name"));
                payload.addProperty("driverImageRelativePath", IMAGE_PATH);
                payload.addProperty("driverImage", str(d, "profilePicture"));
                payload.addProperty("customerName", str(c, "firstName") + " " + str(c, "lastName"));
                payload.addProperty("totalDistanceCovered", String.format(Locale.US, "%.1f", km));
                payload.addProperty("tripDuration", minutes(km) + " min");
                payload.addProperty("pickupAddress", str(b, "sourceLocation"));
                payload.addProperty("dropAddress", str(b, "destLocation"));
                payload.addProperty("vehicleRegistration", str(b, "vehicleRegNumber"));
                payload.addProperty("subTotal", str(b, "rideFare"));
                return ok("Booking details", payload);
            }
            case "api/transaction/client-token": {
                JsonObject payload = new JsonObject();
                payload.addProperty("clientToken", nextId("token-"));
                return ok("Client token", payload);
            }
            case "api/transaction/paypal-checkout":
            case "api/transaction/paypal-checkout-subscription":
                return fail("Card payment was declined");
            case "api/transaction/wallet-checkout": {
                JsonObject b = booking(str(in, "bookingId"));
                if (b == null) return fail("No such booking");
                if (!payFromWallet(find("customers", "_id", str(b, "customerId")), num(b, "totalFare"))) {
                    b.addProperty("paymentStatus", "paymentFail");
                    return fail("Not enough balance in your wallet");
                }
                b.addProperty("paymentStatus", "paymentSuccess");
                return ok("Paid from your wallet", null);
            }
            case "api/transaction/wallet-checkout-subscription":
            case "api/subscription/buy": {
                JsonObject c = find("customers", "_id", str(in, "customerId"));
                JsonObject p = find("packages", "packageId", str(in, "packageId"));
                if (c == null || p == null) return fail("No such customer or package");
                if (!payFromWallet(c, num(p, "price"))) return fail("Not enough balance in your wallet");
                if (!c.has("subscriptions")) c.add("subscriptions", new JsonArray());
                c.getAsJsonArray("subscriptions").add(str(p, "packageId"));
                return ok("Subscription bought", null);
            }
            case "api/subscription/packages": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("packages")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(p, "cityId").equals(str(in, "regionId")) && str(p, "transportationId").equals(str(in, "transportationId"))) {
                        list.add(packageItem(p));
                    }
                }
                return list.size() == 0 ? fail("No packages found") : ok("Packages", list);
            }
            case "api/subscription": {
                JsonObject c = find("customers", "_id", str(in, "customerId"));
                JsonArray list = new JsonArray();
                if (c != null && c.has("subscriptions")) {
                    for (JsonElement id : c.getAsJsonArray("subscriptions")) list.add(packageItem(find("packages", "packageId", id.getAsString())));
                }
                return list.size() == 0 ? fail("You have no subscriptions") : ok("Your subscriptions", list);
            }
            case "api/subscription/package/details": {
                JsonObject p = find("packages", "packageId", str(in, "packageId"));
                return p == null ? fail("No such package") : ok("Package", pick(p, "packageId", "packageName", "price", "validity",
                        "numberOfRides", "flatFarePerRide", "fareAfter", "timeCharges", "savingsPercentage"));
            }
            case "maps/api/distancematrix/json":
                return distanceMatrix(query);
            case "maps/api/directions/json":
                return directions(query);
            case "places/search": {
                JsonArray list = new JsonArray();
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                for (JsonElement e : data.getAsJsonArray("places")) {
                    JsonObject p = e.getAsJsonObject();
                    if ((str(p, "name") + " " + str(p, "address")).toLowerCase(Locale.ROOT).contains(q)) list.add(p);
                }
                return list;
            }
            case "channels/publish":
                return publishFromClient(query.get("channel"), query.get("uuid"), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
            case "channels/leave":
                for (String channel : query.getOrDefault("channels", "").split(",")) event(channel, "presence", null, query.get("uuid"), "leave", null);
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject loginData(JsonObject c) {
        JsonObject payload = pick(c, "_id", "firstName");
        payload.addProperty("profilePicture", IMAGE_PATH + str(c, "profilePicture"));
        return payload;
    }

    private JsonObject register(JsonObject in, Map<String, Object> multipart, boolean social) {
        List<String> errors = new ArrayList<>();
        String mobile = str(in, "mobileNumber");
        if (!mobile.matches("\\d{10}")) errors.add("Mobile number must be 10 digits");
        if (find("customers", "mobileNumber", mobile) != null) errors.add("This mobile number is already registered");
        if (!str(in, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Enter a valid email");
        else if (find("customers", "email", str(in, "email")) != null) errors.add("This email is already registered");
        if (str(in, "firstName").isEmpty() || str(in, "lastName").isEmpty()) errors.add("Enter your name");
        if (!social && str(in, "password").length() < 6) errors.add("Password must be at least 6 characters");
        if (social && str(in, "facebookId").isEmpty() && str(in, "googleId").isEmpty()) errors.add("No social account id");
        if (!errors.isEmpty()) {
            JsonObject reply = fail("Registration failed");
            JsonArray err = new JsonArray();
            for (String e : errors) {
                JsonObject item = new JsonObject();
                item.addProperty("message", e);
                err.add(item);
            }
            reply.add("err", err);
            return reply;
        }
        JsonObject c = in.deepCopy();
        c.addProperty("_id", nextId("cust"));
        c.addProperty("referenceCode", (str(in, "firstName") + "XXXX").substring(0, 4).toUpperCase(Locale.ROOT) + (100 + random.nextInt(900)));
        c.addProperty("wallet", 0);
        c.addProperty("profilePicture", "");
        storePhoto(c, multipart);
        data.getAsJsonArray("customers").add(c);
        return ok("Registered successfully", loginData(c));
    }

    private void storePhoto(JsonObject person, Map<String, Object> multipart) {
        if (multipart == null || !(multipart.get("file:profilePicture") instanceof byte[])) return;
        String filename = String.valueOf(multipart.get("filename:profilePicture"));
        String name = str(person, "_id") + "-" + (++counter) + filename.replaceAll(".*(\\.[A-Za-z0-9]+)$|.*", "$1");
        images.put(name, (byte[]) multipart.get("file:profilePicture"));
        person.addProperty("profilePicture", name);
    }

    private boolean payFromWallet(JsonObject customer, double amount) {
        if (customer == null || num(customer, "wallet") < amount) return false;
        customer.addProperty("wallet", num(customer, "wallet") - amount);
        return true;
    }

    private JsonObject packageItem(JsonObject p) {
        JsonObject item = pick(p, "packageId", "packageName");
        item.addProperty("packageValidity", str(p, "validity"));
        item.addProperty("packagePrice", str(p, "price"));
        item.addProperty("packageNumberOfRides", str(p, "numberOfRides"));
        return item;
    }

    // ---------------------------------------------------------------- areas, distances, fares

    private JsonObject areaAt(double lat, double lng) {
        for (JsonElement e : data.getAsJsonArray("areas")) {
            if (contains(e.getAsJsonObject().getAsJsonArray("coordinates"), lat, lng)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Ray casting over the polygon's corners. */
    static boolean contains(JsonArray polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            JsonObject a = polygon.get(i).getAsJsonObject(), b = polygon.get(j).getAsJsonObject();
            double ay = num(a, "lat"), ax = num(a, "lng"), by = num(b, "lat"), bx = num(b, "lng");
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
        }
        return inside;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private long minutes(double km) {
        return Math.max(1, Math.round(km / data.get("speedKmh").getAsDouble() * 60));
    }

    private double taxRate() {
        return data.get("taxPercent").getAsDouble() / 100;
    }

    private static double fare(JsonObject mode, double km) {
        return num(mode, "baseFare") + num(mode, "perKm") * km;
    }

    private double rideFare(JsonObject b) {
        return fare(find("transportModes", "id", str(b, "transportationId")),
                km(num(b, "sourceLat"), num(b, "sourceLng"), num(b, "dropLat"), num(b, "dropLng")));
    }

    /** Writes the bill: ride fare, extra charge, tax, the round-off to whole rupees, and the total. */
    private void bill(JsonObject b, double rideFare, double cancellationCharge) {
        double tax = Math.round(rideFare * taxRate() * 100) / 100.0;
        double exact = rideFare + tax + cancellationCharge;
        long total = Math.round(exact);
        b.addProperty("rideFare", String.format(Locale.US, "%.2f", rideFare));
        b.addProperty("extraCharge", "0");
        b.addProperty("tax", String.format(Locale.US, "%.2f", tax));
        b.addProperty("roundOff", String.format(Locale.US, "%.2f", total - exact));
        b.addProperty("totalFare", String.valueOf(total));
        b.addProperty("cancellationCharge", String.valueOf(Math.round(cancellationCharge)));
    }

    /**
     * Takes exactly one origin and one destination, each as a lat,lng pair, whereas Google's
     * Distance Matrix also takes several pipe-separated points or addresses, measures along roads
     * and adds origin_addresses and destination_addresses to its reply. Here the distance is the
     * great-circle figure from km, so 0,0 to 0,1 gives "111.2 km" with value 111195. The duration
     * is that distance at the data file's speedKmh, and never less than 1 minute.
     */
    private JsonObject distanceMatrix(Map<String, String> query) {
        String[] from = query.getOrDefault("origins", "").split(","), to = query.getOrDefault("destinations", "").split(",");
        JsonObject element = new JsonObject();
        JsonObject reply = new JsonObject();
        // A list such as "22.5,88.3|22.6,88.4" splits on commas into three pieces and ends here as
        // INVALID_REQUEST. A place name with one comma gets past this check, fails in parseDouble
        // below, and comes back as a 500 from handle. Google would answer both.
        if (from.length != 2 || to.length != 2) {
            reply.addProperty("status", "INVALID_REQUEST");
            reply.add("rows", new JsonArray());
            return reply;
        }
        double km = km(Double.parseDouble(from[0]), Double.parseDouble(from[1]), Double.parseDouble(to[0]), Double.parseDouble(to[1]));
        element.addProperty("status", "OK");
        element.add("distance", info(String.format(Locale.US, "%.1f km", km), Math.round(km * 1000)));
        // Always appends "mins", so one minute reads "1 mins", where Google writes "1 min".
        element.add("duration", info(minutes(km) + " mins", minutes(km) * 60));
        JsonObject row = new JsonObject();
        row.add("elements", single(element));
        reply.addProperty("status", "OK");
        reply.add("rows", single(row));
        return reply;
    }

    /**
     * Draws a straight line between the two lat,lng points and cuts it into four equal steps, with
     * no polylines, instructions or road geometry, unlike Google's Directions API. From 0,0 to 4,8
     * the steps run 0,0 to 1,2, 1,2 to 2,4, 2,4 to 3,6 and 3,6 to 4,8. The leg's distance and
     * duration are worked out as in distanceMatrix, and place names fail with a 500 in the same
     * way.
     */
    private JsonObject directions(Map<String, String> query) {
        String[] from = query.getOrDefault("origin", "").split(","), to = query.getOrDefault("destination", "").split(",");
        JsonObject reply = new JsonObject();
        if (from.length != 2 || to.length != 2) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        double lat1 = Double.parseDouble(from[0]), lng1 = Double.parseDouble(from[1]);
        double lat2 = Double.parseDouble(to[0]), lng2 = Double.parseDouble(to[1]);
        double km = km(lat1, lng1, lat2, lng2);
        JsonArray steps = new JsonArray();
        int parts = 4;
        for (int i = 0; i < parts; i++) {
            JsonObject step = new JsonObject();
            step.add("start_location", point(lat1 + (lat2 - lat1) * i / parts, lng1 + (lng2 - lng1) * i / parts));
            step.add("end_location", point(lat1 + (lat2 - lat1) * (i + 1) / parts, lng1 + (lng2 - lng1) * (i + 1) / parts));
            steps.add(step);
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", info(String.format(Locale.US, "%.1f km", km), Math.round(km * 1000)));
        leg.add("duration", info(minutes(km) + " mins", minutes(km) * 60));
        leg.add("steps", steps);
        JsonObject route = new JsonObject();
        route.add("legs", single(leg));
        reply.addProperty("status", "OK");
        reply.add("routes", single(route));
        return reply;
    }

    private static JsonObject info(String text, long value) {
        JsonObject info = new JsonObject();
        info.addProperty("text", text);
        info.addProperty("value", value);
        return info;
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        return point;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray array = new JsonArray();
        array.add(e);
        return array;
    }

    private static boolean isPage(String name) {
        return name.matches("about|contact|terms|privacy");
    }

    private static String page(String name) {
        String title = name.equals("about") ? "About us" : name.equals("contact") ? "Contact us"
                : name.equals("terms") ? "Terms and conditions" : "Privacy policy";
        String text = name.equals("about") ? "We connect passengers with nearby electric cars, bikes and totos."
                : name.equals("contact") ? "Write to support@example.com or call 1800 000 000."
                : name.equals("terms") ? "Rides are billed by distance at the rates shown before booking. Cancelling an accepted ride may carry a charge."
                : "We keep your name, phone number, email and ride history to provide rides, and share your pickup point with your driver only.";
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- bookings and the driver console

    private JsonObject newBooking(JsonObject in) {
        JsonObject area = null;
        for (JsonElement e : data.getAsJsonArray("areas")) {
            if ((str(e.getAsJsonObject(), "city_name") + str(e.getAsJsonObject(), "_id")).equals(str(in, "channel"))) area = e.getAsJsonObject();
        }
        if (find("customers", "_id", str(in, "customerId")) == null) return fail("No such customer");
        JsonObject mode = find("transportModes", "id", str(in, "transportationId"));
        if (area == null || mode == null) return fail("No service for this request");
        double lat = num(in, "sourceLat"), lng = num(in, "sourceLng");
        JsonObject driver = nearestDriver(area, str(in, "transportationId"), lat, lng, null);
        if (driver == null) return fail("No driver is available near you");
        JsonObject b = new JsonObject();
        b.addProperty("bookingId", nextId("bk"));
        b.addProperty("crn", String.valueOf(100000 + random.nextInt(900000)));
        b.addProperty("customerId", str(in, "customerId"));
        b.addProperty("bookingStatus", "newBooking");
        b.addProperty("bookingDateTime", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date()));
        b.addProperty("paymentMode", str(in, "paymentMode"));
        b.addProperty("paymentStatus", "paymentPending");
        b.addProperty("driverRating", "0");
        b.addProperty("transportationId", str(in, "transportationId"));
        b.addProperty("numberOfSeat", str(in, "numberOfSeat"));
        b.addProperty("sourceLocation", str(in, "sourceAddress"));
        b.addProperty("sourceLat", str(in, "sourceLat"));
        b.addProperty("sourceLng", str(in, "sourceLng"));
        b.addProperty("customerLat", str(in, "sourceLat"));
        b.addProperty("customerLng", str(in, "sourceLng"));
        b.addProperty("destLocation", str(in, "destAddress"));
        b.addProperty("dropLat", str(in, "destLat"));
        b.addProperty("dropLng", str(in, "destLng"));
        b.addProperty("rideFare", String.valueOf(Math.round(rideFare(b))));
        assign(b, driver);
        bookings.add(b);
        JsonObject payload = pick(b, "bookingId", "crn", "driverId", "driverPhone", "vehicleMake", "vehicleModel", "vehicleColor");
        payload.addProperty("vehicleNumber", str(b, "vehicleRegNumber"));
        payload.add("driverLocation", point(num(b, "driverLat"), num(b, "driverLng")));
        return ok("Looking for your driver", payload);
    }

    private JsonObject nearestDriver(JsonObject area, String carTypeId, double lat, double lng, String except) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject position : online.values()) {
            JsonObject d = find("drivers", "_id", str(position, "driverId"));
            if (!str(d, "carTypeId").equals(carTypeId) || str(d, "_id").equals(except)) continue;
            if (!contains(area.getAsJsonArray("coordinates"), num(position, "lat"), num(position, "lng")) || busy(str(d, "_id"))) continue;
            double km = km(lat, lng, num(position, "lat"), num(position, "lng"));
            if (km < bestKm) {
                bestKm = km;
                best = d;
            }
        }
        return best;
    }

    private boolean busy(String driverId) {
        for (JsonObject b : bookings) {
            if (str(b, "driverId").equals(driverId) && str(b, "bookingStatus").matches("newBooking|driverAccepted|customerAccepted|driverArrived|rideStart")) return true;
        }
        return false;
    }

    private void assign(JsonObject b, JsonObject driver) {
        JsonObject position = online.get(str(driver, "_id"));
        b.addProperty("driverId", str(driver, "_id"));
        b.addProperty("driverPhone", str(driver, "mobileNumber"));
        b.addProperty("driverLat", str(position, "lat"));
        b.addProperty("driverLng", str(position, "lng"));
        b.addProperty("vehicleMake", str(driver, "vehicleMake"));
        b.addProperty("vehicleModel", str(driver, "vehicleModel"));
        b.addProperty("vehicleColor", str(driver, "vehicleColor"));
        b.addProperty("vehicleRegNumber", str(driver, "vehicleNumber"));
        b.addProperty("vehicleNumber", str(driver, "vehicleNumber"));
    }

    /** The driver's app: each action changes the booking and publishes what the passenger's app reads. */
    private JsonElement console(String action, Map<String, String> q) {
        if (action.equals("state")) {
            JsonObject state = data.deepCopy();
            JsonArray all = new JsonArray();
            for (JsonObject b : bookings) all.add(b);
            state.add("bookings", all);
            return state;
        }
        if (action.matches("online|move|offline")) {
            JsonObject d = find("drivers", "_id", q.get("driverId"));
            if (d == null) return fail("No such driver");
            return driverAction(action, d, q);
        }
        JsonObject b = booking(q.get("bookingId"));
        if (b == null) return fail("No such booking");
        String customer = str(b, "customerId");
        switch (action) {
            case "accept": {
                b.addProperty("bookingStatus", "driverAccepted");
                JsonObject m = message("driverAccepted", b);
                for (String key : new String[]{"driverId", "driverLat", "driverLng", "rideFare", "crn", "vehicleMake", "vehicleModel",
                        "vehicleNumber", "vehicleColor", "driverPhone"}) m.addProperty(key, str(b, key));
                publish(customer, m);
                break;
            }
            case "reject":
            case "cancel":
                b.addProperty("bookingStatus", "driverCancelled");
                publish(customer, message("driverCancelled", b));
                break;
            case "circulate": {
                JsonObject area = areaAt(num(b, "sourceLat"), num(b, "sourceLng"));
                JsonObject next = area == null ? null : nearestDriver(area, str(b, "transportationId"), num(b, "sourceLat"), num(b, "sourceLng"), str(b, "driverId"));
                if (next == null) return fail("No other driver");
                assign(b, next);
                b.addProperty("crn", String.valueOf(100000 + random.nextInt(900000)));
                JsonObject m = message("CirculateDriver", b);
                m.addProperty("crn", str(b, "crn"));
                publish(customer, m);
                break;
            }
            case "arrive":
                b.addProperty("bookingStatus", "driverArrived");
                publish(customer, message("driverArrived", b));
                break;
            case "start":
                b.addProperty("bookingStatus", "rideStart");
                b.addProperty("startTime", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                publish(customer, message("rideStart", b));
                break;
            case "complete":
                complete(b);
                publish(customer, message("rideCompleted", b));
                break;
            default:
                return null;
        }
        return ok(action, b);
    }

    private void complete(JsonObject b) {
        b.addProperty("bookingStatus", "rideCompleted");
        b.addProperty("endTime", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
        bill(b, rideFare(b), 0);
    }

    private JsonElement driverAction(String action, JsonObject d, Map<String, String> q) {
        String id = str(d, "_id");
        JsonObject before = online.get(id);
        if (action.equals("offline")) {
            online.remove(id);
            if (before != null) event(str(before, "channel"), "presence", null, id, "state-change", state(d, false));
            return ok("offline", null);
        }
        double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
        JsonObject area = areaAt(lat, lng);
        if (area == null) return fail("That point is outside every service area");
        JsonObject position = new JsonObject();
        position.addProperty("driverId", id);
        position.addProperty("lat", lat);
        position.addProperty("lng", lng);
        position.addProperty("channel", str(area, "city_name") + str(area, "_id"));
        online.put(id, position);
        if (before == null) event(str(position, "channel"), "presence", null, id, "state-change", state(d, true));
        float bearing = before == null ? 0 : (float) Math.toDegrees(Math.atan2(lng - num(before, "lng"), lat - num(before, "lat")));
        JsonObject location = point(lat, lng);
        location.addProperty("bearing", bearing);
        JsonObject m = new JsonObject();
        m.addProperty("type", "location");
        m.addProperty("userId", id);
        m.addProperty("carTypeId", str(d, "carTypeId"));
        m.add("location", location);
        publish(str(position, "channel"), m);
        for (JsonObject b : bookings) {
            if (!str(b, "driverId").equals(id)) continue;
            String status = str(b, "bookingStatus");
            boolean toPickup = status.matches("driverAccepted|customerAccepted|driverArrived");
            if (!toPickup && !status.equals("rideStart")) continue;
            b.addProperty("driverLat", String.valueOf(lat));
            b.addProperty("driverLng", String.valueOf(lng));
            double km = toPickup ? km(lat, lng, num(b, "sourceLat"), num(b, "sourceLng")) : km(lat, lng, num(b, "dropLat"), num(b, "dropLng"));
            JsonObject update = new JsonObject();
            update.addProperty("type", toPickup ? "BeforeArrival" : "AfterArrival");
            update.add("location", point(lat, lng));
            update.addProperty("est_duration", minutes(km) + " mins");
            publish(id, update);
        }
        return ok(action, position);
    }

    private static JsonObject state(JsonObject d, boolean isOnline) {
        JsonObject state = new JsonObject();
        state.addProperty("isOnline", isOnline);
        state.addProperty("carTypeId", str(d, "carTypeId"));
        return state;
    }

    private static JsonObject message(String type, JsonObject b) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("bookingId", str(b, "bookingId"));
        return m;
    }

    // ---------------------------------------------------------------- channels for the PubNub stand-in

    private JsonObject publishFromClient(String channel, String uuid, JsonElement message) {
        // The driver's app ends the ride when the passenger ends it on the driver's channel.
        if (message.isJsonObject() && "EndTripByCustomer".equals(str(message.getAsJsonObject(), "type"))) {
            for (JsonObject b : bookings) {
                if (str(b, "driverId").equals(channel) && str(b, "bookingStatus").equals("rideStart")) complete(b);
            }
        }
        JsonObject reply = new JsonObject();
        // Answers with an object holding only "t", whereas PubNub's publish call answers with an
        // array holding a status flag, the text Sent and the timetoken.
        reply.addProperty("t", publish(channel, message));
        return reply;
    }

    private synchronized long publish(String channel, JsonElement message) {
        return event(channel, "message", message, null, null, null);
    }

    private synchronized long event(String channel, String kind, JsonElement message, String uuid, String action, JsonObject state) {
        JsonObject e = new JsonObject();
        // Timetokens here are a counter that starts at 1 and grows by one per event, whereas
        // PubNub's are 17-digit times counted in tenths of a microsecond.
        e.addProperty("t", ++lastT);
        e.addProperty("channel", channel);
        e.addProperty("kind", kind);
        if (message != null) e.add("message", message);
        if (uuid != null) e.addProperty("uuid", uuid);
        if (action != null) e.addProperty("action", action);
        if (state != null) e.add("state", state);
        events.add(e);
        notifyAll();
        return lastT;
    }

    /** Long poll: the events on the channels after "since"; without "since", where the log stands now. */
    private synchronized JsonObject subscribe(Map<String, String> q) {
        List<String> channels = java.util.Arrays.asList(q.getOrDefault("channels", "").split(","));
        boolean presence = Boolean.parseBoolean(q.get("presence"));
        JsonObject reply = new JsonObject();
        JsonArray found = new JsonArray();
        if (q.containsKey("since")) {
            long since = Long.parseLong(q.get("since"));
            long deadline = System.currentTimeMillis() + 20000;
            while (true) {
                for (JsonObject e : events) {
                    if (e.get("t").getAsLong() > since && channels.contains(str(e, "channel"))
                            && (presence || str(e, "kind").equals("message"))) found.add(e);
                }
                long left = deadline - System.currentTimeMillis();
                if (found.size() > 0 || left <= 0) break;
                try {
                    wait(left);
                } catch (InterruptedException ex) {
                    break;
                }
            }
            reply.addProperty("t", found.size() > 0 ? found.get(found.size() - 1).getAsJsonObject().get("t").getAsLong() : since);
        } else {
            reply.addProperty("t", lastT);
            for (String channel : channels) event(channel, "presence", null, q.get("uuid"), "join", null);
        }
        reply.add("events", found);
        return reply;
    }
}
