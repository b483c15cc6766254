/*
 * Finds the required retry view and attaches a debounced listener that calls the activity's retry.
 * The view is kept so unbind can detach the listener and drop it.
 */
package com.milalor.tigoshop.ui.maintenance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

/**
 * Binds the retry click of the maintenance screen; unbind removes it.
 */
public class MaintenanceActivity_ViewBinding implements Unbinder {
    private MaintenanceActivity target;

    private View retryView;

    public MaintenanceActivity_ViewBinding(final MaintenanceActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.maintenance_retry_text, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws; target is nulled first so this guard holds on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
