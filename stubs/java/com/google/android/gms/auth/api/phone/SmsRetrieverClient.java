// Stand-in for Google Play services SMS retriever (can't be had here): starting the retriever
// succeeds; the SMS_RETRIEVED broadcast comes from the device.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public final class SmsRetrieverClient {
    public Task<Void> startSmsRetriever() {
        return new Task<>(null, null);
    }
}
