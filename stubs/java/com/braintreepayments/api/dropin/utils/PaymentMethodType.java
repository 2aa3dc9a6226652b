// Stand-in for Braintree drop-in (billing is not rebuilt): the kind of a payment method.
package com.braintreepayments.api.dropin.utils;

public enum PaymentMethodType {
    UNKNOWN;

    public int getLocalizedName() {
        return 0;
    }

    public String getCanonicalName() {
        return name();
    }

    public int getVaultedDrawable() {
        return 0;
    }
}
