/*
 * Lists the two top-up methods. Each one carries a string resource id for its display name and a
 * drawable resource id for its icon, fixed at construction and read through two getters.
 */
package com.milalor.tigoshop.ui.store.recharge.topup;

import com.milalor.tigoshop.bo.R;

public enum TopUpMethod {
    TIGO_MONEY(R.string.top_up_method_tigo_money_display_name, R.drawable.ic_tigo_money_top_up),
    CREDIT_CARD(R.string.top_up_method_credit_card_display_name, R.drawable.ic_credit_card);

    private final int mDisplayNameResource;
    private final int mIconResource;

    TopUpMethod(int displayNameRes, int iconRes) {
        mDisplayNameResource = displayNameRes;
        mIconResource = iconRes;
    }

    public int getDisplayNameResource() {
        return mDisplayNameResource;
    }

    public int getIconResource() {
        return mIconResource;
    }
}
