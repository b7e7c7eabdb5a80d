package com.braintreepayments.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Braintree drop-in client (a payment service, not served here): a() starts the
 * stand-in drop-in screen for a result, with the authorization in the intent.
 */
public class f4 {

    static final String EXTRA_AUTHORIZATION = "com.braintreepayments.api.EXTRA_AUTHORIZATION";

    private final String mAuthorization;

    public f4(Activity activity, String authorization, n4 request) {
        mAuthorization = authorization;
    }

    public void a(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DropInScreenActivity.class);
        intent.putExtra(EXTRA_AUTHORIZATION, mAuthorization);
        activity.startActivityForResult(intent, requestCode);
    }
}
