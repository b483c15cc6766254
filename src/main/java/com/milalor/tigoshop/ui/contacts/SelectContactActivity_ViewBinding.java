/*
 * Attaches the activity's view fields to views found under the given root, and wires click
 * handlers on the new-number row and the toolbar back icon, then undoes all of it on unbind. The
 * constructor fills the target's fields and keeps the two clicked views, so unbind can remove
 * their listeners. Unbind may run only once: it nulls target, and a second call throws.
 */
package com.milalor.tigoshop.ui.contacts;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class SelectContactActivity_ViewBinding implements Unbinder {
    private SelectContactActivity target;

    private View newNumberLayoutView;
    private View backIconView;

    public SelectContactActivity_ViewBinding(final SelectContactActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.select_contact_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'searchEditText'", EditText.class);
        target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_recyclerView, "field 'contactsRecyclerView'", RecyclerView.class);
        target.noSearchMatchLayout = Utils.findRequiredViewAsType(source, R.id.no_search_match_layout, "field 'noSearchMatchLayout'", LinearLayout.class);
        // The new-number row is both a bound field and a click target, so it is found once
        // untyped, cast for the field, and kept in newNumberLayoutView for unbind.
        view = Utils.findRequiredView(source, R.id.new_number_layout, "field 'newNumberLayout' and method 'selectNewNumber'");
        target.newNumberLayout = Utils.castView(view, R.id.new_number_layout, "field 'newNumberLayout'", RelativeLayout.class);
        newNumberLayoutView = view;
        // The click goes to selectNewNumber, which acts only when the search text has a valid
        // phone length.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectNewNumber();
            }
        });
        target.newNumberText = Utils.findRequiredViewAsType(source, R.id.new_number_text, "field 'newNumberText'", TextView.class);
        target.selectNumberPlusText = Utils.findRequiredViewAsType(source, R.id.select_number_plus_text, "field 'selectNumberPlusText'", TextView.class);
        // The back icon has no field; it is looked up only to take the listener and is kept in
        // backIconView for unbind.
        view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolBarBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        SelectContactActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.searchEditText = null;
        target.contactsRecyclerView = null;
        target.noSearchMatchLayout = null;
        target.newNumberLayout = null;
        target.newNumberText = null;
        target.selectNumberPlusText = null;

        // The anonymous listeners capture target, so they are cleared to drop the views' hold on
        // the activity.
        newNumberLayoutView.setOnClickListener(null);
        newNumberLayoutView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
