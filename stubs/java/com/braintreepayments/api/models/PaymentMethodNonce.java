// Stand-in for Braintree (billing is not rebuilt): a payment method's one-time nonce.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce, description, typeLabel;

    public PaymentMethodNonce(String nonce, String description, String typeLabel) {
        this.nonce = nonce;
        this.description = description;
        this.typeLabel = typeLabel;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeLabel() {
        return typeLabel;
    }
}
