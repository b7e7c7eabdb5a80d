/*
 * Copies values out of an o4 result once, in the constructor, so later JSON output does not read
 * that object again. toJSONObject writes one purchase, and toJSONArray writes a list of them.
 */
package com.melvivex.braintree.util;

import com.braintreepayments.api.o4;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BTPurchase {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_ISDEFAULT = "isdefault";
    private static final String KEY_DESCRIBE_CONTENTS = "describe_contents";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CANONICAL_NAME = "canonical_name";
    private static final String KEY_DRAWABLE = "drawable";
    private static final String KEY_LOCALIZED_NAME = "localized_name";
    private static final String KEY_VAULTED_DRAWABLE = "vaulted_dawable";


    private String mItemType;
    private String mDescription;
    private String mToken;
    private boolean mIsDefault;
    private int mDescribeContents;
    private String mCanonicalName;
    private int mDrawable;
    private int mLocalizedName;
    private int mVaultedDrawable;
    private String mOriginalJson;

    public BTPurchase(o4 purchaseInfo) {
        // Each block copies only when its guarded source is non-null. Otherwise the fields keep
        // their defaults of null, false and 0.
        if (purchaseInfo.b() != null) {
            // Taken from c().name(), the same source as mCanonicalName, so when both are set they
            // hold the same value.
            mItemType = purchaseInfo.c().name();
            mDescription = purchaseInfo.a();
            mToken = purchaseInfo.b().a();
            mIsDefault = purchaseInfo.b().b();
            mDescribeContents = purchaseInfo.b().describeContents();
        }
        if (purchaseInfo.c() != null) {
            mCanonicalName = purchaseInfo.c().name();
            mDrawable = purchaseInfo.c().a();
            mLocalizedName = purchaseInfo.c().b();
            mVaultedDrawable = purchaseInfo.c().c();
        }
    }

    public static JSONArray toJSONArray(List<BTPurchase> purchases) {
        // An empty list yields null rather than an empty array, so callers must check for null.
        if (purchases.isEmpty()) return null;
        else {
            JSONArray purch = new JSONArray();
            for (BTPurchase purchaseInfo : purchases) {
                purch.put(purchaseInfo.toJSONObject());
            }
            return purch;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // Strings are left out when null, but the boolean and int fields are always written. A
            // purchase with no copied data therefore still shows isdefault false and zeros.
            if (mItemType != null)
                object.put(KEY_TYPE, mItemType);
            if (mDescription != null)
                object.put(KEY_DESCRIPTION, mDescription);
            if (mToken != null)
                object.put(KEY_TOKEN, mToken);

            object.put(KEY_ISDEFAULT, mIsDefault);
            object.put(KEY_DESCRIBE_CONTENTS, mDescribeContents);
            if (mCanonicalName != null)
                object.put(KEY_CANONICAL_NAME, mCanonicalName);

            object.put(KEY_DRAWABLE, mDrawable);
            object.put(KEY_LOCALIZED_NAME, mLocalizedName);
            object.put(KEY_VAULTED_DRAWABLE, mVaultedDrawable);
        } catch (JSONException e) {
            // On failure the trace is printed and the object filled so far is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
