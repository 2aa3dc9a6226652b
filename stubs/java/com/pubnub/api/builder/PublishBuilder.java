// Stand-in for the PubNub SDK: a message to publish on a channel.
package com.pubnub.api.builder;

import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNPublishResult;

public class PublishBuilder {
    private final PubNub pubnub;
    private Object message;
    private String channel;

    public PublishBuilder(PubNub pubnub) {
        this.pubnub = pubnub;
    }

    public PublishBuilder message(Object message) {
        this.message = message;
        return this;
    }

    public PublishBuilder channel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Sends with no check that channel and message are set, unlike PubNub's own builder.
     */
    public void async(PNCallback<PNPublishResult> callback) {
        pubnub.publish(channel, message, callback);
    }
}
