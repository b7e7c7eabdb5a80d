/*
 * Bridges Unity and the payment activity through one lazily created shared instance. InitBraintree
 * stores the Unity object and method that receive every later reply, then answers with an init
 * response. RequestBraintreePayment pulls txn_token out of a JSON string and starts
 * BraintreeActivity, replying directly only when that fails. PurchaseFinished, called by that
 * activity, closes it by broadcast and turns the result code into a purchase response. Replies go
 * to whatever callback InitBraintree last stored, so it must run before the other two methods.
 */
package com.melvivex.braintree.plugin;

import android.app.Activity;
import android.content.Intent;

import com.braintreepayments.api.o4;
import com.melvivex.braintree.util.BTPluginResponse;
import com.melvivex.braintree.util.BTPurchase;
import com.melvivex.unity.UnityInterface;
import com.unity3d.player.UnityPlayer;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class BraintreePlugin {

    private String callBackObject;
    private String callBackMethod;
    private static final String KEY_TOKEN = "txn_token";

    // Unity method constants

    private static final int BT_INIT_RES = 1;
    private static final int BT_PRODUCT_RES = 2;
    /**
     * Tags every reply from RequestBraintreePayment and PurchaseFinished. The status number sent
     * with it is 200 on success, 800 on failure or cancel, and 803 for an empty token.
     */
    private static final int BT_PURCHASE_RES = 3;

    private static BraintreePlugin mInstance;

    private static String TAG = "[Braintree] : ";

    /**
     * Must equal BraintreeActivity.DROP_IN_REQUEST_CODE (200), because any other request code is
     * ignored in PurchaseFinished.
     */
    private static int REQUEST_CODE_PAYMENT = 200;

    /**
     * Synchronized so that two first calls on different threads cannot each build an instance.
     */
    public static synchronized BraintreePlugin Instance() {
        if (mInstance == null) {
            mInstance = new BraintreePlugin();
        }
        return mInstance;
    }

    public void DeInitBraintree() {
    }

    public void InitBraintree(String objectName, String methodName, String sku) {
        // With a null or empty object or method name, nothing is stored and no reply is sent, so
        // earlier callback values stay in effect.
        if (objectName != null && objectName.length() > 0 && methodName != null && methodName.length() > 0) {
            callBackObject = objectName;
            callBackMethod = methodName;
            UnityInterface.Log(TAG + "setUnityCallBack - callBackObject=" + callBackObject + " || callBackMethod=" + callBackMethod);
            BTPluginResponse toSend;
            try {
                // The sku is parsed only to check that it is a JSON object and is then dropped.
                // For example, "{}" yields 200, while "abc" yields 800 with the parser's message.
                new JSONObject(sku);
                toSend = new BTPluginResponse(BT_INIT_RES, 200);
            } catch (JSONException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                UnityInterface.Log(errors.toString());
                toSend = new BTPluginResponse(BT_INIT_RES, 800);
                toSend.SetMessage(e.getMessage());
            }

            UnityInterface.SendMessage(callBackObject, callBackMethod, toSend.toJSONString());
        }
    }

    public void RequestBraintreePayment(String sku) {
        BTPluginResponse toSend;
        try {
            UnityInterface.Log(TAG + "RequestBraintreePayment");
            JSONObject jsonObject = new JSONObject(sku);

            // getString throws when txn_token is absent, which leads to the 800 branch. An empty
            // value instead reaches the 803 branch below.
            String secretKeyString = jsonObject.getString(KEY_TOKEN);

            if (secretKeyString != null && secretKeyString.length() > 0) {
                Intent intent = new Intent(UnityPlayer.currentActivity, BraintreeActivity.class);
                intent.putExtra(KEY_TOKEN, secretKeyString);
                UnityPlayer.currentActivity.startActivity(intent);
                // No reply is sent here; the purchase answer arrives later through
                // PurchaseFinished.
                return;
            } else {
                toSend = new BTPluginResponse(BT_PURCHASE_RES, 803);
            }

        } catch (JSONException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            UnityInterface.Log(errors.toString());
            toSend = new BTPluginResponse(BT_PURCHASE_RES, 800);
            toSend.SetMessage(e.getMessage());
        }
        UnityInterface.SendMessage(callBackObject, callBackMethod, toSend.toJSONString());
    }

    public void PurchaseFinished(int requestCode, int resultCode, Intent data) {
        UnityInterface.Log(TAG + "PurchaseFinished");
        // Sent before the request code check, so the payment screen is told to close whatever code
        // arrives.
        UnityPlayer.currentActivity.sendBroadcast(new Intent(BraintreeActivity.ACTION_FINISH)); // Finish Payment Activity

        // Any other request code leaves Unity without a reply.
        if (requestCode == REQUEST_CODE_PAYMENT) {

            // Only this branch reads data; onDestroy passes null data with RESULT_CANCELED, which
            // lands in the cancel branch.
            if (resultCode == Activity.RESULT_OK) {
                UnityInterface.Log(TAG + "onActivityResult - Result Ok");
                o4 result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                result.b();
                BTPurchase purchase = new BTPurchase(result);

                BTPluginResponse res = new BTPluginResponse(BT_PURCHASE_RES, 200);

                res.AddPurchasedProduct(purchase);
                UnityInterface.SendMessage(callBackObject, callBackMethod, res.toJSONString());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                UnityInterface.Log(TAG + "onActivityResult - Result Cancelled");
                String error = "The user canceled.";
                UnityInterface.Log(TAG + error);
                // A cancel uses the same 800 status as an error, so Unity can tell them apart only
                // by the message text.
                BTPluginResponse res = new BTPluginResponse(BT_PURCHASE_RES, 800);
                res.SetMessage(error);
                UnityInterface.SendMessage(callBackObject, callBackMethod, res.toJSONString());

            } else {
                // Every result code other than OK and CANCELED counts as failure, and the reply
                // carries the message of the Exception stored under the drop-in error extra.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                UnityInterface.Log(TAG + "onActivityResult - Result Error : " + error.getMessage());
                BTPluginResponse res = new BTPluginResponse(BT_PURCHASE_RES, 800);
                res.SetMessage(error.getMessage());
                UnityInterface.SendMessage(callBackObject, callBackMethod, res.toJSONString());
            }
        }
    }
}
