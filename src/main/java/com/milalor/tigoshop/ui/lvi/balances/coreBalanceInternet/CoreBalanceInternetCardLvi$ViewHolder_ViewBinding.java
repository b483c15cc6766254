/*
 * Looks up each view of the core balance and internet card by its id in the inflated item view,
 * stores it in the matching ViewHolder field, and sets those fields back to null in unbind. The
 * constructor fills every field at once. unbind works only once per instance: a second call throws
 * because the target reference is already null.
 */
package com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class CoreBalanceInternetCardLvi$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it is set to null on unbind, which also marks this
   * binding as used up.
   */
  private CoreBalanceInternetCardLvi.ViewHolder target;

  public CoreBalanceInternetCardLvi$ViewHolder_ViewBinding(CoreBalanceInternetCardLvi.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted field name goes into that error. All ids except the loading layout are
    // specific to this card.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
    target.coreBalanceText = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_core_balance_text, "field 'coreBalanceText'", TextView.class);
    target.coreBalanceTextError = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_core_balance_text_error, "field 'coreBalanceTextError'", TextView.class);
    target.coreInternetText = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_internet_amount_text, "field 'coreInternetText'", TextView.class);
    target.coreInternetTextError = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_internet_amount_text_error, "field 'coreInternetTextError'", TextView.class);
    target.availableText = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_available_text, "field 'availableText'", TextView.class);
    target.rechargeImageLayout = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_recharge_icon, "field 'rechargeImageLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CoreBalanceInternetCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind stops at the check above.
    this.target = null;

    target.contentLayout = null;
    target.loadingLayout = null;
    target.coreBalanceText = null;
    target.coreBalanceTextError = null;
    target.coreInternetText = null;
    target.coreInternetTextError = null;
    target.availableText = null;
    target.rechargeImageLayout = null;
  }
}
