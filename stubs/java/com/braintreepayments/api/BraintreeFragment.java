// Stand-in for Braintree (billing is not rebuilt): named as a field type only.
package com.braintreepayments.api;

public class BraintreeFragment {
}
