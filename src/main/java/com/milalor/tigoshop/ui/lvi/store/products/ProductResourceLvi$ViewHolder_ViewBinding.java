/*
 * Binds the description text and the icon image of a product resource row holder, and nulls them
 * on unbind. A missing id or a wrong view type throws during binding, with the field named in the
 * message. Calling unbind twice throws IllegalStateException.
 */
package com.milalor.tigoshop.ui.lvi.store.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ProductResourceLvi$ViewHolder_ViewBinding implements Unbinder {
  private ProductResourceLvi.ViewHolder target;

  public ProductResourceLvi$ViewHolder_ViewBinding(ProductResourceLvi.ViewHolder target, View source) {
    this.target = target;

    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.resource_description, "field 'descriptionText'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.resource_icon, "field 'iconImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductResourceLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionText = null;
    target.iconImage = null;
  }
}
