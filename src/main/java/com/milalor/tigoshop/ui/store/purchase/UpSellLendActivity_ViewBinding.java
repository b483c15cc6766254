/*
 * Connects the lend activity's progress bar, two buttons and two text views to its layout. Button
 * clicks go to dismissButtonClickHandler and navigateToRechargeScreen. The constructor fails on
 * any missing or mistyped id. unbind clears the fields and both listeners, and throws if it is
 * called twice.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class UpSellLendActivity_ViewBinding implements Unbinder {
    private UpSellLendActivity target;

    /**
     * Both clickable views are kept here, so unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View dismissView;
    private View rechargeView;

    public UpSellLendActivity_ViewBinding(final UpSellLendActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.upsell_lend_loading_pbar, "field 'progressBar'", ProgressBar.class);
        // Each button is fetched once as a plain view, cast for its field, and then given its
        // click listener, in that order.
        view = Utils.findRequiredView(source, R.id.upsell_lend_dismiss_button, "field 'dismissButton' and method 'dismissButtonClickHandler'");
        target.dismissButton = Utils.castView(view, R.id.upsell_lend_dismiss_button, "field 'dismissButton'", TextView.class);
        dismissView = view;
        // ButterKnife's debouncing listener filters out taps that arrive too close together, so a
        // quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismissButtonClickHandler();
            }
        });
        view = Utils.findRequiredView(source, R.id.upsell_lend_recharge_now_button, "field 'rechargeButton' and method 'navigateToRechargeScreen'");
        target.rechargeButton = Utils.castView(view, R.id.upsell_lend_recharge_now_button, "field 'rechargeButton'", TextView.class);
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigateToRechargeScreen();
            }
        });
        target.message = Utils.findRequiredViewAsType(source, R.id.upsell_lend_list_text, "field 'message'", TextView.class);
        target.headerText = Utils.findRequiredViewAsType(source, R.id.upsell_lend_header_text, "field 'headerText'", TextView.class);
    }

    @Override
    public void unbind() {
        UpSellLendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.dismissButton = null;
        target.rechargeButton = null;
        target.message = null;
        target.headerText = null;

        // Removing the listeners matters because each anonymous listener captured the target
        // activity.
        dismissView.setOnClickListener(null);
        dismissView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
    }
}
