/*
 * Wires the three views of a profile card holder from its root view and clears them again. The
 * constructor looks up each id with ButterKnife's required lookup, which throws if the id is
 * absent or the view has another type, naming the field in the message.
 */
package com.milalor.tigoshop.ui.lvi.profile.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class UserInfoCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private UserInfoCardLvi.ViewHolder target;

  public UserInfoCardLvi$ViewHolder_ViewBinding(UserInfoCardLvi.ViewHolder target, View source) {
    this.target = target;

    target.profileIcon = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.profile_number, "field 'phoneNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails the null check above.
    this.target = null;

    target.profileIcon = null;
    target.name = null;
    target.phoneNumber = null;
  }
}
