/*
 * Binds PurchaseActivity in the ButterKnife manner: the constructor looks up each required view in
 * the given root, assigns it to the activity's package-visible fields and attaches debounced click
 * listeners for confirm and the toolbar back icon. The two clicked views are kept so unbind can
 * detach their listeners; unbind nulls every field and may run only once.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

/**
 * Connects the checkout layout's views, the confirm and the back clicks to the activity; unbind
 * reverses this.
 */
public class PurchaseActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null means the bindings are gone.
     */
    private PurchaseActivity target;

    private View confirmView;
    private View backIconView;

    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the view is absent or of another type, naming the field in
        // the message.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.purchase_icon, "field 'mIcon'", ImageView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.purchase_name_text, "field 'mNameText'", TextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.purchase_description_text, "field 'mDescriptionText'", TextView.class);
        target.mResourcesRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_resources_recyclerView, "field 'mResourcesRecyclerView'", RecyclerView.class);
        target.mPaymentMethodsGroup = Utils.findRequiredViewAsType(source, R.id.purchase_payment_methods_group, "field 'mPaymentMethodsGroup'", RadioGroup.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.purchase_message_text, "field 'mMessageText'", TextView.class);
        target.mRelatedHeaderText = Utils.findRequiredViewAsType(source, R.id.purchase_related_header_text, "field 'mRelatedHeaderText'", TextView.class);
        target.mRelatedRecyclerView = Utils.findRequiredViewAsType(source, R.id.purchase_related_recyclerView, "field 'mRelatedRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.purchase_loading_pbar, "field 'mProgressBar'", ProgressBar.class);
        // The confirm view is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.purchase_confirm_text, "field 'mConfirmButton' and method 'confirm'");
        // Fetched first as a plain view so it can be cast for the field and also given the
        // listener.
        target.mConfirmButton = Utils.castView(view, R.id.purchase_confirm_text, "field 'mConfirmButton'", TextView.class);
        confirmView = view;
        // The debouncing listener filters quick repeated clicks, so a double tap does not call
        // confirm twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        // The back icon is not a field; it is looked up only to receive the click.
        view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolBarBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mNameText = null;
        target.mDescriptionText = null;
        target.mResourcesRecyclerView = null;
        target.mPaymentMethodsGroup = null;
        target.mMessageText = null;
        target.mRelatedHeaderText = null;
        target.mRelatedRecyclerView = null;
        target.mProgressBar = null;
        target.mConfirmButton = null;

        // Removing the listeners stops clicks from reaching the activity after unbind.
        confirmView.setOnClickListener(null);
        confirmView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
