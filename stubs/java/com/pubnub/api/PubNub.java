// Stand-in for the PubNub SDK (the served versions don't fit the app's callbacks): long-polls the stub
// backend's channels over HTTP and calls the listeners on its own thread, as the real client does;
// publishes through the backend, which echoes each message to every subscriber, the publisher too.
package com.pubnub.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pubnub.api.builder.PublishBuilder;
import com.pubnub.api.builder.SubscribeBuilder;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PubNub {
    private final PNConfiguration configuration;
    private final List<SubscribeCallback> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> channels = new LinkedHashSet<>();
    private boolean presence;
    private Thread poller;

    public PubNub(PNConfiguration configuration) {
        this.configuration = configuration;
    }

    public PNConfiguration getConfiguration() {
        return configuration;
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public SubscribeBuilder subscribe() {
        return new SubscribeBuilder(this);
    }

    public PublishBuilder publish() {
        return new PublishBuilder(this);
    }

    public synchronized void subscribe(List<String> more, boolean withPresence) {
        channels.addAll(more);
        // Presence, once asked for, stays on for every channel, even after unsubscribeAll, whereas
        // the PubNub client tracks presence per channel.
        presence |= withPresence;
        restart();
    }

    public synchronized void unsubscribeAll() {
        final String left = String.join(",", channels);
        channels.clear();
        // No status reaches the listeners, unlike the PubNub client, which reports an unsubscribe
        // with an acknowledgment status.
        restart();
        if (!left.isEmpty()) {
            new Thread(() -> {
                try {
                    request("channels/leave?channels=" + enc(left) + "&uuid=" + enc(configuration.getUuid()), null);
                } catch (IOException ignored) {
                }
            }).start();
        }
    }

    /** Starts polling again if the poll has stopped. */
    public synchronized void reconnect() {
        if ((poller == null || !poller.isAlive()) && !channels.isEmpty()) restart();
    }

    private void restart() {
        if (poller != null) poller.interrupt();
        poller = null;
        if (channels.isEmpty()) return;
        final String list = String.join(",", channels);
        final boolean withPresence = presence;
        poller = new Thread(() -> poll(list, withPresence), "pubnub-subscribe");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll(String list, boolean withPresence) {
        Thread self = Thread.currentThread();
        String since = null;
        boolean failed = false;
        while (!self.isInterrupted()) {
            try {
                JsonObject reply = request("channels/subscribe?channels=" + enc(list) + "&uuid=" + enc(configuration.getUuid())
                        + "&presence=" + withPresence + (since == null ? "" : "&since=" + since), null).getAsJsonObject();
                if (self.isInterrupted()) return;
                if (since == null || failed) {
                    status(PNOperationType.PNSubscribeOperation,
                            since == null ? PNStatusCategory.PNConnectedCategory : PNStatusCategory.PNReconnectedCategory, false);
                }
                failed = false;
                since = reply.get("t").getAsString();
                for (JsonElement e : reply.getAsJsonArray("events")) {
                    JsonObject event = e.getAsJsonObject();
                    String channel = event.get("channel").getAsString();
                    for (SubscribeCallback listener : listeners) {
                        if (self.isInterrupted()) return;
                        if ("presence".equals(event.get("kind").getAsString())) {
                            listener.presence(this, new PNPresenceEventResult(event.get("action").getAsString(),
                                    event.get("uuid").getAsString(), channel, event.get("state")));
                        } else {
                            listener.message(this, new PNMessageResult(channel, event.get("message")));
                        }
                    }
                }
            } catch (IOException | RuntimeException ex) {
                if (self.isInterrupted()) return;
                if (!failed) status(PNOperationType.PNSubscribeOperation, PNStatusCategory.PNUnexpectedDisconnectCategory, true);
                failed = true;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    public void publish(final String channel, final Object message, final PNCallback<PNPublishResult> callback) {
        new Thread(() -> {
            PNPublishResult result = null;
            boolean error = false;
            try {
                JsonElement reply = request("channels/publish?channel=" + enc(channel) + "&uuid=" + enc(configuration.getUuid()),
                        new Gson().toJson(message));
                result = new PNPublishResult(reply.getAsJsonObject().get("t").getAsLong());
            } catch (IOException | RuntimeException e) {
                // Any failure, including a bad HTTP code or bad JSON, is reported as an unexpected
                // disconnect, where the PubNub client gives categories such as bad request or
                // timeout.
                error = true;
            }
            if (callback != null) {
                callback.onResponse(result, new PNStatus(PNOperationType.PNPublishOperation,
                        error ? PNStatusCategory.PNUnexpectedDisconnectCategory : PNStatusCategory.PNAcknowledgmentCategory, error));
            }
        }, "pubnub-publish").start();
    }

    private void status(PNOperationType operation, PNStatusCategory category, boolean error) {
        for (SubscribeCallback listener : listeners) listener.status(this, new PNStatus(operation, category, error));
    }

    private JsonElement request(String path, String body) throws IOException {
        // The address is the configuration's origin alone; the secure flag and the keys play no
        // part, whereas the PubNub client chooses https from secure and sends the keys.
        HttpURLConnection connection = (HttpURLConnection) new URL(configuration.origin + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(40000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
