/*
 * Finds the refresh layout and the list in the source view and stores them in the activity. It
 * then attaches debounced listeners to the back and logout icons that call onToolBarBackPressed
 * and onLogoutPressed. The icon views are kept here so unbind can remove their listeners. Unbind
 * also nulls the activity's fields and throws on a second call.
 */
package com.milalor.tigoshop.ui.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

/**
 * Connects the profile layout's views and back and logout clicks to the activity; unbind reverses this.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View backIconView;
    private View logoutIconView;

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id, naming the field in the error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.profile_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolBarBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.tbar_logout_icon, "method 'onLogoutPressed'");
        logoutIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated unbind trips the guard.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
        logoutIconView.setOnClickListener(null);
        logoutIconView = null;
    }
}
