/*
 * Shows the recharge screen, a list of top-up methods and balance-lend products, and reacts to
 * taps on them. onViewCreated builds the presenter, which hands itself back through setPresenter,
 * sets up the list, and fills it with static content for the current region. onStart subscribes
 * the presenter and, in the southern region only, asks it for products. The presenter answers with
 * showBalanceProducts or showError, which rebuild the item list and pass it to the adapter. A deep
 * link passed to newInstance opens the purchase screen for the matching product once.
 */
package com.milalor.tigoshop.ui.store.recharge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseFragment;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.store.StoreGroupHeaderLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.lvi.store.recharge.TopUpMethodLvi;
import com.milalor.tigoshop.ui.store.purchase.PurchaseActivity;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.ui.store.recharge.topup.TopUpMethod;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.FlingTouchListener;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.browser.CustomTabsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeFragment extends BaseFragment implements RechargeContract.RechargeView {

    /**
     * Package of the wallet app and the URI tried first by openWalletApp; the package limits the
     * view intent to that app.
     */
    private static final String WALLET_APP_PACKAGE = "bo.tigo.mfsapp";
    private static final String WALLET_APP_URL = "tigomoneyapp://bo/TopUp";

    /**
     * Assigned in onCreateView by the ButterKnife binding and set back to null by
     * unbinder.unbind() in onDestroyView, so these fields are unusable after the view is
     * destroyed.
     */
    @BindView(R.id.recharge_swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.store_empty_list_layout) LinearLayout mProductsEmptyListLayout;
    @BindView(R.id.error_layout) LinearLayout mRechargeErrorLayout;

    /**
     * Assigned through setPresenter when onViewCreated builds RechargePresenterImpl; it is null
     * before that.
     */
    private RechargeContract.RechargePresenter presenter;
    /**
     * The adapter keeps only the list it was last given, so each rebuild makes a new list here and
     * passes it on through adapter.setItems.
     */
    private ArrayList<ListItem> items;
    private LviAdapter adapter;
    private Unbinder unbinder;

    /**
     * Created on first use by ensureCustomTabsHelper; onDestroyView unbinds it only if it was
     * created.
     */
    private CustomTabsManager customTabsHelper;

    protected final String screenName;

    /**
     * With a null link the fragment has no arguments, so openProductFromDeeplink returns at once;
     * otherwise the link is stored under "APP_LINK_KEY".
     */
    public static RechargeFragment newInstance(DeepLink appLink) {
        if (appLink == null) {
            return new RechargeFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("APP_LINK_KEY", appLink);

        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * screenName is the label sent with the screen view and with swipe-attempt events.
     */
    public RechargeFragment() {
        items = new ArrayList<>();
        screenName = "Topup";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.store_recharge_fragment, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The constructor calls setPresenter(this), so the presenter field is set here as a side
        // effect, before onStart uses it.
        new RechargePresenterImpl(this, ApiProvider.getApi());

        // Turning the layout off blocks pull-to-refresh, so the spinner appears only when
        // setRefreshing is called from code.
        mRefreshLayout.setEnabled(false);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tigo_blue));

        // Must run before updateContent, which calls adapter.setItems on the adapter created here.
        setupRecyclerView();

        updateContent();

        AnalyticsTracker.trackScreenView(screenName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must run before loadBalanceLendProducts, because the fetch uses the container this
        // prepares, and before onStop, whose unsubscribe disposes it.
        presenter.subscribe();
        // Only the southern region fetches products; other regions keep what updateContent showed.
        if (AppConfig.isSouthernRegion()) {
            loadBalanceLendProducts();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (customTabsHelper != null) {
            customTabsHelper.unbind(getActivity());
        }
    }

    @Override
    public void setPresenter(RechargeContract.RechargePresenter presenter) {
        this.presenter = presenter;
    }

    private void setupRecyclerView() {

        // getView() is non-null here because this runs from onViewCreated.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recharge_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LviAdapter(items);
        recyclerView.setAdapter(adapter);

        // Fling gestures on the list are only reported as swipe attempts to analytics.
        new FlingTouchListener(recyclerView, () -> AnalyticsTracker.swipeAttempt(screenName));
    }

    /**
     * Picks the first content: the southern region waits for the fetch in onStart, the restricted
     * region lists top-up methods, and every other region shows the empty state.
     */
    private void updateContent() {
        if (AppConfig.isSouthernRegion()) {
            return;
        }

        if (AppConfig.isRestrictedRegion()) {

            items = new ArrayList<>();

            addTopUpMethods();
            adapter.setItems(items);

        } else {
            showEmptyState();
        }
    }

    /**
     * Appends to items rather than replacing it, so callers start from a new list; outside the
     * restricted region it adds nothing. Example: with isNotColombiaOrGuatemala and
     * isCreditCardEnabled both true it adds three rows, the header, the wallet method and the
     * credit card method.
     */
    private void addTopUpMethods() {

        if (AppConfig.isRestrictedRegion()) {

            items.add(new StoreGroupHeaderLvi(getString(R.string.recharge_methods_subcategory_header)));

            // Binds the custom tabs helper to the activity as soon as the methods are listed,
            // before any of them is tapped.
            ensureCustomTabsHelper();

            if (AppConfig.isNotColombiaOrGuatemala()) {
                items.add(new TopUpMethodLvi(TopUpMethod.TIGO_MONEY, view -> openWalletApp()));
            }

            if (AppConfig.isCreditCardEnabled()) {
                items.add(new TopUpMethodLvi(TopUpMethod.CREDIT_CARD, view -> openCreditCardTopUp()));
            }
        }
    }

    /**
     * Also runs when the error view's retry text is tapped. It shows the spinner and hides the
     * empty and error layouts, then waits for the presenter to call showBalanceProducts or
     * showError.
     */
    @OnClick(R.id.error_retry_text)
    public void loadBalanceLendProducts() {
        mRefreshLayout.setRefreshing(true);
        mProductsEmptyListLayout.setVisibility(View.GONE);
        mRechargeErrorLayout.setVisibility(View.GONE);
        presenter.loadLendProducts();
    }

    @Override
    public void showBalanceProducts(ArrayList<ListItem> allItems, List<Map<String, Object>> balanceProducts) {
        mRefreshLayout.setRefreshing(false);
        if (allItems == null || allItems.isEmpty()) {
            if (AppConfig.isRestrictedRegion()) {
                items = new ArrayList<>();
                addTopUpMethods();
                adapter.setItems(items);
            } else {
                showEmptyState();
            }
        } else {
            items = new ArrayList<>();

            if (AppConfig.isRestrictedRegion()) {
                addTopUpMethods();
            }

            items.addAll(allItems);
            adapter.setItems(items);

            // balanceProducts holds one extras map per product, in list order.
            AnalyticsTracker.productListViewed("Balance_Loans", "BALANCE", balanceProducts, null, true);

            if (!allItems.isEmpty()) {
                // Runs only after the adapter holds the products, so a deep link can open a
                // product that is already on screen.
                openProductFromDeeplink(allItems);
            }
        }
    }

    /**
     * In the restricted region the error is not shown and only the top-up methods stay on screen;
     * elsewhere the error layout replaces the empty layout.
     */
    @Override
    public void showError(boolean isCustomError) {
        mRefreshLayout.setRefreshing(false);

        if (AppConfig.isRestrictedRegion()) {

            items = new ArrayList<>();

            addTopUpMethods();
            adapter.setItems(items);

        } else {

            mProductsEmptyListLayout.setVisibility(View.GONE);

            // A custom error shows the network image and text, any other the generic ones.
            if (isCustomError) {
                ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.GONE);
                ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.VISIBLE);
                ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.network_error));
            } else {
                ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.VISIBLE);
                ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.GONE);
                ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.error_please_try_again));
            }

            mRechargeErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the spinner and hides the error layout so that only the empty message is visible.
     */
    private void showEmptyState() {
        mRefreshLayout.setRefreshing(false);
        mRechargeErrorLayout.setVisibility(View.GONE);

        ((TextView) getView().findViewById(R.id.empty_list_text)).setText(getString(R.string.balance_lend_products_empty_list_text));
        mProductsEmptyListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for the first ProductLvi whose product id equals the link's item id and skips header
     * rows. The link is removed from the arguments before the purchase screen starts, so a later
     * reload, for example on the next onStart, does not open it again.
     */
    private void openProductFromDeeplink(ArrayList<ListItem> allItems) {

        if (getArguments() == null) {
            return;
        }

        DeepLink appLink = getArguments().getParcelable("APP_LINK_KEY");

        if (appLink == null || Strings.isEmpty(appLink.getItemId())) {
            return;
        }

        for (ListItem item : allItems) {

            if (!(item instanceof ProductLvi)) {
                continue;
            }

            ProductLvi productLvi = (ProductLvi) item;

            if (appLink.getItemId().equals(productLvi.getProduct().getId())) {

                getArguments().remove("APP_LINK_KEY");

                Intent purchaseIntent = PurchaseActivity.newIntent(getActivity(), new PurchaseItem(productLvi.getProduct()));
                startActivity(purchaseIntent);
                break;
            }
        }
    }

    /**
     * openCustomTab reads customTabsHelper.getSession(), so the helper must exist before that
     * call.
     */
    private void openCreditCardTopUp() {
        ensureCustomTabsHelper();

        String url = AppConfig.getCreditCardUrl();
        AnalyticsTracker.topUpCreditCard(url);
        openCustomTab(Uri.parse(url));
    }

    /**
     * Creates the helper only once but binds it to the current activity on every call.
     */
    private void ensureCustomTabsHelper() {
        if (customTabsHelper == null) {
            customTabsHelper = new CustomTabsManager();
        }
        customTabsHelper.bind(getActivity());
    }

    /**
     * Expects customTabsHelper to be non-null; both callers go through ensureCustomTabsHelper
     * first.
     */
    private void openCustomTab(Uri url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsHelper.getSession());

        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.tigo_blue));

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsHelper.launchUrl(getActivity(), customTabsIntent, url);
    }

    // Tries the wallet app's deep link, then its launcher entry, and finally the store page.
    private void openWalletApp() {

        String url = WALLET_APP_URL;

        if (!Strings.isEmpty(url)) {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The wallet app is started in a new task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setPackage(WALLET_APP_PACKAGE);
            // resolveActivity returns null when no activity in the wallet package handles the URI,
            // for example when the app is not installed; control then falls through to the
            // launcher check.
            if (launchIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                AnalyticsTracker.topUpTigoMoney("Wallet app installed", url);
                getActivity().startActivity(launchIntent);
                return;
            }
        }

        PackageManager pm = getActivity().getPackageManager();
        // Returns null when the package is not installed or has no launcher activity.
        Intent launchIntent = pm.getLaunchIntentForPackage(WALLET_APP_PACKAGE);

        if (launchIntent != null) {
            AnalyticsTracker.topUpTigoMoney("Wallet app installed", WALLET_APP_PACKAGE);
            getActivity().startActivity(launchIntent);
        } else {

            // Without the app, the wallet top-up URL opens, or the store page for the wallet package if
            // that URL is empty.
            url = AppConfig.getTigoMoneyTopUpUrl();

            if (Strings.isEmpty(url)) {
                url = "http://play.google.com/store/apps/details?id=" + WALLET_APP_PACKAGE;
            }

            AnalyticsTracker.topUpTigoMoney("Wallet app not installed", url);

            // Unlike the first intent, this one names no package, so any app that handles the URL
            // can open it.
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(launchIntent);
        }
    }
}
