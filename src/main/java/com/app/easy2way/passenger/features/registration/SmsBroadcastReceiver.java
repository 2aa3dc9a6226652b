/*
 * Turns the SMS retriever broadcast into a MessageEvent on the default EventBus: the message text
 * on success, or a time-out with no text.
 */
package com.app.easy2way.passenger.features.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.greenrobot.eventbus.EventBus;

/** Hands the SMS retriever's broadcast to the OTP screen as a MessageEvent. */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Other actions and intents without extras are dropped.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) return;
        // Status codes other than success and time-out post nothing.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The text is null if the broadcast carried no message extra.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Status.TYPE_SUCCESS, extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)));
                break;
            case CommonStatusCodes.TIMEOUT:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Status.TYPE_TIMEOUT, null));
                break;
        }
    }
}
