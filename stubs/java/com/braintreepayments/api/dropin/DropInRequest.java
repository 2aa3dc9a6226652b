// Stand-in for Braintree drop-in (billing is not rebuilt): its intent opens the stand-in payment
// screen, which answers unpaid.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {
    private String clientToken;
    private String amount;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    /**
     * This setter and the four below it ignore their argument, which the library applies to the
     * drop-in screen.
     */
    public DropInRequest requestThreeDSecureVerification(boolean request) {
        return this;
    }

    public DropInRequest collectDeviceData(boolean collect) {
        return this;
    }

    public DropInRequest maskCardNumber(boolean mask) {
        return this;
    }

    public DropInRequest maskSecurityCode(boolean mask) {
        return this;
    }

    public DropInRequest vaultManager(boolean vaultManager) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra("clientToken", clientToken).putExtra("amount", amount);
    }
}
