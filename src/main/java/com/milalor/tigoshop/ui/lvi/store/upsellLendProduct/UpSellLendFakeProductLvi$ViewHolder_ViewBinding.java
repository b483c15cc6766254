/*
 * Looks up the row's required layout in the item view and stores it in the view holder; unbind
 * nulls that field and throws if it is called a second time.
 */
package com.milalor.tigoshop.ui.lvi.store.upsellLendProduct;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

/**
 * Binds the clickable row layout and releases it in unbind.
 */
public class UpSellLendFakeProductLvi$ViewHolder_ViewBinding implements Unbinder {
  private UpSellLendFakeProductLvi.ViewHolder target;

  public UpSellLendFakeProductLvi$ViewHolder_ViewBinding(UpSellLendFakeProductLvi.ViewHolder target, View source) {
    this.target = target;

    target.fakeProductLayout = Utils.findRequiredViewAsType(source, R.id.upsell_lend_fake_product_layout, "field 'fakeProductLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpSellLendFakeProductLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    target.fakeProductLayout = null;
  }
}
