// Stand-in for the PubNub SDK: a presence event (join, leave, state-change) with its state.
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNPresenceEventResult {
    private final String event, uuid, channel;
    private final JsonElement state;

    public PNPresenceEventResult(String event, String uuid, String channel, JsonElement state) {
        this.event = event;
        this.uuid = uuid;
        this.channel = channel;
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }

    public JsonElement getState() {
        return state;
    }
}
