package com.braintreepayments.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Braintree drop-in screen (a payment service, not rebuilt): it takes no payment
 * and always answers unpaid, as a cancel.
 */
public class DropInScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
