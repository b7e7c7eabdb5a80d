package com.braintreepayments.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Braintree payment method nonce (a payment service, not served here): a() the
 * token string, b() whether it is the default payment method.
 */
public class Nonce implements Parcelable {

    private final String mToken;
    private final boolean mIsDefault;

    public Nonce(String token, boolean isDefault) {
        mToken = token;
        mIsDefault = isDefault;
    }

    public String a() {
        return mToken;
    }

    public boolean b() {
        return mIsDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
        dest.writeInt(mIsDefault ? 1 : 0);
    }

    public static final Creator<Nonce> CREATOR = new Creator<Nonce>() {
        @Override
        public Nonce createFromParcel(Parcel in) {
            return new Nonce(in.readString(), in.readInt() != 0);
        }

        @Override
        public Nonce[] newArray(int size) {
            return new Nonce[size];
        }
    };
}
