/*
 * Binds the views of the profile favorites card to the fields of ProfileFavoriteCardLvi.ViewHolder
 * and nulls them on unbind; ButterKnife.bind in that holder's constructor reaches this class.
 * Every lookup is required, and all but emptyLayout are typed, so the card layout must contain all
 * seven ids or creating the holder fails.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class ProfileFavoriteCardLvi$ViewHolder_ViewBinding implements Unbinder {
    private ProfileFavoriteCardLvi.ViewHolder target;

    public ProfileFavoriteCardLvi$ViewHolder_ViewBinding(ProfileFavoriteCardLvi.ViewHolder target, View source) {
        this.target = target;

        // The shimmer view is looked up under a balance_card id, so the card layout must use that
        // id for its loading view.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_card_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.headerText = Utils.findRequiredViewAsType(source, R.id.profile_card_heading, "field 'headerText'", TextView.class);
        target.profileCardErrorText = Utils.findRequiredViewAsType(source, R.id.profile_card_error_text, "field 'profileCardErrorText'", TextView.class);
        // emptyLayout is a plain View, so no type is checked.
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyTitle'", TextView.class);
        target.emptySubTitle = Utils.findRequiredViewAsType(source, R.id.empty_sub_section, "field 'emptySubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileFavoriteCardLvi.ViewHolder target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
