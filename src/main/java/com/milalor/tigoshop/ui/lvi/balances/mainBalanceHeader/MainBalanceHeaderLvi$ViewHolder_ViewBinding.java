/*
 * Binds the header holder's refresh layout and last-update text to their views by id, and nulls
 * both on unbind. A second unbind throws because the stored target is cleared first.
 */
package com.milalor.tigoshop.ui.lvi.balances.mainBalanceHeader;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class MainBalanceHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private MainBalanceHeaderLvi.ViewHolder target;

  public MainBalanceHeaderLvi$ViewHolder_ViewBinding(MainBalanceHeaderLvi.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is absent or is not of the requested class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.main_balance_header_refresh_layout, "field 'refreshLayout'", RelativeLayout.class);
    target.lastUpdateTimeText = Utils.findRequiredViewAsType(source, R.id.main_balance_header_refresh_update_time, "field 'lastUpdateTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainBalanceHeaderLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.lastUpdateTimeText = null;
  }
}
