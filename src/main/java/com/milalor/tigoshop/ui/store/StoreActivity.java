/*
 * Shows a four-tab store screen where each tab swaps one fragment into a single container, and
 * puts a balance in the toolbar. onCreate builds the toolbar and tabs, wires up the presenter,
 * then opens the tab named by the deep link in the launching intent, or the first tab if there is
 * none; onNewIntent does the same for later intents. A tab can be chosen by a user tap or by a
 * deep link, and both go through selectTab, which brightens the chosen icon and replaces the
 * fragment. The presenter is subscribed in onStart, asked for the balance, unsubscribed in onStop,
 * and reports back through setBalance.
 */
package com.milalor.tigoshop.ui.store;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.store.products.ProductsFragment;
import com.milalor.tigoshop.ui.store.promos.PromosFragment;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;
import com.milalor.tigoshop.ui.store.recharge.RechargeFragment;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.AppPreferences;

import timber.log.Timber;

public class StoreActivity
    extends BaseActivity
    implements StoreContract.View {
    /**
     * Every tab fragment is committed under this one tag.
     */
    private static String fragmentTag = "storeTabFragment123";
    /**
     * Icon alpha for unselected tabs, on the drawable scale of 0 to 255; a selected icon uses 255,
     * which is fully opaque.
     */
    private static int inactiveTabAlpha = 180;
    /**
     * Set by setPresenter while the StorePresenter constructor runs in onCreate, before onStart
     * reads it.
     */
    private StoreContract.Presenter presenter;
    @BindView(R.id.store_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.store_tbar_balance)
    TextView storeTbarBalanceText;
    @BindView(R.id.store_tab_container)
    LinearLayout tabContainerLayout;

    public StoreActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_acitivy);
        ButterKnife.bind(this);
        // The presenter hands itself back through setPresenter, so the presenter field is set before
        // onStart uses it.
        new StorePresenter(this, ApiProvider.getApi());
        setupToolbar();
        setupTabs();
        // If the launch intent has no extra, the cast yields null and openDeepLink shows the first
        // tab.
        openDeepLink((DeepLink) getIntent().getParcelableExtra("APP_LINK_KEY"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // subscribe must come before loadBalance, because loadBalance adds its request to the
        // container that subscribe creates.
        presenter.subscribe();
        presenter.loadBalance();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing the container cancels any balance request still in flight, so setBalance is
        // not called after the screen stops.
        presenter.unsubscribe();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("onNewIntent is called");
        handleIntent(intent);
    }

    @Override
    public void setPresenter(StoreContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.store_toolbar));
    }

    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.store_tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // PROMOS is added first, so it becomes tab 0, which openDeepLink uses as its default, and
        // TabLayout selects it automatically. The listener is attached only after all four tabs
        // are added, so adding them fires no callbacks.
        addTab(tabLayout, Tab.PROMOS, getString(R.string.store_tab_promos_text), ContextCompat
            .getDrawable(this, R.drawable.ic_tab_promo));
        addTab(tabLayout, Tab.INTERNET, getString(R.string.store_tab_internet_text), ContextCompat
            .getDrawable(this, R.drawable.ic_tab_internet));
        addTab(tabLayout, Tab.VOICE, getString(R.string.store_tab_voice_text), ContextCompat
            .getDrawable(this, R.drawable.ic_tab_voice));
        addTab(tabLayout, Tab.RECHARGE, getString(R.string.store_tab_recharge_text), ContextCompat
            .getDrawable(this, R.drawable.ic_tab_recargas));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A user tap carries no deep link, so the new fragment is built with null.
                selectTab(tab, null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabAlpha(tab, inactiveTabAlpha);
            }

            // Reselecting a tab does nothing, so tapping the current tab keeps its fragment and
            // state.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tags the tab with its enum value, which selectTab and findTab later read back. The label and
     * icon are filled in only after setCustomView has inflated the shared layout, because
     * getCustomView returns nothing before that.
     */
    private void addTab(TabLayout tabLayout, Tab tab, String tabText, Drawable tabIcon) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setTag(tab);
        newTab.setCustomView(R.layout.store_tab_custom_view);
        tabLayout.addTab(newTab);
        View tabView = newTab.getCustomView();
        ((TextView) tabView.findViewById(R.id.store_tab_text)).setText(tabText);
        ImageView tabIconView = (ImageView) tabView.findViewById(R.id.store_tab_icon);
        // Only PROMOS starts fully opaque, matching its being the tab that starts selected.
        tabIcon.setAlpha(tab == Tab.PROMOS ? 255 : inactiveTabAlpha);
        tabIconView.setImageDrawable(tabIcon);
    }

    /**
     * Brightens the tab's icon, marks it selected, and shows the fragment for its enum tag,
     * passing on the deep link (or null).
     */
    private void selectTab(TabLayout.Tab tab, DeepLink deepLink) {
        Tab tabType = (Tab) tab.getTag();
        setTabAlpha(tab, 255);
        // If this changes the selection, the listener runs selectTab again with a null link before
        // the switch below. The fragment committed last, which carries the deep link, then
        // replaces that one. If the tab was already selected, only the empty reselect callback
        // runs.
        tab.select();
        switch (tabType) {
            case PROMOS:
                showFragment(PromosFragment.newInstance(deepLink));
                break;
            case INTERNET:
                showFragment(ProductsFragment.newInstance(ProductsFragment.ProductListType.INTERNET, deepLink));
                break;
            case VOICE:
                showFragment(ProductsFragment.newInstance(ProductsFragment.ProductListType.VOICE, deepLink));
                break;
            case RECHARGE:
                showFragment(RechargeFragment.newInstance(deepLink));
                break;
        }
    }

    /**
     * replace removes whatever fragment the container holds, so only the newest tab fragment
     * stays.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
            .replace(tabContainerLayout.getId(), fragment, fragmentTag).commit();
    }

    /**
     * Changes the alpha of the drawable already in the tab's custom icon view in place, then also
     * sets it as the tab's icon.
     */
    private void setTabAlpha(TabLayout.Tab tab, int tabAlpha) {
        Drawable tabIcon = ((ImageView) tab.getCustomView().findViewById(R.id.store_tab_icon)).getDrawable();
        tabIcon.setAlpha(tabAlpha);
        tab.setIcon(tabIcon);
    }

    public enum Tab {
        PROMOS, INTERNET, VOICE, RECHARGE
    }

    /**
     * Maps the link's feature to a tab and returns null when no tab fits, so the caller falls back
     * to the default tab.
     */
    private TabLayout.Tab findDeepLinkTab(DeepLink deepLink) {
        TabLayout.Tab tab = null;
        switch (deepLink.getFeature()) {
            case PROMO:
                tab = findTab(Tab.PROMOS);
                break;
            case DATA:
                tab = findTab(Tab.INTERNET);
                break;
            case VOICE:
                tab = findTab(Tab.VOICE);
                break;
            case RECHARGE:
                tab = findTab(Tab.RECHARGE);
                break;
            // A money-purchase link has no fixed tab; the stored pending transaction decides which
            // tab opens.
            case TIGOMONEY_PURCHASE:
                tab = findTigoMoneyTab(deepLink);
                break;
            default:
                Timber.e("DeepLink Tab Not Found");
                break;
        }

        return tab;
    }

    /**
     * Linear scan comparing each tab's tag by identity, which works because enum constants are
     * singletons; returns null if no tab has that tag.
     */
    private TabLayout.Tab findTab(Tab tabToFind) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getTag() == tabToFind) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Handles an intent delivered to an activity that already exists; intents without the extra
     * leave the current tab as it is.
     */
    private void handleIntent(Intent newIntent) {
        if (newIntent.hasExtra("APP_LINK_KEY")) {
            DeepLink deepLink = newIntent.getParcelableExtra("APP_LINK_KEY");
            openDeepLink(deepLink);
            // Removing the extra stops the same link from being handled again if this intent
            // object is read later.
            newIntent.removeExtra("APP_LINK_KEY");
        }
    }

    /**
     * Starts with tab 0 and replaces it only when a non-null link resolves to a tab. Whatever tab
     * is chosen, the link itself still reaches the fragment, even when the tab was not found.
     */
    private void openDeepLink(DeepLink deepLink) {
        TabLayout.Tab selectedTab = tabLayout.getTabAt(0);
        if (deepLink != null) {
            // Clears the link from the activity's own intent, so later reads of getIntent no
            // longer find it.
            getIntent().removeExtra("APP_LINK_KEY");
            TabLayout.Tab openTab = findDeepLinkTab(deepLink);
            if (openTab != null) {
                selectedTab = openTab;
            } else {
                Timber.e("Unable to find deepLink Tab, Setting default tab ");
            }
        }
        selectTab(selectedTab, deepLink);
    }

    /**
     * Returns null when there is no pending transaction or when its stored tab type matches none
     * of PROMOS, INTERNET or VOICE; RECHARGE is not among those matched.
     */
    private TabLayout.Tab findTigoMoneyTab(DeepLink deepLink) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        MfsTransaction mfsTransaction = appPreferences.getPendingTransaction();
        if (mfsTransaction != null) {
            // A transaction id already carried by the link takes precedence over the stored
            // transaction id.
            if (Strings.isEmpty(deepLink.getMerchantTransactionId()))
                // set the merchant transaction id in DeepLink object
                deepLink.setMerchantTransactionId(mfsTransaction.getMerchantTransactionId());

            String tabType = mfsTransaction.getStoreTabType();

            // The match ignores case. For example, a stored "internet" equals INTERNET.name() and
            // selects the INTERNET tab.
            if (tabType.equalsIgnoreCase(StoreActivity.Tab.PROMOS.name())) {
                return findTab(Tab.PROMOS);
            } else if (tabType.equalsIgnoreCase(Tab.INTERNET.name())) {
                return findTab(Tab.INTERNET);
            } else if (tabType.equalsIgnoreCase(Tab.VOICE.name())) {
                return findTab(Tab.VOICE);
            }
        }

        return null;
    }

    @OnClick(R.id.store_tbar_back_icon)
    public void backPressed() {
        // Called by the click binding on the toolbar back icon; it behaves the same as the system
        // back action.
        super.onBackPressed();
    }

    @Override
    public void setBalance(String balance) {
        TextView balanceText = (TextView) findViewById(R.id.store_tbar_balance);
        // The balance is placed into the resource's format string as its argument.
        balanceText.setText(getString(R.string.store_tbar_balance_text, balance));
    }
}
