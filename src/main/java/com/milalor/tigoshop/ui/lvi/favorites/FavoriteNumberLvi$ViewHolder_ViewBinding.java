/*
 * Fills the views of a favorite number row from the given view by id and clears them all on
 * unbind, after which the ViewHolder holds no view references. A second unbind throws
 * IllegalStateException because the first one sets target to null. An id missing from the layout,
 * or a view of another type under it, makes the constructor fail.
 */
package com.milalor.tigoshop.ui.lvi.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class FavoriteNumberLvi$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteNumberLvi.ViewHolder target;

  public FavoriteNumberLvi$ViewHolder_ViewBinding(FavoriteNumberLvi.ViewHolder target,
      View source) {
    this.target = target;

    target.iconImage = Utils.findRequiredViewAsType(source, R.id.favorite_number_icon, "field 'iconImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.favorite_number_name, "field 'nameText'", TextView.class);
    target.msisdnText = Utils.findRequiredViewAsType(source, R.id.favorite_number_msisdn, "field 'msisdnText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.favorite_number_status, "field 'statusText'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteNumberLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImage = null;
    target.nameText = null;
    target.msisdnText = null;
    target.statusText = null;
  }
}
