/*
 * Abstract click handler that carries the deep link type it stands for. Subclasses provide
 * onClick, and the balance views attach instances to the error text and to the title of a single
 * zero-balance row.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.view.View;

import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;

public abstract class DeepLinkClickListener implements View.OnClickListener {

    /**
     * Public and final, so holders can read the type directly without a getter, and it cannot
     * change after construction.
     */
    public final DeepLinkType deepLinkType;

    protected DeepLinkClickListener(DeepLinkType deepLinkType) {
        this.deepLinkType = deepLinkType;
    }
}
