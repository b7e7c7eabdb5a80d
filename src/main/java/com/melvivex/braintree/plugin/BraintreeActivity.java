/*
 * Hosts the payment flow for the Unity plugin. It reads the token extra it was started with and
 * builds mDropInClient from that token and a request object. Whatever reaches onActivityResult is
 * forwarded to BraintreePlugin.PurchaseFinished. PurchaseFinished broadcasts ACTION_FINISH, which
 * the receiver registered in onCreate catches to close this screen. If the screen is destroyed
 * before any result arrived, onDestroy reports a cancel itself, so Unity still gets an answer.
 */
package com.melvivex.braintree.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.e_2;

import com.braintreepayments.api.f4;
import com.braintreepayments.api.n4;
import com.melvivex.unity.UnityInterface;

public class BraintreeActivity extends e_2 {

    private f4 mDropInClient;

    private static final String KEY_TOKEN = "txn_token";

    static final String ACTION_FINISH = "com.melvivex.braintree.plugin.ACTION_FINISH";

    private BroadcastReceiver broadcastReceiver;

    /**
     * Passed with the request below and checked in PurchaseFinished against BraintreePlugin's
     * REQUEST_CODE_PAYMENT, which is also 200. If the two differ, PurchaseFinished sends Unity no
     * reply.
     */
    private static int DROP_IN_REQUEST_CODE = 200;

    private String TAG = "BraintreeActivity";

    /**
     * Set once a result has been forwarded; onDestroy reads it to decide whether it must report a
     * cancel itself.
     */
    boolean mIsOnActivityResultCalled = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIsOnActivityResultCalled = true;
        BraintreePlugin.Instance().PurchaseFinished(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UnityInterface.Log(TAG + "onCreate");
        super.onCreate(savedInstanceState);

        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UnityInterface.Log(TAG + "Finish broadcast was received");
                if (!isFinishing())
                    finish();
            }
        };

        // Both branches of onDestroy unregister this receiver, so each registration made here is
        // undone once.
        registerReceiver(broadcastReceiver, new IntentFilter(ACTION_FINISH));

        String secretKeyString = getIntent().getStringExtra(KEY_TOKEN);
        // Logs only whether the token is present, never its value.
        UnityInterface.Log(TAG + "secretKeyString : " + (secretKeyString == null ? "null" : "[redacted]"));
        n4 dropInRequest = new n4();
        dropInRequest.a(true);

        mDropInClient = new f4(this, secretKeyString, dropInRequest);

        mDropInClient.a(this, DROP_IN_REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No result arrived, so RESULT_CANCELED is reported: Unity gets the cancel response and the
        // null data is never read.
        if (!mIsOnActivityResultCalled) {
            unregisterReceiver(broadcastReceiver);
            BraintreePlugin.Instance().PurchaseFinished(DROP_IN_REQUEST_CODE, RESULT_CANCELED, null);
        } else
            unregisterReceiver(broadcastReceiver);
    }
}
