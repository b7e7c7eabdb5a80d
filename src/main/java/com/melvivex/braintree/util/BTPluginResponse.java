/*
 * Holds the method and code given at construction, plus an optional message and any number of
 * purchases added later. toJSONString turns them into one JSON string for Unity. The tests read
 * the method, code and message fields back from that string.
 */
package com.melvivex.braintree.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer to Unity: which call it answers (method), its code, an optional message and the
 * purchases, as one JSON object.
 */
public class BTPluginResponse {

    private static final String KEY_METHOD = "method";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PURCHASES = "purchases";

    private int mMethod;
    private int mCode;
    private String mMessage;
    private List<BTPurchase> mPurchases = new ArrayList<>();

    public BTPluginResponse(int method, int code) {
        mMethod = method;
        mCode = code;
    }

    public void SetMessage(String message) {
        mMessage = message;
    }

    public void AddPurchasedProduct(BTPurchase purchase) {
        mPurchases.add(purchase);
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_METHOD, mMethod);
            object.put(KEY_CODE, mCode);
            // A null message leaves the key out altogether, so a reader using optString with a
            // null default gets null back.
            if (mMessage != null)
                object.put(KEY_MESSAGE, mMessage);
            // The purchases key is written only when BTPurchase.toJSONArray returns a non-null
            // array for the collected list.
            JSONArray purchases = BTPurchase.toJSONArray(mPurchases);
            if (purchases != null)
                object.put(KEY_PURCHASES, purchases);
        } catch (JSONException e) {
            // A failed put is only printed, and the string returned still holds the keys put
            // before it.
            e.printStackTrace();
        }
        return object.toString();
    }
}
