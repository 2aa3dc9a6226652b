/*
 * Builds PubNub clients from the shared publish and subscribe keys and wraps two calls made on
 * them: subscribing to channels with presence events, and publishing a LocationPnMsg
 * asynchronously. A caller gets a client from getPubnub first and passes it to the other two
 * methods.
 */
package com.app.easy2way.passenger.shared;

import android.util.Log;

import com.app.easy2way.passenger.features.home.PubnubSingleTonManager;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;

import java.util.List;

/**
 * PubNub for the trip screens. Each call of getPubnub gives a new client, so a finished screen's
 * listener does not hear the next screen's messages.
 */
public class PubnubManager {
    private static final String TAG = "PubnubManager";

    public static PubNub getPubnub(String uuid) {
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(PubnubSingleTonManager.KEY_SUBSCRIPTION);
        configuration.setPublishKey(PubnubSingleTonManager.KEY_PUBLISH);
        configuration.setSecure(true);
        // The uuid is how this client appears in the presence events that other subscribers on the
        // channel receive.
        configuration.setUuid(uuid);
        return new PubNub(configuration);
    }

    public static void subscribe(PubNub pubnub, List<String> channels) {
        pubnub.subscribe().channels(channels).withPresence().execute();
    }

    public static void publishLocation(PubNub pubnub, LocationPnMsg message, String channel) {
        pubnub.publish().message(message).channel(channel).async(new PNCallback<PNPublishResult>() {
            @Override
            public void onResponse(PNPublishResult result, PNStatus status) {
                // The status is only logged, so a failed publish is neither retried nor reported
                // back to the caller.
                Log.d(TAG, "publish on " + channel + ": " + status);
            }
        });
    }
}
