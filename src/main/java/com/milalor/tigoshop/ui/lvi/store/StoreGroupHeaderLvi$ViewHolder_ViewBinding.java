/*
 * Binds and clears the single header text view of a store group header holder. Binding throws if
 * the layout lacks the id or the view is not a TextView. unbind nulls the field and throws
 * IllegalStateException when it is called a second time.
 */
package com.milalor.tigoshop.ui.lvi.store;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class StoreGroupHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private StoreGroupHeaderLvi.ViewHolder target;

  public StoreGroupHeaderLvi$ViewHolder_ViewBinding(StoreGroupHeaderLvi.ViewHolder target, View source) {
    this.target = target;

    target.groupHeaderText = Utils.findRequiredViewAsType(source, R.id.product_group_header_text, "field 'groupHeaderText'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreGroupHeaderLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupHeaderText = null;
  }
}
