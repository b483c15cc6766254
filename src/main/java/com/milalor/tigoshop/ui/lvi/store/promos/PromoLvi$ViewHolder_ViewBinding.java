/*
 * Binds and releases the views of a PromoLvi.ViewHolder, using ButterKnife's Unbinder contract.
 * The constructor looks up each view by id in the item layout and stores it in the matching holder
 * field. unbind() clears those fields so the holder stops referencing the views, and it can run
 * only once per binding.
 */
package com.milalor.tigoshop.ui.lvi.store.promos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class PromoLvi$ViewHolder_ViewBinding implements Unbinder {
  private PromoLvi.ViewHolder target;

  /**
   * Each lookup fails at once if the id is missing or has the wrong view class; the quoted field
   * text is used only in that error message.
   */
  public PromoLvi$ViewHolder_ViewBinding(PromoLvi.ViewHolder target, View source) {
    this.target = target;

    target.promoItemLayout = Utils.findRequiredViewAsType(source, R.id.promo_item_layout, "field 'promoItemLayout'", LinearLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.promo_icon, "field 'iconImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.promo_title, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.promo_description, "field 'descriptionText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.promo_price, "field 'priceText'", TextView.class);
    target.tagText = Utils.findRequiredViewAsType(source, R.id.promo_tag_text, "field 'tagText'", TextView.class);
    target.tagImage = Utils.findRequiredViewAsType(source, R.id.promo_tag_image, "field 'tagImage'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.promo_item_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() fail with IllegalStateException instead of
    // silently nulling fields again.
    PromoLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoItemLayout = null;
    target.iconImage = null;
    target.titleText = null;
    target.descriptionText = null;
    target.priceText = null;
    target.tagText = null;
    target.tagImage = null;
    target.divider = null;
  }
}
