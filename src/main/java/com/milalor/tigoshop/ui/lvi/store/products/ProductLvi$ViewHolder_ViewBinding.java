/*
 * Looks up the seven views of a product row holder and releases them again. Six are fetched with
 * their exact type, and the divider is taken as a plain View. Each lookup throws if the layout
 * lacks the id or the type does not match, naming the field in the message. unbind nulls every
 * field, and a second call throws IllegalStateException because target is already null.
 */
package com.milalor.tigoshop.ui.lvi.store.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ProductLvi$ViewHolder_ViewBinding implements Unbinder {
  private ProductLvi.ViewHolder target;

  public ProductLvi$ViewHolder_ViewBinding(ProductLvi.ViewHolder target, View source) {
    this.target = target;

    target.productItemLayout = Utils.findRequiredViewAsType(source, R.id.product_item_layout, "field 'productItemLayout'", LinearLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'nameText'", TextView.class);
    target.expirationText = Utils.findRequiredViewAsType(source, R.id.product_expiration, "field 'expirationText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'priceText'", TextView.class);
    target.tagText = Utils.findRequiredViewAsType(source, R.id.product_tag_text, "field 'tagText'", TextView.class);
    target.tagImage = Utils.findRequiredViewAsType(source, R.id.product_tag_image, "field 'tagImage'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.product_item_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ProductLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails the check above instead of nulling a holder twice.
    this.target = null;

    target.productItemLayout = null;
    target.nameText = null;
    target.expirationText = null;
    target.priceText = null;
    target.tagText = null;
    target.tagImage = null;
    target.divider = null;
  }
}
