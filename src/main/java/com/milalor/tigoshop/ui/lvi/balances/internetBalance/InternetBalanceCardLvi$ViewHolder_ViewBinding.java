/*
 * Finds the internet balance card's views by id in the inflated item view, stores each in its
 * ViewHolder field, and sets them back to null in unbind. unbind works once; a second call throws
 * because the target was already cleared.
 */
package com.milalor.tigoshop.ui.lvi.balances.internetBalance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class InternetBalanceCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private InternetBalanceCardLvi.ViewHolder target;

  public InternetBalanceCardLvi$ViewHolder_ViewBinding(InternetBalanceCardLvi.ViewHolder target,
      View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.internet_balance_card_content_layout, "field 'contentLayout'", LinearLayout.class);
    // This loading layout id is the same one the core balance and internet card binds, while the
    // other ids are specific to this card.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
    target.internetBalanceTextError = Utils.findRequiredViewAsType(source, R.id.internet_balance_card_error_text, "field 'internetBalanceTextError'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.internet_balance_card_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.internetUsageText = Utils.findRequiredViewAsType(source, R.id.internet_balance_card_usage_details_text, "field 'internetUsageText'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetBalanceCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind stops at the check above.
    this.target = null;

    target.contentLayout = null;
    target.loadingLayout = null;
    target.internetBalanceTextError = null;
    target.mRecyclerView = null;
    target.internetUsageText = null;
  }
}
