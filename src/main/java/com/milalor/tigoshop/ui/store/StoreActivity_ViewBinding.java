/*
 * Connects StoreActivity's annotated fields and its back-icon click to views found in a source
 * view. The constructor finds and assigns each view and attaches the listener; unbind clears all
 * of them exactly once.
 */
package com.milalor.tigoshop.ui.store;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  private View backIconView;

  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted
    // description names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.store_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.storeTbarBalanceText = Utils.findRequiredViewAsType(source, R.id.store_tbar_balance, "field 'storeTbarBalanceText'", TextView.class);
    target.tabContainerLayout = Utils.findRequiredViewAsType(source, R.id.store_tab_container, "field 'tabContainerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.store_tbar_back_icon, "method 'backPressed'");
    backIconView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap triggers backPressed
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    // Setting target to null marks the bindings as released, so a second unbind fails here instead
    // of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.storeTbarBalanceText = null;
    target.tabContainerLayout = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
