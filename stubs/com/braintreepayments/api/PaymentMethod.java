/*
 * Each of the thirteen constants fixes three resource ids when constructed, and the three getters
 * return them unchanged.
 */
package com.braintreepayments.api;

import com.braintreepayments.api.h9.DrawableResources;

/**
 * Stand-in for the Braintree drop-in payment method type (a payment service, not served here):
 * a() the icon, b() the localized name's string resource, c() the vaulted icon.
 */
public enum PaymentMethod {
    AMEX(DrawableResources.bt_ic_amex, R.string.payment_method_amex, DrawableResources.bt_ic_vaulted_amex),
    DINERS_CLUB(DrawableResources.bt_ic_diners_club, R.string.payment_method_diners_club, DrawableResources.bt_ic_vaulted_diners_club),
    DISCOVER(DrawableResources.bt_ic_discover, R.string.payment_method_discover, DrawableResources.bt_ic_vaulted_discover),
    HIPER(DrawableResources.bt_ic_hiper, R.string.payment_method_hiper, DrawableResources.bt_ic_vaulted_hiper),
    HIPERCARD(DrawableResources.bt_ic_hipercard, R.string.payment_method_hipercard, DrawableResources.bt_ic_vaulted_hipercard),
    JCB(DrawableResources.bt_ic_jcb, R.string.payment_method_jcb, DrawableResources.bt_ic_vaulted_jcb),
    MAESTRO(DrawableResources.bt_ic_maestro, R.string.payment_method_maestro, DrawableResources.bt_ic_vaulted_maestro),
    MASTERCARD(DrawableResources.bt_ic_mastercard, R.string.payment_method_mastercard, DrawableResources.bt_ic_vaulted_mastercard),
    PAYPAL(DrawableResources.bt_ic_paypal, R.string.payment_method_paypal, DrawableResources.bt_ic_vaulted_paypal),
    UNIONPAY(DrawableResources.bt_ic_unionpay, R.string.payment_method_unionpay, DrawableResources.bt_ic_vaulted_unionpay),
    UNKNOWN(DrawableResources.bt_ic_unknown, R.string.payment_method_unknown, DrawableResources.bt_ic_vaulted_unknown),
    VENMO(DrawableResources.bt_ic_venmo, R.string.payment_method_venmo, DrawableResources.bt_ic_vaulted_venmo),
    VISA(DrawableResources.bt_ic_visa, R.string.payment_method_visa, DrawableResources.bt_ic_vaulted_visa);

    private final int mDrawable;
    private final int mLocalizedName;
    private final int mVaultedDrawable;

    PaymentMethod(int drawable, int localizedName, int vaultedDrawable) {
        mDrawable = drawable;
        mLocalizedName = localizedName;
        mVaultedDrawable = vaultedDrawable;
    }

    public int a() {
        return mDrawable;
    }

    public int b() {
        return mLocalizedName;
    }

    public int c() {
        return mVaultedDrawable;
    }
}
