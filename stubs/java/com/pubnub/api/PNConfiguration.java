// Stand-in for the PubNub SDK (the served versions don't fit the app's callbacks): client settings.
// The channels live on the stub backend at the setting easy2way.base_url.
package com.pubnub.api;

import java.util.UUID;

public class PNConfiguration {
    private String subscribeKey, publishKey;
    private boolean secure;
    private String uuid = "pn-" + UUID.randomUUID();
    String origin = System.getProperty("easy2way.base_url", "http://localhost:5200/");

    public void setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

    public void setPublishKey(String publishKey) {
        this.publishKey = publishKey;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
