/*
 * Connects ProductsFragment's annotated fields and its retry click to an inflated view tree, and
 * undoes this on unbind. The constructor finds four required views by id, with Utils naming the
 * quoted field or method when a view is missing or of the wrong type. It also attaches a debounced
 * click listener to the retry text that calls loadData. unbind may run only once: it nulls target
 * first, so a second call throws.
 */
package com.milalor.tigoshop.ui.store.products;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ProductsFragment_ViewBinding implements Unbinder {

  private ProductsFragment target;
  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View errorRetryView;

  public ProductsFragment_ViewBinding(ProductsFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.products_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mProductsEmptyListLayout = Utils.findRequiredViewAsType(source, R.id.store_empty_list_layout, "field 'mProductsEmptyListLayout'", LinearLayout.class);
    target.mProductsErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mProductsErrorLayout'", LinearLayout.class);
    target.mCheckMfsPurchaseStatusBannerVs = Utils.findRequiredViewAsType(source, R.id.check_mfs_purchase_status_banner_vs, "field 'mCheckMfsPurchaseStatusBannerVs'", ViewStub.class);

    View view;
    view = Utils.findRequiredView(source, R.id.error_retry_text, "method 'loadData'");
    errorRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loadData();
      }
    });
  }

  @Override
  public void unbind() {
    ProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mProductsEmptyListLayout = null;
    target.mProductsErrorLayout = null;
    target.mCheckMfsPurchaseStatusBannerVs = null;

    errorRetryView.setOnClickListener(null);
    errorRetryView = null;
  }
}
