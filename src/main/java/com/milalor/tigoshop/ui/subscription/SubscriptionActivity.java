/*
 * Shows one subscription's details and lets the user cancel it. onCreate reads the product id from
 * the intent and builds the presenter, which registers itself through setPresenter. onStart opens
 * the presenter's disposable scope and asks it to load, and onStop disposes that scope. The
 * presenter answers on the main thread through the show methods: details first, then upsell offers
 * and included resources when it finds them. Cancelling goes through a confirmation dialog and
 * then a progress dialog, which the success, error and onStop paths each dismiss.
 */
package com.milalor.tigoshop.ui.subscription;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductResourceLvi;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one subscription, found by the product id passed through newIntent. The presenter
 * reports back through the View callbacks.
 */
public class SubscriptionActivity extends BaseActivity implements SubscriptionContract.View {

  /**
   * Read once in onCreate and sent to the presenter on every onStart, so returning to the screen
   * reloads the same subscription.
   */
  private String productId;
  /**
   * Assigned only through setPresenter, which the presenter's constructor calls; null until
   * onCreate builds the presenter.
   */
  private SubscriptionContract.Presenter presenter;
  /**
   * Holds the most recent progress dialog shown while a cancel request runs; null until the first
   * cancel is confirmed.
   */
  private Dialog progressDialog;
  /**
   * Both adapters are replaced with new instances each time their show method runs.
   */
  private LviAdapter upsellAdapter;
  private LviAdapter resourcesAdapter;

  @BindView(R.id.subscription_swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.subscription_name_text)
  TextView mSubscriptionNameText;
  @BindView(R.id.subscription_description_text)
  TextView mSubscriptionDescriptionText;
  @BindView(R.id.subscription_price_text)
  TextView mSubscriptionPriceText;
  @BindView(R.id.subscription_renewal_period_header_text)
  TextView mSubscriptionRenewalPeriodHeaderText;
  @BindView(R.id.subscription_renewal_period_text)
  TextView mSubscriptionRenewalPeriodText;
  @BindView(R.id.subscription_next_renewal_text)
  TextView mSubscriptionNextRenewalText;
  @BindView(R.id.subscription_unsubscribe_text)
  TextView mUnSubscribeButton;
  @BindView(R.id.subscription_resources_header_text)
  TextView mUnSubscribeResourcesHeaderText;
  @BindView(R.id.resources_recyclerView)
  RecyclerView mUnSubscribeResourcesRecyclerView;
  @BindView(R.id.subscription_upsell_header_text)
  TextView mUnSubscribeUpSellHeaderText;
  @BindView(R.id.upsell_optional_recyclerView)
  RecyclerView mUnSubscribeUpSellRecyclerView;

  /**
   * Builds the only kind of intent onCreate accepts: the id goes under the same extra key onCreate
   * checks, so renaming one key without the other makes onCreate throw.
   */
  public static Intent newIntent(Context context, String subscriptionProductId) {
    final Intent intent = new Intent(context, SubscriptionActivity.class);
    intent.putExtra("subscriptionProductId", subscriptionProductId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.subscription_activity);
    ButterKnife.bind(this);

    // A missing extra throws here, but a key that is present with a null value passes this check.
    if (!getIntent().getExtras().containsKey("subscriptionProductId")) {
      throw new NullPointerException("SubscriptionProductId can't be null");
    }
    productId = getIntent().getExtras().getString("subscriptionProductId");

    // The result is not kept. The presenter's constructor calls setPresenter(this), which stores it in
    // the presenter field.
    new SubscriptionPresenter(this, ApiProvider.getApi());

    // The swipe gesture is disabled, so the layout serves only as a loading spinner driven by
    // setRefreshing.
    mRefreshLayout.setEnabled(false);
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));
  }

  @Override
  public void onStart() {
    super.onStart();
    // subscribe must come before loadSubscription. It recreates the presenter's
    // CompositeDisposable after the previous onStop disposed it, and the load adds its request to
    // that container.
    presenter.subscribe();
    mRefreshLayout.setRefreshing(true);
    presenter.loadSubscription(productId);

    AnalyticsTracker.trackScreenView("SubscriptionDetails");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Disposes pending requests so no callback reaches the view after it stops. The progress
    // dialog is dismissed too, since the result of its request will no longer arrive.
    presenter.unsubscribe();
    hideUnsubscribeProgress();
  }

  @Override
  public void setPresenter(SubscriptionContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @OnClick(R.id.tbar_back_icon)
  public void onToolBarBackPressed() {
    onBackPressed();
  }

  @Override
  public void showSubscriptionDetails(com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails subscription) {

    mRefreshLayout.setRefreshing(false);
    mSubscriptionNameText.setText(subscription.getPlanName());
    mSubscriptionDescriptionText.setText(subscription.getDescription());
    mSubscriptionPriceText.setText(subscription.getPriceText());

    // With no renewal period, the whole renewal block is hidden. With a period but no next
    // renewal date, only the next-renewal line is hidden.
    if (subscription.getRenewalPeriod() == null) {
      mSubscriptionRenewalPeriodHeaderText.setVisibility(View.GONE);
      mSubscriptionRenewalPeriodText.setVisibility(View.GONE);
      mSubscriptionNextRenewalText.setVisibility(View.GONE);

    } else {
      mSubscriptionRenewalPeriodText.setText(subscription.getRenewalPeriod());

      if (subscription.getNextRenewalDate() == null) {
        mSubscriptionNextRenewalText.setVisibility(View.GONE);

      } else {
        mSubscriptionNextRenewalText.setText(subscription.getNextRenewalDate());
      }
    }

    // Made visible only here, after the presenter has stored the subscription that
    // cancelSubscription later reads.
    mUnSubscribeButton.setVisibility(View.VISIBLE);

    // Analytics receives the fixed status "active" and the fixed unit "day" alongside the plan's
    // own fields.
    AnalyticsTracker.subscriptionViewed(subscription.getPlanId(), "active", subscription.getPlanName(),
        subscription.getDescription(), subscription.getRenewalPeriod(), "day", subscription.getPrice(),
        subscription.getNextRenewalDate());
  }

  @Override
  public void showError() {
    // Tapping OK finishes the activity, so a failed load closes the screen instead of leaving
    // empty details.
    DialogHelper.showAlertDialog(this, getString(R.string.error_please_try_again), getString(R.string.ok),
        this::finish,
        true);
  }

  @Override
  public void showUpsellProducts(com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails subscription) {

    // Made visible here; the presenter calls this only after it has found at least one matching
    // upsell offer.
    mUnSubscribeUpSellHeaderText.setVisibility(View.VISIBLE);
    mUnSubscribeUpSellRecyclerView.setVisibility(View.VISIBLE);

    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mUnSubscribeUpSellRecyclerView.setLayoutManager(mLinearLayoutManager);
    mUnSubscribeUpSellRecyclerView.setNestedScrollingEnabled(false);

    ArrayList<ListItem> optionalUpsellItems = new ArrayList<ListItem>();

    // A fresh adapter replaces any earlier one, so a repeat call, such as after onStart reloads,
    // does not append to the old list.
    upsellAdapter = new LviAdapter(new ArrayList<ListItem>());
    mUnSubscribeUpSellRecyclerView.setAdapter(upsellAdapter);

    for (com.milalor.tigoshop.ui.lvi.store.products.ProductInfo optionalUpsellItem : subscription.getProducts()) {
      optionalUpsellItems.add(new ProductLvi(optionalUpsellItem));
    }
    ((ProductLvi) optionalUpsellItems.get(optionalUpsellItems.size() - 1)).hideDivider();
    upsellAdapter.setItems(optionalUpsellItems);

    AnalyticsTracker.productListViewed("Subscription Details", subscription.getCoupon(),
        subscription.getProductMaps(), "upsellOptional", true);
  }

  @Override
  public void showResourceProducts(com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails subscription) {

    // Shown only after the presenter built at least one resource line; unlike the upsell list, no
    // divider is hidden here.
    mUnSubscribeResourcesHeaderText.setVisibility(View.VISIBLE);
    mUnSubscribeResourcesRecyclerView.setVisibility(View.VISIBLE);

    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mUnSubscribeResourcesRecyclerView.setLayoutManager(mLinearLayoutManager);
    mUnSubscribeResourcesRecyclerView.setNestedScrollingEnabled(false);

    ArrayList<ListItem> productResources = new ArrayList<ListItem>();

    resourcesAdapter = new LviAdapter(new ArrayList<ListItem>());
    mUnSubscribeResourcesRecyclerView.setAdapter(resourcesAdapter);

    for (ProductLine resource : subscription.getOptions()) {
      productResources.add(new ProductResourceLvi(resource));
    }

    resourcesAdapter.setItems(productResources);
  }

  @OnClick(R.id.subscription_unsubscribe_text)
  public void unSubscribe() {

    // On confirm, the progress dialog goes up before the request starts. The result arrives in
    // showUnsubscribed or showUnsubscribeError, and each of them dismisses it.
    DialogHelper.showContactConfirmationDialog(this, null, getString(R.string.unsubscribe_confirmation_text),
        getString(R.string.unsubscribe_confirmation_confirm_button), ContextCompat.getColor(this, R.color.red),
        getString(R.string.cancel), true, null, () -> {
          showUnsubscribeProgress();
          presenter.cancelSubscription();
        });

  }

  @Override
  public void showUnsubscribed(com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails subscription) {

    hideUnsubscribeProgress();

    String text;
    // The Paraguay message includes the plan name; every other country gets a generic cancelled
    // message.
    if (Country.isDefault(Country.PARAGUAY)) {
      text = getString(R.string.unsubscribe_you_are_now_unsubscribed, subscription.getPlanName());

    } else {
      text = getString(R.string.subscription_canceled);
    }

    // OK finishes the activity after a successful cancel.
    DialogHelper.showAlertDialog(this, text, getString(R.string.ok),
        this::finish,
        true);

    AnalyticsTracker.subscriptionCancelled(subscription.getPlanId(), "cancelled", subscription.getPlanName(),
        subscription.getDescription(), subscription.getRenewalPeriod(), "day", subscription.getPrice(),
        subscription.getNextRenewalDate());
  }

  @Override
  public void showUnsubscribeError(String message) {

    hideUnsubscribeProgress();

    // An empty or null message falls back to the generic error text; for example, the presenter
    // passes null when the error body carries no message. The null callback leaves the screen open
    // so the user can try again.
    DialogHelper.showAlertDialog(this, Strings.isEmpty(message) ? getString(R.string.unsubscribe_error) : message,
        getString(R.string.ok),
        null,
        true);
  }

  private void showUnsubscribeProgress() {
    // Each call creates a new dialog and stores it in progressDialog for hideUnsubscribeProgress.
    progressDialog = ProgressDialog.show(this, "", getString(R.string.unsubscribe_processing_dialog_text));
  }

  private void hideUnsubscribeProgress() {
    // The null check covers onStop running before any cancel, and isShowing skips a dialog that is
    // already closed.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
