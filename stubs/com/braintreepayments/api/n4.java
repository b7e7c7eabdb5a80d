package com.braintreepayments.api;

/**
 * Stand-in for the Braintree drop-in request (a payment service, not served here): keeps the flag
 * that the caller sets.
 */
public class n4 {

    private boolean mFlag;

    public void a(boolean flag) {
        mFlag = flag;
    }
}
