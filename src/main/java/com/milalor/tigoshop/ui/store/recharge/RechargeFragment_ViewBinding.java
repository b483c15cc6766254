/*
 * Connects a RechargeFragment to its inflated view and later disconnects it. The constructor
 * assigns the three layout fields and the retry click from views found under the given root, and
 * each lookup fails if its id is missing. The retry view calls loadBalanceLendProducts through a
 * debouncing listener, which ignores rapid repeat clicks. unbind clears the fields and the
 * listener and drops the target, so a second unbind throws IllegalStateException.
 */
package com.milalor.tigoshop.ui.store.recharge;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class RechargeFragment_ViewBinding implements Unbinder {
    private RechargeFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View errorRetryView;

    public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.recharge_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mProductsEmptyListLayout = Utils.findRequiredViewAsType(source, R.id.store_empty_list_layout, "field 'mProductsEmptyListLayout'", LinearLayout.class);
        target.mRechargeErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mRechargeErrorLayout'", LinearLayout.class);
        errorRetryView = Utils.findRequiredView(source, R.id.error_retry_text, "method 'loadBalanceLendProducts'");
        errorRetryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loadBalanceLendProducts();
            }
        });
    }

    @Override
    public void unbind() {
        RechargeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mProductsEmptyListLayout = null;
        target.mRechargeErrorLayout = null;

        errorRetryView.setOnClickListener(null);
        errorRetryView = null;
    }
}
