/*
 * Sends the description, nonce and payment method through a Parcel by writing the three values and
 * reading them back in that order.
 */
package com.braintreepayments.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Braintree drop-in result (a payment service, not served here): a() the
 * description, b() the nonce, c() the payment method. Only test code makes one.
 */
public class o4 implements Parcelable {

    private final String mDescription;
    private final Nonce mNonce;
    private final PaymentMethod mPaymentMethod;

    public o4(String description, Nonce nonce, PaymentMethod paymentMethod) {
        mDescription = description;
        mNonce = nonce;
        mPaymentMethod = paymentMethod;
    }

    public String a() {
        return mDescription;
    }

    public Nonce b() {
        return mNonce;
    }

    public PaymentMethod c() {
        return mPaymentMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mDescription);
        dest.writeValue(mNonce);
        dest.writeValue(mPaymentMethod);
    }

    public static final Creator<o4> CREATOR = new Creator<o4>() {
        @Override
        public o4 createFromParcel(Parcel in) {
            ClassLoader loader = o4.class.getClassLoader();
            return new o4((String) in.readValue(loader), (Nonce) in.readValue(loader),
                    (PaymentMethod) in.readValue(loader));
        }

        @Override
        public o4[] newArray(int size) {
            return new o4[size];
        }
    };
}
