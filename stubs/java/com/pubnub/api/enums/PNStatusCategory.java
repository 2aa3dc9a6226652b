// Stand-in for the PubNub SDK: what a status says.
package com.pubnub.api.enums;

public enum PNStatusCategory {
    PNConnectedCategory, PNReconnectedCategory, PNDisconnectedCategory, PNUnexpectedDisconnectCategory,
    PNAccessDeniedCategory, PNAcknowledgmentCategory
}
