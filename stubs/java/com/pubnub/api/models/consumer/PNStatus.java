// Stand-in for the PubNub SDK: the state of a subscription or a request.
package com.pubnub.api.models.consumer;

import com.pubnub.api.enums.PNOperationType;
import com.pubnub.api.enums.PNStatusCategory;

/**
 * Only three fields; the SDK's PNStatus also carries status code and error data.
 */
public class PNStatus {
    private final PNOperationType operation;
    private final PNStatusCategory category;
    private final boolean error;

    public PNStatus(PNOperationType operation, PNStatusCategory category, boolean error) {
        this.operation = operation;
        this.category = category;
        this.error = error;
    }

    public PNOperationType getOperation() {
        return operation;
    }

    public PNStatusCategory getCategory() {
        return category;
    }

    public boolean isError() {
        return error;
    }

    @Override
    public String toString() {
        return "PNStatus(operation=" + operation + ", category=" + category + ", error=" + error + ")";
    }
}
