/*
 * Binds the optional upsell activity's progress bar and header text and routes clicks on the next
 * view to its next method; unbind clears both fields and the listener, and throws if it is called
 * twice.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class UpSellOptionalActivity_ViewBinding implements Unbinder {
    private UpSellOptionalActivity target;

    private View nextView;

    public UpSellOptionalActivity_ViewBinding(final UpSellOptionalActivity target, View source) {
        this.target = target;

        View view;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.upsell_optional_loading_pbar, "field 'mProgressBar'", ProgressBar.class);
        target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.upsell_optional_header_text, "field 'mHeaderText'", TextView.class);
        // The next view is looked up only for its click handler, and the activity keeps no field
        // for it, so nextView is the only reference unbind can use.
        view = Utils.findRequiredView(source, R.id.upsell_optional_next_text, "method 'next'");
        nextView = view;
        // Debouncing keeps a rapid double tap from running next, which starts home and finishes,
        // twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        UpSellOptionalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mHeaderText = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
