// Stand-in for the PubNub SDK: which channels to subscribe to.
package com.pubnub.api.builder;

import com.pubnub.api.PubNub;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes only channels and presence, while PubNub's builder also takes channel groups and a
 * timetoken.
 */
public class SubscribeBuilder {
    private final PubNub pubnub;
    private final List<String> channels = new ArrayList<>();
    private boolean presence;

    public SubscribeBuilder(PubNub pubnub) {
        this.pubnub = pubnub;
    }

    public SubscribeBuilder channels(List<String> channels) {
        this.channels.addAll(channels);
        return this;
    }

    public SubscribeBuilder withPresence() {
        presence = true;
        return this;
    }

    public void execute() {
        pubnub.subscribe(channels, presence);
    }
}
