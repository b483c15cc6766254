/*
 * Wires the activity's annotated fields and click handlers to views found under a source view, and
 * undoes that wiring in unbind. The constructor looks up each view by id, fails on a missing one,
 * and casts it to the field's type. The two clickable views are also kept in fields so unbind can
 * clear their listeners. unbind may run only once; a second call throws.
 */
package com.milalor.tigoshop.ui.subscription;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class SubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value here is how a repeated unbind is detected.
   */
  private SubscriptionActivity target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View unsubscribeView;
  private View backIconView;

  public SubscriptionActivity_ViewBinding(SubscriptionActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.subscription_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mSubscriptionNameText = Utils.findRequiredViewAsType(source, R.id.subscription_name_text, "field 'mSubscriptionNameText'", TextView.class);
    target.mSubscriptionDescriptionText = Utils.findRequiredViewAsType(source, R.id.subscription_description_text, "field 'mSubscriptionDescriptionText'", TextView.class);
    target.mSubscriptionPriceText = Utils.findRequiredViewAsType(source, R.id.subscription_price_text, "field 'mSubscriptionPriceText'", TextView.class);
    target.mSubscriptionRenewalPeriodHeaderText = Utils.findRequiredViewAsType(source, R.id.subscription_renewal_period_header_text, "field 'mSubscriptionRenewalPeriodHeaderText'", TextView.class);
    target.mSubscriptionRenewalPeriodText = Utils.findRequiredViewAsType(source, R.id.subscription_renewal_period_text, "field 'mSubscriptionRenewalPeriodText'", TextView.class);
    target.mSubscriptionNextRenewalText = Utils.findRequiredViewAsType(source, R.id.subscription_next_renewal_text, "field 'mSubscriptionNextRenewalText'", TextView.class);
    // This id feeds both a field and a click method, so the view is found once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.subscription_unsubscribe_text, "field 'mUnSubscribeButton' and method 'unSubscribe'");
    target.mUnSubscribeButton = Utils.castView(view, R.id.subscription_unsubscribe_text, "field 'mUnSubscribeButton'", TextView.class);
    unsubscribeView = view;
    // DebouncingOnClickListener is ButterKnife's listener that ignores repeat clicks arriving
    // before the first one is handled, so a fast double tap calls unSubscribe once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unSubscribe();
      }
    });
    target.mUnSubscribeResourcesHeaderText = Utils.findRequiredViewAsType(source, R.id.subscription_resources_header_text, "field 'mUnSubscribeResourcesHeaderText'", TextView.class);
    target.mUnSubscribeResourcesRecyclerView = Utils.findRequiredViewAsType(source, R.id.resources_recyclerView, "field 'mUnSubscribeResourcesRecyclerView'", RecyclerView.class);
    target.mUnSubscribeUpSellHeaderText = Utils.findRequiredViewAsType(source, R.id.subscription_upsell_header_text, "field 'mUnSubscribeUpSellHeaderText'", TextView.class);
    target.mUnSubscribeUpSellRecyclerView = Utils.findRequiredViewAsType(source, R.id.upsell_optional_recyclerView, "field 'mUnSubscribeUpSellRecyclerView'", RecyclerView.class);
    // The back icon binds only a method, so no field receives it.
    view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the bound fields can still be nulled
    // through it.
    SubscriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mSubscriptionNameText = null;
    target.mSubscriptionDescriptionText = null;
    target.mSubscriptionPriceText = null;
    target.mSubscriptionRenewalPeriodHeaderText = null;
    target.mSubscriptionRenewalPeriodText = null;
    target.mSubscriptionNextRenewalText = null;
    target.mUnSubscribeButton = null;
    target.mUnSubscribeResourcesHeaderText = null;
    target.mUnSubscribeResourcesRecyclerView = null;
    target.mUnSubscribeUpSellHeaderText = null;
    target.mUnSubscribeUpSellRecyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    unsubscribeView.setOnClickListener(null);
    unsubscribeView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
