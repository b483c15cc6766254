/*
 * Binds PromosFragment's three layout fields and its retry click to views found in the inflated
 * layout, and clears them again on unbind.
 */
package com.milalor.tigoshop.ui.store.promos;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class PromosFragment_ViewBinding implements Unbinder {
  private PromosFragment target;

  private View errorRetryView;

  @UiThread
  public PromosFragment_ViewBinding(final PromosFragment target, View source) {
    this.target = target;

    View view;
    // Each field is set from a view that must exist in the source layout with the given type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.promos_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mPromosEmptyListLayout = Utils.findRequiredViewAsType(source, R.id.store_empty_list_layout, "field 'mPromosEmptyListLayout'", LinearLayout.class);
    target.mPromosErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mPromosErrorLayout'", LinearLayout.class);
    // The retry text's click calls loadData through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.error_retry_text, "method 'loadData'");
    errorRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadData();
      }
    });
  }

  @Override
  public void unbind() {
    PromosFragment target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mPromosEmptyListLayout = null;
    target.mPromosErrorLayout = null;

    // Removing the listener drops its reference to the fragment.
    errorRetryView.setOnClickListener(null);
    errorRetryView = null;
  }
}
