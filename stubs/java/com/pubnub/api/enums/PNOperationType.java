// Stand-in for the PubNub SDK: which operation a status is about.
package com.pubnub.api.enums;

public enum PNOperationType {PNSubscribeOperation, PNUnsubscribeOperation, PNHeartbeatOperation, PNPublishOperation}
