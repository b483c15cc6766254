/*
 * Shows one store product list, chosen by a ProductListType, and follows up on pending purchases
 * that arrive through a deep link or a banner. The fragment builds its presenter in onViewCreated,
 * subscribes it in onStart and unsubscribes it in onStop, and every start calls loadData, which
 * shows the spinner and asks the presenter for products. Results come back through the
 * ProductsView callbacks. onProductsLoaded fills the adapter and then acts on any deep link left
 * in the arguments. onPurchaseResult closes the dialog opened by checkPurchaseStatus and leads to
 * a success screen, a reversal dialog or an error dialog whose action reopens the purchase.
 */
package com.milalor.tigoshop.ui.store.products;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.data.model.TigoModels.TransactionInfo;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseFragment;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.store.products.resources.ProductSectionBuilder;
import com.milalor.tigoshop.ui.store.purchase.PurchaseActivity;
import com.milalor.tigoshop.ui.store.purchase.PurchaseResultActivity;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.FlingTouchListener;

import java.util.ArrayList;

public class ProductsFragment extends BaseFragment implements ProductsContract.ProductsView {

  /**
   * Read from the arguments in onCreateView, before onViewCreated passes it to the presenter, and
   * also the source of every analytics name used here.
   */
  protected ProductListType productListType;

  @BindView(R.id.products_swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.store_empty_list_layout)
  LinearLayout mProductsEmptyListLayout;
  @BindView(R.id.error_layout)
  LinearLayout mProductsErrorLayout;
  @BindView(R.id.check_mfs_purchase_status_banner_vs)
  ViewStub mCheckMfsPurchaseStatusBannerVs;

  /**
   * Holds the dialog from the latest showCheckingDialog call; while it is showing,
   * checkPurchaseStatus ignores new requests.
   */
  private Dialog progressDialog;
  private ProductsContract.ProductsPresenter presenter;
  private Unbinder unbinder;
  /**
   * Created empty in setupRecyclerView; every successful load replaces its items, so an empty
   * result also clears rows from an earlier load.
   */
  private LviAdapter adapter;
  /**
   * Set from the ViewStub on the first banner call and reused afterwards; onDestroyView resets it,
   * so a recreated layout inflates its own stub.
   */
  private View bannerView;

  /**
   * The argument keys are string literals that must match the ones read back in onCreateView and
   * handleAppLink; a null link leaves its key absent, so handleAppLink returns early.
   */
  public static ProductsFragment newInstance(ProductListType productListType, DeepLink appLink) {

    Bundle args = new Bundle();
    args.putSerializable("productListTypeName", productListType);

    if (appLink != null) {
      args.putParcelable("APP_LINK_KEY", appLink);
    }

    ProductsFragment fragment = new ProductsFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.store_products_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);

    // A missing key gives null and reaches the throw below, while a value of another type fails at
    // the cast.
    Object obj = getArguments().get("productListTypeName");
    productListType = (ProductListType) obj;

    if (productListType == null) {
      throw new NullPointerException("ProductListType can't be null");
    }

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The presenter hands itself back through setPresenter()
    new ProductsPresenter(this, ApiProvider.getApi(), productListType);

    // Pull-to-refresh is switched off; the layout serves only as a spinner that loadData starts
    // and the result callbacks stop.
    mRefreshLayout.setEnabled(false);
    mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tigo_blue));

    // Needs getView(), which returns the inflated layout only from this callback on.
    setupRecyclerView();
    AnalyticsTracker.trackScreenView(productListType.trackingScreenName);
  }

  @Override public void onStart() {
    super.onStart();

    // The presenter field was filled when the presenter constructed in onViewCreated called
    // setPresenter, and each return to the started state reloads the list.
    presenter.subscribe();
    loadData();
  }

  @Override public void onStop() {
    super.onStop();
    presenter.unsubscribe();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound view fields and removes the retry click listener, so these fields must not
    // be touched until the next onCreateView.
    unbinder.unbind();
    bannerView = null;
  }

  /**
   * Also runs as the retry click handler. It hides the empty and error layouts first, so only the
   * spinner shows while a request is running.
   */
  @OnClick(R.id.error_retry_text)
  public void loadData() {
    mRefreshLayout.setRefreshing(true);
    mProductsEmptyListLayout.setVisibility(View.GONE);
    hideErrorLayout();
    presenter.loadData();
  }

  @Override public void setPresenter(ProductsContract.ProductsPresenter presenter) {
    this.presenter = presenter;
  }

  private void setupRecyclerView() {
    RecyclerView recyclerView = getView().findViewById(R.id.products_recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new LviAdapter(new ArrayList<>());
    recyclerView.setAdapter(adapter);

    new FlingTouchListener(recyclerView, () -> AnalyticsTracker.swipeAttempt(productListType.trackingScreenName));
  }

  private void onProductsDisplayed(ArrayList<ListItem> items) {
    presenter.onProductsDisplayed(items);
  }

  private void checkPurchaseStatus(String transactionId) {

    if(progressDialog != null && progressDialog.isShowing()) {
      // A status check is already running
      return;
    }

    // The dialog stays up until onPurchaseResult dismisses it, and that dismissal is what allows
    // the next status check.
    showCheckingDialog();
    presenter.checkPurchaseStatus(transactionId);
  }

  /**
   * An empty result shows the empty layout and still sets the adapter, but it skips the deep link
   * and the tracking. For example, a reload that returns zero items clears the old rows and leaves
   * the link in the arguments.
   */
  @Override public void onProductsLoaded(ProductSectionBuilder products) {
    mRefreshLayout.setRefreshing(false);
    hideErrorLayout();

    ArrayList<ListItem> items = products.getItems();
    if (items.isEmpty()) {
      mProductsEmptyListLayout.setVisibility(View.VISIBLE);
    } else {
      mProductsEmptyListLayout.setVisibility(View.GONE);
    }

    adapter.setItems(items);

    if (!items.isEmpty()) {
      onProductsDisplayed(items);
      // Runs only after a non-empty load and after onProductsDisplayed, so the item lookup works
      // against loaded products.
      handleAppLink();
      trackProductsLoaded(products);
    }
  }

  /**
   * The empty layout is hidden so the error layout is the only state shown.
   */
  @Override public void showLoadError(boolean isNetworkError) {
    mRefreshLayout.setRefreshing(false);
    mProductsEmptyListLayout.setVisibility(View.GONE);
    showErrorLayout(isNetworkError);
  }

  /**
   * These views are found through the activity. Both cases set the images and the text, so no
   * earlier error's message stays.
   */
  private void showErrorLayout(boolean isNetworkError) {
    if (isNetworkError) {
      ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.GONE);
      ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.VISIBLE);
      ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.network_error));
    } else {
      ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.VISIBLE);
      ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.GONE);
      ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.error_please_try_again));
    }
    mProductsErrorLayout.setVisibility(View.VISIBLE);
  }

  private void hideErrorLayout() {
    mProductsErrorLayout.setVisibility(View.GONE);
  }

  /**
   * Purchase-status links are removed before the check, so a later reload will not repeat it. Item
   * links are removed only once the item is found among loaded products; otherwise the link waits
   * for the next load that contains it.
   */
  private void handleAppLink() {
    if (getArguments() == null) {
      return;
    }

    DeepLink appLink = getArguments().getParcelable("APP_LINK_KEY");
    if (appLink == null) {
      return;
    }

    if (appLink.getFeature() == DeepLinkType.TIGOMONEY_PURCHASE) {
      getArguments().remove("APP_LINK_KEY");
      checkPurchaseStatus(appLink.getMerchantTransactionId());
    } else {
      PurchaseItem item = presenter.findPurchaseItem(appLink.getItemId());

      if (item != null) {
        getArguments().remove("APP_LINK_KEY");
        startActivity(PurchaseActivity.newIntent(getActivity(), item));
      }
    }
  }

  /**
   * A ViewStub can be inflated only once, so later calls show the existing banner again. Its
   * click handler is set on every call, for the latest transaction.
   */
  @Override public void showPurchaseBanner(MfsTransaction transaction) {

    if (bannerView == null) {
      bannerView = mCheckMfsPurchaseStatusBannerVs.inflate();
    }
    bannerView.setVisibility(View.VISIBLE);

    bannerView
        .findViewById(R.id.check_status_banner_button)
        .setOnClickListener(view -> {

          // Uses the transaction given to this call, so the ids tracked and checked belong to the
          // latest banner request.
          AnalyticsTracker.tigoMoneyCheckStatusClicked(transaction.getOrderId(),
              transaction.getProductId(),
              transaction.getReceiptId());

          checkPurchaseStatus(transaction.getMerchantTransactionId());
        });

  }

  /**
   * A null transaction means the status check itself failed, so the errorMessage passed in is
   * shown; otherwise the transaction's state decides.
   */
  @Override public void onPurchaseResult(TransactionInfo transaction, String errorMessage) {

    dismissCheckingDialog();

    if (transaction != null) {

      TransactionInfo.TransactionState txState = TransactionInfo.TransactionState.fromValue(transaction.status());

      // AUTHORIZED and WAITING_FOR_CALLBACK are still pending, so the banner stays for another
      // check; every other state hides it. For example, SUCCESS hides the banner and then opens
      // the result screen.
      if (txState != TransactionInfo.TransactionState.AUTHORIZED
          && txState != TransactionInfo.TransactionState.WAITING_FOR_CALLBACK
          && bannerView != null) {
        bannerView.setVisibility(View.GONE);
      }

      // SUCCESS and REVERSED return after opening their own screen or dialog. ABANDONED and
      // TIMED_OUT are tracked and then, like every other state, end in the error dialog with the
      // transaction's own error message.
      switch (txState) {
        case SUCCESS:
          showPurchaseSuccess();
          return;
        case REVERSED:
          showTransactionReversed();
          return;
        case ABANDONED:
          AnalyticsTracker.tigoMoneyAuthorizationAbandoned();
          break;
        case TIMED_OUT:
          AnalyticsTracker.tigoMoneyAuthorizationTimedOut();
          break;
        default:
          break;
      }

      showNetworkError(transaction.errorMessage());

    } else {
      showNetworkError(errorMessage);
    }
  }

  private void showPurchaseSuccess() {
    final String resultSuccessMessage = getString(R.string.purchase_successful_default_message);
    // Looks up the product of the checked transaction among the loaded products and passes
    // whatever is found, null included, to the result screen.
    final PurchaseItem item = presenter.findPurchaseItem(presenter.getProductId());
    final PurchaseResult result = new PurchaseResult(PurchaseResult.ResultStatus.SUCCESS,
        resultSuccessMessage, item);

    startActivity(PurchaseResultActivity.createIntent(getContext(), result));
  }

  private void showCheckingDialog() {
    String message = getString(R.string.check_mfs_purchase_state_dialog_text);
    // Each call replaces the stored reference, so the guard and dismissDialog always see the
    // latest dialog.
    progressDialog = ProgressDialog.show(getContext(), "", message);
  }

  private void dismissCheckingDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Confirmation dialog with the given message and red alert styling, whose try-again action is
   * retryPurchase.
   */
  private void showNetworkError(String errorMessage) {
    Resources r = getResources();

    DialogHelper.showConfirmationDialog(getContext(),
        getString(R.string.normal_network_error),
        errorMessage,
        getString(R.string.try_again),
        r.getColor(R.color.light_blue),
        null,
        r.getColor(R.color.rosy_pink),
        R.drawable.ic_alert_red,
        false,
        this::retryPurchase);
  }

  /**
   * Same dialog as showNetworkError but with a fixed reversal message, orange styling and a yellow
   * icon; it also retries through retryPurchase.
   */
  private void showTransactionReversed() {
    Resources r = getResources();

    DialogHelper.showConfirmationDialog(getContext(),
        getString(R.string.normal_network_error),
        getString(R.string.mfs_transaction_reversed),
        getString(R.string.try_again),
        r.getColor(R.color.light_blue),
        null,
        r.getColor(R.color.tigo_money_orange),
        R.drawable.ic_alert_yellow,
        false,
        this::retryPurchase);
  }

  /**
   * Restarts the purchase for the presenter's current product id. If that product is not in the
   * loaded list, an alert is shown instead of the purchase screen.
   */
  private void retryPurchase() {
    PurchaseItem item = presenter.findPurchaseItem(presenter.getProductId());

    if (item != null) {
      startActivity(PurchaseActivity.newIntent(getActivity(), item));
    } else {
      DialogHelper.showAlertDialog(getContext(),
          getString(R.string.mfs_purchase_product_not_found),
          getString(R.string.ok),
          null,
          false);
    }
  }

  /**
   * Reports the whole loaded list, and also a promotion view, but the promotion is reported only
   * when the section has a type.
   */
  private void trackProductsLoaded(ProductSectionBuilder products) {
    AnalyticsTracker.productListViewed(productListType.trackingListId,
        getString(productListType.trackingCategory),
        products.getData(),
        null,
        true);

    if (products.getSectionType() != null) {
      AnalyticsTracker.promotionViewed(products.getSectionType(), "",
          products.getSectionName(), "products_banner", products.getSectionId());
    }
  }

  /**
   * Each constant carries analytics names. The screen name is used for screen views and swipe
   * tracking, the list id joins ServiceCategory names with '+' (VOICE gives "VOICE+SMS+COMBO"),
   * and trackingCategory is a string resource for the category label.
   */
  public enum ProductListType {

    INTERNET("ShopData", ServiceCategory.DATA.name(), R.string.store_tab_internet_text),
    VOICE("ShopVoice", ServiceCategory.VOICE.name() + "+" + ServiceCategory.SMS.name()
                        + "+" + ServiceCategory.COMBO.name(), R.string.store_tab_voice_text);

    String trackingListId;
    /**
     * A string resource id, resolved with getString in trackProductsLoaded.
     */
    int trackingCategory;
    String trackingScreenName;

    /**
     * Parameter order differs from the field order: the screen name comes first, so INTERNET has
     * screen name "ShopData" and list id "DATA".
     */
    ProductListType(String screenName,
        String listId,
        int category) {

      this.trackingScreenName = screenName;
      this.trackingListId = listId;
      this.trackingCategory = category;
    }

  }
}
