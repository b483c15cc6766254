/*
 * Wires the five views of a subscription row into the adapter's view holder by looking each one up
 * by id in the row's root view, and clears those references again on unbind. The constructor must
 * run before unbind, and unbind may run only once.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ProfileSubscriptionCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfileSubscriptionCardAdapter.ViewHolder target;

  public ProfileSubscriptionCardAdapter$ViewHolder_ViewBinding(ProfileSubscriptionCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.subscriptionItemLayout = Utils.findRequiredViewAsType(source, R.id.profile_subscription_item_layout, "field 'subscriptionItemLayout'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.profile_item_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.profile_item_sub_title, "field 'subTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.profile_right_text, "field 'rightText'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.profile_item_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileSubscriptionCardAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionItemLayout = null;
    target.title = null;
    target.subTitle = null;
    target.rightText = null;
    target.icon = null;
  }
}
