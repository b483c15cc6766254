/*
 * Attaches the five views of one balance row to a BalanceCardAdapter.ViewHolder, finding each by
 * id in the inflated row with ButterKnife's required lookups, which fail when a view is missing or
 * has the wrong type. unbind nulls the same fields and can succeed only once, because it first
 * clears its own target reference.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class BalanceCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BalanceCardAdapter.ViewHolder target;

  public BalanceCardAdapter$ViewHolder_ViewBinding(BalanceCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.balance_item_title, "field 'balanceTitle'", TextView.class);
    target.balanceSubTitle = Utils.findRequiredViewAsType(source, R.id.balance_item_sub_title, "field 'balanceSubTitle'", TextView.class);
    target.balanceLabel = Utils.findRequiredViewAsType(source, R.id.balance_amount_label1, "field 'balanceLabel'", TextView.class);
    target.balanceSubLabel = Utils.findRequiredViewAsType(source, R.id.balance_amount_label2, "field 'balanceSubLabel'", TextView.class);
    // Bound as a plain View because only its visibility is changed.
    target.divider = Utils.findRequiredView(source, R.id.balance_item_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    BalanceCardAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any repeated unbind fails fast.
    this.target = null;

    target.balanceTitle = null;
    target.balanceSubTitle = null;
    target.balanceLabel = null;
    target.balanceSubLabel = null;
    target.divider = null;
  }
}
