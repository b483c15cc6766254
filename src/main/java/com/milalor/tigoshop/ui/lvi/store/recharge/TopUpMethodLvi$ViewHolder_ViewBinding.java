/*
 * Binds and releases the views of a TopUpMethodLvi.ViewHolder, using ButterKnife's Unbinder
 * contract. The constructor finds each view by id in the row layout and assigns it to the holder.
 * unbind() clears those references and may be called only once.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class TopUpMethodLvi$ViewHolder_ViewBinding implements Unbinder {
  private TopUpMethodLvi.ViewHolder target;

  public TopUpMethodLvi$ViewHolder_ViewBinding(TopUpMethodLvi.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class; the field text is
    // used only in the error message.
    target.topUpMethodLayout = Utils.findRequiredViewAsType(source, R.id.top_up_method_layout, "field 'topUpMethodLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.top_up_method_name, "field 'name'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.top_up_method_image, "field 'image'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.top_up_method_icon, "field 'icon'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.top_up_method_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    // Nulling target before clearing fields turns a repeated unbind() into an
    // IllegalStateException.
    TopUpMethodLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topUpMethodLayout = null;
    target.name = null;
    target.image = null;
    target.icon = null;
    target.divider = null;
  }
}
