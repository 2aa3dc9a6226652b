// Stand-in for Braintree drop-in (billing is not rebuilt): a paid result, which the stand-in never gives.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce nonce;
    private String deviceData;

    public PaymentMethodType getPaymentMethodType() {
        return PaymentMethodType.UNKNOWN;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return nonce;
    }

    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parcelled result loses its nonce and device data, unlike the library's
     * result.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
