/*
 * Binds every view of a home banner card to the ViewHolder by looking up its id in the given view,
 * and nulls each one on unbind so the holder stops referencing the layout. The target field marks
 * whether binding is still live, so calling unbind again throws IllegalStateException. A layout
 * missing one of the ids, or holding a view of another type under it, makes the constructor fail.
 */
package com.milalor.tigoshop.ui.lvi.homeBanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class HomeBannerCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private HomeBannerCardLvi.ViewHolder target;

  public HomeBannerCardLvi$ViewHolder_ViewBinding(HomeBannerCardLvi.ViewHolder target,
      View source) {
    this.target = target;

    target.homeBannerLayout = Utils.findRequiredViewAsType(source, R.id.home_banner_layout, "field 'homeBannerLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.home_banner_title, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.home_banner_description, "field 'descriptionText'", TextView.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.home_banner_button, "field 'buttonText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.home_banner_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeBannerCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBannerLayout = null;
    target.titleText = null;
    target.descriptionText = null;
    target.buttonText = null;
    target.image = null;
  }
}
