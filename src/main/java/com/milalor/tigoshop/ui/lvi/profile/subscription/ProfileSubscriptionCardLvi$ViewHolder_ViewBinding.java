/*
 * Looks up the seven views of the profile subscription card in the card's root view and stores
 * them on its view holder: the shimmer loading layout, the card list, the heading, the error text
 * and the three empty-state views. It clears them again on unbind. Each lookup throws when the id
 * is missing or, for typed fields, when the view has the wrong class.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class ProfileSubscriptionCardLvi$ViewHolder_ViewBinding implements Unbinder {
  private ProfileSubscriptionCardLvi.ViewHolder target;

  public ProfileSubscriptionCardLvi$ViewHolder_ViewBinding(ProfileSubscriptionCardLvi.ViewHolder target,
      View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_card_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.profile_card_heading, "field 'headerText'", TextView.class);
    target.profileCardErrorText = Utils.findRequiredViewAsType(source, R.id.profile_card_error_text, "field 'profileCardErrorText'", TextView.class);
    // Looked up without a type check because the holder declares emptyLayout as a plain View.
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyTitle'", TextView.class);
    target.emptySubTitle = Utils.findRequiredViewAsType(source, R.id.empty_sub_section, "field 'emptySubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileSubscriptionCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.loadingLayout = null;
    target.mRecyclerView = null;
    target.headerText = null;
    target.profileCardErrorText = null;
    target.emptyLayout = null;
    target.emptyTitle = null;
    target.emptySubTitle = null;
  }
}
