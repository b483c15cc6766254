/*
 * Binds the views of one favorite row to the fields of ProfileFavoriteCardAdapter.ViewHolder and
 * nulls those fields again on unbind; the holder's constructor reaches this class through
 * ButterKnife.bind. Each lookup finds a required view by id in the row and checks it against the
 * field's type, so a row layout missing any of these ids fails when the holder is created.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ProfileFavoriteCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProfileFavoriteCardAdapter.ViewHolder target;

    public ProfileFavoriteCardAdapter$ViewHolder_ViewBinding(ProfileFavoriteCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.profile_favorite_plan_layout, "field 'itemLayout'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.profile_item_title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.profile_item_sub_title, "field 'subTitle'", TextView.class);
        target.linkText = Utils.findRequiredViewAsType(source, R.id.profile_link_text, "field 'linkText'", TextView.class);
        // The divider field is a plain View, so it is looked up without a type check.
        target.divider = Utils.findRequiredView(source, R.id.profile_item_divider, "field 'divider'");
        target.icon = Utils.findRequiredViewAsType(source, R.id.profile_item_icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProfileFavoriteCardAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLayout = null;
        target.title = null;
        target.subTitle = null;
        target.linkText = null;
        target.divider = null;
        target.icon = null;
    }
}
