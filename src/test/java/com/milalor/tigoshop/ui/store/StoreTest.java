/*
 * Runs store and checkout flows under Robolectric: each test logs in a line with a balance, opens
 * the store from Home's floating button and selects a tab. It then taps a product row and follows
 * every started intent by building the next activity itself. Balance outcomes are read from Home's
 * core-balance card once the checkout chain hands back to Home. The helpers lay out recycler views
 * by hand so their rows exist, and map the selected tab to the id of its list. One test sets a
 * country system property, which is cleared after every test.
 */
package com.milalor.tigoshop.ui.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.home.HomeActivity;
import com.milalor.tigoshop.ui.store.purchase.PurchaseActivity;
import com.milalor.tigoshop.ui.store.purchase.PurchaseResultActivity;
import com.milalor.tigoshop.ui.store.purchase.UpSellLendActivity;
import com.milalor.tigoshop.ui.store.purchase.UpSellOptionalActivity;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.SubscriptionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.milalor.tigoshop.MainLooper.await;
import static com.milalor.tigoshop.MainLooper.idle;
import static com.milalor.tigoshop.MainLooper.waitFor;
import static com.milalor.tigoshop.SavedSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store and checkout jobs from Home, against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void homeCountry() {
        // Cleared after every test, so a country set in one test cannot change the store lists of
        // the tests that follow it in the same JVM.
        System.clearProperty("tigoshop.country");
    }

    @Test
    public void buyingWithEnoughBalanceLowersTheBalanceShown() throws Exception {
        // Tab 1 is read from the shared products list, as tabList maps it.
        ActivityController<StoreActivity> store = store("59170000101", "50.00", 1);
        waitFor(() -> text(store.get(), R.id.store_tbar_balance).equals("Saldo: Bs 50.00"));
        PurchaseActivity checkout = checkout(store, "Internet 1 GB");
        // the validity line: the product's 7 days from today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 7 * 86400000L)),
                text(checkout, R.id.purchase_description_text));
        // Confirming starts the result screen; next waits until that intent exists and checks its
        // class.
        checkout.findViewById(R.id.purchase_confirm_text).performClick();
        PurchaseResultActivity result = next(checkout, PurchaseResultActivity.class);
        result.findViewById(R.id.purchase_result_next_text).performClick();
        UpSellOptionalActivity upsell = next(result, UpSellOptionalActivity.class);
        // A single upsell offer is expected before moving on.
        waitFor(() -> rowCount(upsell, R.id.upsell_optional_recyclerView) == 1);
        upsell.findViewById(R.id.upsell_optional_next_text).performClick();

        // The balance was Bs 50.00 before the purchase and Bs 40.00 after it, so Internet 1 GB
        // takes Bs 10.00 off.
        assertEquals("Bs 40.00", coreBalanceOnHome(upsell));
    }

    @Test
    public void buyingWithoutEnoughBalanceFailsAndUpSellLendOffersLoans() throws Exception {
        // Bs 3.00 is too little for the same product that took Bs 10.00 off in the test above.
        PurchaseActivity checkout = checkout(store("59170000102", "3.00", 1), "Internet 1 GB");
        checkout.findViewById(R.id.purchase_confirm_text).performClick();
        PurchaseResultActivity result = next(checkout, PurchaseResultActivity.class);
        assertEquals("Saldo insuficiente", text(result, R.id.purchase_result_status_text));
        result.findViewById(R.id.purchase_result_next_text).performClick();
        UpSellLendActivity lend = next(result, UpSellLendActivity.class);
        waitFor(() -> rowCount(lend, R.id.upsell_lend_recyclerView) > 0);

        // The header text must be exactly the app's own string resource.
        assertEquals(lend.getString(R.string.upsell_lend_header_text), text(lend, R.id.upsell_lend_header_text));
        assertTrue(findRow((RecyclerView) lend.findViewById(R.id.upsell_lend_recyclerView), "Préstamo Internet 1 GB") != null);
    }

    @Test
    public void aLoanRaisesTheBalance() throws Exception {
        // Tab 3 is the recharge list. The loan adds its Bs 10.00 to the Bs 2.00 balance, giving Bs
        // 12.00 on Home.
        PurchaseActivity checkout = checkout(store("59170000103", "2.00", 3), "Préstamo de saldo 10");
        checkout.findViewById(R.id.purchase_confirm_text).performClick();
        PurchaseResultActivity result = next(checkout, PurchaseResultActivity.class);
        result.findViewById(R.id.purchase_result_next_text).performClick();

        assertEquals("Bs 12.00", coreBalanceOnHome(result));
    }

    @Test
    public void aWalletPurchaseCompletesThroughTheStatusCheck() throws Exception {
        ActivityController<StoreActivity> store = store("59170000104", "50.00", 1);
        // A browser that opens the wallet's authorization page
        ComponentName browser = new ComponentName("org.test.browser", "org.test.browser.Browser");
        // Without an activity that takes VIEW on https, the wallet's authorization intent would
        // resolve to nothing.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(store.get().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(store.get().getPackageManager()).addIntentFilterForActivity(browser, web);
        // The wallet account status is fetched and applied before the checkout is built, so the
        // checkout can read it when it lists payment methods.
        SubscriptionState.applyStatus(await(ApiProvider.getApi().getMfsAccountStatus()));
        PurchaseActivity checkout = checkout(store, "Internet 5 GB");
        ((RadioGroup) checkout.findViewById(R.id.purchase_payment_methods_group)).getChildAt(1).performClick();
        checkout.findViewById(R.id.purchase_confirm_text).performClick();
        // The checkout finishes after it starts the wallet's page, and the intent it started is
        // read once it has finished.
        waitFor(checkout::isFinishing);
        Intent wallet = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());

        // A full stop and restart of the store, as after returning from the browser, leads it to
        // show the check-status banner.
        store.pause().stop().restart().start().resume();
        View banner = waitForView(store.get(), R.id.check_status_banner_button);
        banner.performClick();
        // The first status check comes before any authorization, so it reports the payment as
        // still waiting.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Tu pago de Internet 5 GB espera la autorización de Tigo Money"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The wallet's page, opened in the browser, authorizes the payment
        new URL(wallet.getDataString()).openStream().close();
        // After the page is fetched, the second check finds the payment authorized and opens the
        // result screen.
        banner.performClick();
        PurchaseResultActivity result = next(store.get(), PurchaseResultActivity.class);

        assertEquals(PurchaseResult.ResultStatus.SUCCESS,
                ((PurchaseResult) result.getIntent().getParcelableExtra("PurchaseResultViewModel")).getType());
        assertEquals("Internet 5 GB", text(result, R.id.purchase_result_purchase_name));
        // A completed check leaves no pending transaction saved.
        assertNull(AppPreferences.getInstance().getPendingTransaction());
    }

    @Test
    public void aTabWithNothingToShowShowsItsText() throws Exception {
        // Paraguay lists only balance loans in the recharge tab; this account's credit is used up
        System.setProperty("tigoshop.country", "PARAGUAY");
        // A Bs 1.00 line takes two loans, so its credit for loans is used up before the store
        // opens.
        login("59170000105", "1.00");
        ApiService api = ApiProvider.getApi();
        await(api.purchaseLendProduct("LOAN_10", "10.00", "1.00", "Préstamo de saldo 10"));
        await(api.purchaseLendProduct("LOAN_5", "5.00", "0.50", "Préstamo de saldo 5"));
        // Cleared after the loans so the store loads a fresh list instead of a cached one.
        api.clearCachesAfterLoan();
        StoreActivity store = openTab(3).get();
        // Both must hold: the adapter exists and is empty (not -1) and the empty-list layout is
        // shown.
        waitFor(() -> rowCount(store, R.id.recharge_recyclerView) == 0
                && store.findViewById(R.id.store_empty_list_layout).getVisibility() == View.VISIBLE);

        assertEquals(store.getString(R.string.balance_lend_products_empty_list_text), text(store, R.id.empty_list_text));
    }

    /** Logs in, opens the store from Home's floating button and picks a tab. */
    private ActivityController<StoreActivity> store(String msisdn, String balance, int tab) throws Exception {
        login(msisdn, balance);
        return openTab(tab);
    }

    private ActivityController<StoreActivity> openTab(int tab) throws Exception {
        // A new Home is built each time, so it loads the session that login saved.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_store_floating_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        ((TabLayout) store.get().findViewById(R.id.store_tab_layout)).getTabAt(tab).select();
        return store;
    }

    /** Taps the row of the named item in the open tab. */
    private PurchaseActivity checkout(ActivityController<StoreActivity> store, String name) throws Exception {
        // Waits for the row because the list fills after the tab is selected. The list id is
        // looked up again on each check, since it depends on the selected tab.
        waitFor(() -> findRow(store.get().findViewById(tabList(store.get())), name) != null);
        findRow(store.get().findViewById(tabList(store.get())), name).performClick();
        return next(store.get(), PurchaseActivity.class);
    }

    private static int tabList(Activity store) {
        int tab = ((TabLayout) store.findViewById(R.id.store_tab_layout)).getSelectedTabPosition();
        // Tab 0 maps to the promos list, tab 3 to the recharge list, and any other tab (1, 2, ...)
        // to the products list.
        return tab == 0 ? R.id.promos_recyclerView : tab == 3 ? R.id.recharge_recyclerView : R.id.products_recyclerView;
    }

    private String coreBalanceOnHome(Activity from) throws Exception {
        HomeActivity home = next(from, HomeActivity.class);
        TextView core = waitForView(home, R.id.core_balance_internet_card_core_balance_text);
        // Home is shown before its balance arrives, so the wait holds until the text is non-empty.
        waitFor(() -> core.getText().length() > 0);
        return core.getText().toString();
    }

    /** The activity that the given one started, created and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in place while waiting; the get below then takes it off the
        // queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains what the new activity queued during setup before it is handed back.
        idle();
        return activity;
    }

    /** The clickable layout of the row whose title is the given text. */
    private static View findRow(RecyclerView list, String title) {
        if (list == null) return null;
        // Measures and lays out the list at 1080 by 10000 pixels, so the RecyclerView creates
        // child views for its rows. Rows that do not fit in that height have no child view and are
        // not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.product_name);
            // Product rows use product_name and promo rows use promo_title; either one is matched.
            if (name == null) name = row.findViewById(R.id.promo_title);
            if (name != null && title.contentEquals(name.getText())) {
                View layout = row.findViewById(R.id.product_item_layout);
                // Returns the product item layout if the row has one, else the promo item layout,
                // which can also be null.
                return layout != null ? layout : row.findViewById(R.id.promo_item_layout);
            }
        }
        return null;
    }

    private static int rowCount(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // -1 means the list or its adapter is not there yet, which sets it apart from an empty
        // adapter's 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView; otherwise the cast or the getText call fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V waitForView(Activity activity, int id) throws Exception {
        // Waits until the view exists and is VISIBLE. The unchecked cast gives the caller's view
        // type, so a wrong type fails only where the caller uses it.
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).getVisibility() == View.VISIBLE);
        return (V) activity.findViewById(id);
    }
}
