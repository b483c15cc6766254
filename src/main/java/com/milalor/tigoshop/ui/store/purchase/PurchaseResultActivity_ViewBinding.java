/*
 * Wires the result activity's fields to views in its layout and routes clicks on the next button
 * to its next method. The constructor looks up each id and fails if one is absent or of the wrong
 * type. unbind reverses every assignment, so it must come after the constructor and may run only
 * once.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class PurchaseResultActivity_ViewBinding implements Unbinder {
    /**
     * The target is held until unbind, and a null value marks the bindings as already cleared.
     */
    private PurchaseResultActivity target;

    /**
     * This reference is kept apart from the activity's mNextButton, so unbind can still remove the
     * listener after that field has been set to null.
     */
    private View nextView;

    public PurchaseResultActivity_ViewBinding(final PurchaseResultActivity target, View source) {
        this.target = target;

        View view;
        target.mRootView = Utils.findRequiredView(source, R.id.purchase_result_root_layout, "field 'mRootView'");
        target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.purchase_result_status_icon, "field 'mStatusImage'", ImageView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.purchase_result_status_text, "field 'mStatusText'", TextView.class);
        target.mPurchaseImage = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_icon, "field 'mPurchaseImage'", ImageView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_name, "field 'mNameText'", TextView.class);
        target.mValidityText = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_validity, "field 'mValidityText'", TextView.class);
        target.mPaymentTitle = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_payment_title, "field 'mPaymentTitle'", TextView.class);
        target.mPaymentText = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_payment_text, "field 'mPaymentText'", TextView.class);
        target.mDetailsText = Utils.findRequiredViewAsType(source, R.id.purchase_result_purchase_details_text, "field 'mDetailsText'", TextView.class);
        // One lookup serves both the field and the click handler: the view is fetched once and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.purchase_result_next_text, "field 'mNextButton' and method 'next'");
        target.mNextButton = Utils.castView(view, R.id.purchase_result_next_text, "field 'mNextButton'", TextView.class);
        nextView = view;
        // ButterKnife's debouncing listener drops taps that come too close together, which keeps a
        // double tap from starting two navigations through next.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseResultActivity target = this.target;
        // A second call to unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mStatusImage = null;
        target.mStatusText = null;
        target.mPurchaseImage = null;
        target.mNameText = null;
        target.mValidityText = null;
        target.mPaymentTitle = null;
        target.mPaymentText = null;
        target.mDetailsText = null;
        target.mNextButton = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
