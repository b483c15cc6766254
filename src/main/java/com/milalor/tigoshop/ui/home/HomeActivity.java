/*
 * Main balance screen for a signed-in user: it shows a list of balance cards fed by a presenter
 * and routes to the store, profile, help and internet-details screens. onCreate restores the
 * session or sends the user to the splash screen, then fills the list with placeholder cards in
 * the loading state. The presenter is subscribed in onStart, asked for data in onResume and
 * unsubscribed in onStop. Results come back through the show and set methods, which update each
 * card and the adapter. Deep links in the intent are forwarded once.
 */
package com.milalor.tigoshop.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.help.HelpActivity;
import com.milalor.tigoshop.ui.internetDetails.InternetDetailsActivity;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.DeepLinkClickListener;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetModel;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceModel;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreBalance;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.mainBalanceHeader.MainBalanceHeaderLvi;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBanner;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBannerCardLvi;
import com.milalor.tigoshop.ui.profile.ProfileActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.MedalliaTracker;
import com.milalor.tigoshop.util.PhoneUtils;
import com.milalor.tigoshop.util.browser.CustomTabsManager;
import com.pushwoosh.Pushwoosh;

import java.util.ArrayList;

import timber.log.Timber;

public class HomeActivity extends BaseActivity implements HomeContract.View {

    @BindView(R.id.home_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.home_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tutorial_view_layout)
    RelativeLayout tutorialLayout;

    @BindView(R.id.home_store_floating_button)
    LinearLayout floatingActionButton;

    @BindView(R.id.error_notification_layout)
    RelativeLayout errorNotificationLayout;

    @BindView(R.id.error_notification_text)
    TextView errorNotificationText;

    /**
     * Backing list handed to the adapter; showHomeBanner also reads and writes it directly by
     * position.
     */
    private ArrayList<ListItem> lviItems = new ArrayList<>();
    private LviAdapter adapter;

    private HomeContract.Presenter presenter;

    /**
     * Card references are kept so that later results update the same list items instead of adding
     * new ones.
     */
    private CoreBalanceInternetCardLvi coreBalanceInternetCard;
    private InternetBalanceCardLvi internetBalanceCard;
    private LendScoreCardLvi lendScoreCard;
    private BalanceCardLvi voiceBalanceCard;
    private BalanceCardLvi smsBalanceCard;
    /**
     * Stays null until the first promo result that loaded successfully; see showPromoBalance.
     */
    private BalanceCardLvi extraBalanceCard;
    private MainBalanceHeaderLvi mainBalanceHeader;
    private HomeBannerCardLvi homeBannerCard;

    private CustomTabsManager customTabsHelper;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);
        ButterKnife.bind(this);

        // If no session can be restored, the screen finishes and returns at once, so the
        // presenter, handler and tabs helper are never created. Android then skips onStart and
        // onResume, and onDestroy null-checks the handler and tabs helper for this path.
        if (!AuthSession.restoreSession()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        } else {
            // The new presenter is not stored here; the presenter field is assigned only in
            // setPresenter, which must have run before onStart calls subscribe.
            new HomePresenter(this, ApiProvider.getApi());
            setupToolbar();
        }

        //setup swipeRefreshLayout
        setupSwipeRefresh();
        // The adapter is created here over lviItems and must exist before addBalanceCards adds
        // items to it.
        setupRecyclerView();
        showTutorialIfNeeded();

        handler = new Handler();
        addBalanceCards();

        // The registration callback uses the presenter field, so it depends on setPresenter having
        // run earlier in onCreate.
        Pushwoosh.getInstance().registerForPushNotifications(result -> presenter.registerPushWoosh());

        setupFeedback();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so a fresh disposable container is ready each time the screen comes
        // back.
        presenter.subscribe();

        // Binding happens on every start; the tabs helper is created once, reused, and unbound
        // only in onDestroy.
        bindCustomTabsHelper();

        AnalyticsTracker.trackScreenView("Balances");
        MedalliaTracker.trackUserProperties();
        flushFeedbackEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested on every resume, after onStart has subscribed the presenter.
        presenter.loadData();
        // Runs after loadData on each resume. The link extra is removed once it is read, so
        // returning to this screen does not launch the link again.
        handleAppLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending callbacks are dropped when the screen leaves the foreground, and again in
        // onDestroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (customTabsHelper != null) {
            customTabsHelper.unbind(this);
        }
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.home_toolbar));

        TextView msisdn = (TextView) findViewById(R.id.tbar_msisdn);
        msisdn.setText(PhoneUtils.formatToNational(AuthSession.getMsisdn()));
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> onRefresh(AnalyticsTracker.RefreshTrigger.PULL));
    }

    /**
     * Every lifecycle and click path below dereferences the field set here.
     */
    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new LviAdapter(lviItems);
        mRecyclerView.setAdapter(adapter);
    }

    private void handleAppLink() {
        // The same key is used when forwarding, so the receiving activity reads the link the same
        // way.
        final DeepLink deepLink = getIntent().getParcelableExtra("APP_LINK_KEY");

        if (deepLink == null) {
            return;
        }

        getIntent().removeExtra("APP_LINK_KEY");

        Intent intent = null;

        final DeepLinkType deepLinkType = deepLink.getFeature();
        // Store types open StoreActivity and profile types open ProfileActivity; any other type
        // leaves intent null, so nothing is launched. For example, a FAVORITES link starts
        // ProfileActivity carrying that link, and a TIGOMONEY_PURCHASE link first reports its
        // transaction status and description, then opens the store.
        switch (deepLinkType) {
            case PROMO:
            case APPS:
            case DATA:
            case VOICE:
            case RECHARGE:
            case TIGOMONEY_PURCHASE:
                intent = new Intent(this, StoreActivity.class);
                if (deepLinkType == DeepLinkType.TIGOMONEY_PURCHASE) {
                    AnalyticsTracker.tigoMoneyAuthorizationRedirected(deepLink.getTransactionStatus(),
                            deepLink.getTransactionDescription());
                }
                break;
            case PROFILE:
            case FAVORITES:
                intent = new Intent(this, ProfileActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            intent.putExtra("APP_LINK_KEY", deepLink);
            startActivity(intent);
        }
    }

    /**
     * Cards are added in this order: header, core internet, lend score, internet, voice and SMS.
     * Each card starts in the loading state until the presenter pushes a result. The promo card
     * and the home banner are added later, and only when their data arrives.
     */
    private void addBalanceCards() {
        mainBalanceHeader = new MainBalanceHeaderLvi(this);
        adapter.addItem(mainBalanceHeader);

        coreBalanceInternetCard = new CoreBalanceInternetCardLvi(new CoreBalanceInternetModel(BalanceCard.LoadState.LOADING));
        adapter.addItem(coreBalanceInternetCard);

        lendScoreCard = new LendScoreCardLvi(new LendScoreBalance(BalanceCard.LoadState.LOADING));
        adapter.addItem(lendScoreCard);

        // deepLinkType is the type held by the click listener
        internetBalanceCard = new InternetBalanceCardLvi(
                new InternetBalanceModel(BalanceCard.LoadState.LOADING),
                this::openInternetDetails,
                new DeepLinkClickListener(DeepLinkType.DATA) {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.tapNoData();
                        showDeeplinkEvent(deepLinkType);
                    }
                });
        adapter.addItem(internetBalanceCard);

        BalanceCard voiceCard = new BalanceCard(BalanceCard.CardType.VOICE,
                BalanceCard.LoadState.LOADING);

        voiceBalanceCard = new BalanceCardLvi(voiceCard, 107,
                new DeepLinkClickListener(DeepLinkType.VOICE) {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.tapNoVoice();
                        showDeeplinkEvent(deepLinkType);
                    }
                });
        adapter.addItem(voiceBalanceCard);

        BalanceCard smsCard = new BalanceCard(BalanceCard.CardType.SMS,
                BalanceCard.LoadState.LOADING);

        smsBalanceCard = new BalanceCardLvi(smsCard, 108,
                new DeepLinkClickListener(DeepLinkType.VOICE) {
                    @Override
                    public void onClick(View view) {
                        AnalyticsTracker.tapNoSms();
                        showDeeplinkEvent(deepLinkType);
                    }
                });
        adapter.addItem(smsBalanceCard);
    }

    private void showTutorialIfNeeded() {
        final AppPreferences prefs = AppPreferences.getInstance();
        // The tutorial is marked as shown before the user dismisses it, so it appears at most once
        // even if the screen is left while it is visible.
        if (!prefs.isFloatingButtonTutorialShown()) {
            AnalyticsTracker.onboardingDisplayed();

            prefs.markFloatingButtonTutorialShown();
            tutorialLayout.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.semi_transparent));
            tutorialLayout.setVisibility(View.VISIBLE);
            // The store button is made unclickable while the overlay covers it and is re-enabled
            // in hideTutorial.
            floatingActionButton.setClickable(false);
            tutorialLayout.setOnTouchListener((v, event) -> {
                AnalyticsTracker.onboardingTapped();
                hideTutorial();
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still runs after the overlay is hidden.
                return false;
            });
        } else {
            tutorialLayout.setVisibility(View.GONE);
        }
    }

    private void hideTutorial() {
        tutorialLayout.setVisibility(View.GONE);
        floatingActionButton.setClickable(true);
    }

    @Override
    public void onRefresh(AnalyticsTracker.RefreshTrigger trigger) {
        // The spinner is shown for every trigger, and hideRefreshing is the only place that turns
        // it off.
        mSwipeRefreshLayout.setRefreshing(true);
        AnalyticsTracker.balanceRefreshStarted(trigger);
        presenter.refreshData();
    }

    @Override
    public void hideRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(boolean networkError) {
        // networkError picks the message: true shows the network error text, and false shows the
        // generic try-again text.
        String errorText = getString(
                networkError ? R.string.network_error : R.string.error_please_try_again);
        errorNotificationText.setText(errorText);

        errorNotificationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        errorNotificationLayout.setVisibility(View.GONE);
    }

    @OnClick({
            R.id.tbar_profile_icon, R.id.tbar_msisdn, R.id.tbar_msisdn_title
    })
    public void startProfile() {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    @OnClick({
            R.id.tbar_help_icon
    })
    public void startHelp() {
        AnalyticsTracker.helpClicked();
        startActivity(new Intent(this, HelpActivity.class));
    }

    @OnClick(R.id.home_store_floating_button)
    public void startStoreActivity() {
        AnalyticsTracker.browseProducts();
        startActivity(new Intent(this, StoreActivity.class));
    }

    @Override
    public void setLastUpdated(long lastUpdated) {
        mainBalanceHeader.setLastUpdated(lastUpdated);
        adapter.updateItem(mainBalanceHeader);
    }

    @Override
    public void showCoreBalance(CoreBalanceInternetModel model) {
        coreBalanceInternetCard.setModel(model);
        adapter.updateItem(coreBalanceInternetCard);

        // Only a model that loaded successfully is reported to the feedback tracker; loading and
        // failed states just update the card.
        if (model.getState() == BalanceCard.LoadState.SUCCESS) {
            MedalliaTracker.trackInternetBalance(model);
        }
    }

    @Override
    public void showInternetBalance(InternetBalanceModel model) {
        internetBalanceCard.setModel(model);
        adapter.updateItem(internetBalanceCard);
    }

    @Override
    public void showLendBalance(LendScoreBalance balance) {
        lendScoreCard.setBalance(balance);
        adapter.updateItem(lendScoreCard);

        // Same rule as showCoreBalance: only a successfully loaded lend score is reported.
        if (balance.getStatus() == BalanceCard.LoadState.SUCCESS) {
            MedalliaTracker.trackLendScore(balance);
        }
    }

    @Override
    public void showVoiceBalance(BalanceCard card) {
        voiceBalanceCard.updateCard(card);
        adapter.updateItem(voiceBalanceCard);
    }

    @Override
    public void showSmsBalance(BalanceCard card) {
        smsBalanceCard.updateCard(card);
        adapter.updateItem(smsBalanceCard);
    }

    @Override
    public void showPromoBalance(BalanceCard card) {
        // The promo card is created lazily. Results before the first success are ignored, so a
        // loading or failed promo never adds an empty card. Once the card exists, every later
        // state, failure included, updates it.
        if (extraBalanceCard != null) {
            extraBalanceCard.updateCard(card);
            adapter.updateItem(extraBalanceCard);
        } else if (card.getState() == BalanceCard.LoadState.SUCCESS) {
            extraBalanceCard = new BalanceCardLvi(card, 104, null);
            adapter.addItem(extraBalanceCard);
        }
    }

    @Override
    public void showHomeBanner(HomeBanner homeBanner) {
        // The first banner is added and the list scrolls to the top. Later banners replace the
        // card object in the list and go through updateItem instead.
        if (homeBannerCard == null) {
            homeBannerCard = new HomeBannerCardLvi(homeBanner);
            adapter.addItem(homeBannerCard);
            mRecyclerView.scrollToPosition(0);
        } else {
            // The old card's position is read before the field is reassigned, so the new card
            // takes the same slot.
            int position = lviItems.indexOf(homeBannerCard);
            homeBannerCard = new HomeBannerCardLvi(homeBanner);
            lviItems.set(position, homeBannerCard);
            adapter.updateItem(homeBannerCard);
        }
    }

    private void openInternetDetails() {
        // When AppConfig.isBoliviaOrParaguay is true the in-app details screen opens. Otherwise a
        // configured URL opens in a custom tab, and without a URL only an error is logged.
        if (AppConfig.isBoliviaOrParaguay()) {
            launchInternetDetails();
        } else if (AppConfig.hasInternetUsageDetailsUrl()) {
            // Binding first ensures customTabsHelper is non-null, which openCustomTab relies on.
            bindCustomTabsHelper();
            openCustomTab(Uri.parse(AppConfig.getInternetUsageDetailsUrl()));
        } else {
            Timber.e("Internet Details not supported");
        }
    }

    private void bindCustomTabsHelper() {
        if (customTabsHelper == null) {
            customTabsHelper = new CustomTabsManager();
        }

        customTabsHelper.bind(this);
    }

    private void openCustomTab(Uri uri) {
        // customTabsHelper is dereferenced without a check, so callers must bind it first, as
        // openInternetDetails does.
        CustomTabsSession session = customTabsHelper.getSession();

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.tigo_blue));
        CustomTabsIntent customTabsIntent = builder.build();

        customTabsHelper.launchUrl(this, customTabsIntent, uri);
    }

    private void setupFeedback() {
        // flushFeedbackEvents also runs on every onStart; this extra call happens once the tracker
        // reports it is ready.
        MedalliaTracker.runWhenReady(this, this::flushFeedbackEvents);
    }

    private void flushFeedbackEvents() {
        MedalliaTracker.flushEvents(this);
    }

    /**
     * Opens the store with a new deep link of the given type, under the same extra key that
     * handleAppLink uses when forwarding.
     */
    protected void showDeeplinkEvent(DeepLinkType deepLinkType) {
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("APP_LINK_KEY", new DeepLink(deepLinkType));
        startActivity(intent);
    }

    protected void launchInternetDetails() {
        startActivity(new Intent(this, InternetDetailsActivity.class));
    }

}
