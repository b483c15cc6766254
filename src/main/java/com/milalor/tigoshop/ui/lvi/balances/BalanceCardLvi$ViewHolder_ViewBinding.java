/*
 * Attaches the four views of a balance card (shimmer placeholder, nested row list, heading and
 * error text) to a BalanceCardLvi.ViewHolder through required lookups by id. unbind nulls them
 * again and can succeed only once, because the target reference is cleared first.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class BalanceCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private BalanceCardLvi.ViewHolder target;

  public BalanceCardLvi$ViewHolder_ViewBinding(BalanceCardLvi.ViewHolder target, View source) {
    this.target = target;

    // Typed as ShimmerFrameLayout so that the holder can start and stop the placeholder animation.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.balance_card_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.balance_card_heading, "field 'headerText'", TextView.class);
    target.balanceCardErrorText = Utils.findRequiredViewAsType(source, R.id.balance_card_error_text, "field 'balanceCardErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    BalanceCardLvi.ViewHolder target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind call throws.
    this.target = null;

    target.loadingLayout = null;
    target.mRecyclerView = null;
    target.headerText = null;
    target.balanceCardErrorText = null;
  }
}
