/*
 * Runs app start-up. It checks the network, loads config through the presenter, then either
 * restores a saved session or runs a login or logout round trip through an external login page.
 * From there it routes to the home, update, network-error or account-error screen. The presenter
 * reaches this activity only through setPresenter; it is subscribed in onStart and unsubscribed in
 * onStop, and it calls back into the View methods. handleIntent parses incoming intents into
 * pendingAction, pendingDeepLink and authDeepLink, which checkSession and navigateToHome consume
 * later. Login and logout use either the in-app WebView or a custom tab or browser, and a saved
 * preference keeps logout on the same path that login took.
 */
package com.milalor.tigoshop.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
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
import com.milalor.tigoshop.ui.home.HomeActivity;
import com.milalor.tigoshop.ui.splash.networkerror.NetworkErrorActivity;
import com.milalor.tigoshop.ui.updateApp.UpdateAppActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.ConnectivityUtils;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.browser.CustomTabsManager;
import timber.log.Timber;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    @BindView(R.id.login_loading_pbar)
    ProgressBar mLoading;

    @BindView(R.id.splashRelativeLayout)
    RelativeLayout mSplashRelativeLayout;

    @BindView(R.id.splash_login_button)
    TextView mLoginButton;

    @BindView(R.id.tigo_id_web_view)
    WebView tigoIdWebView;

    public enum SplashAction {
        LOGOUT
    }

    protected SplashContract.Presenter presenter;

    /**
     * Set by handleIntent and cleared by checkSession, so a requested logout runs only once.
     */
    private SplashAction pendingAction = null;
    /**
     * Any link other than an auth redirect; it is forwarded to HomeActivity only when start-up
     * ends on the home screen.
     */
    private DeepLink pendingDeepLink = null;
    /**
     * Auth redirect link; checkSession uses it only when no saved session can be restored.
     */
    private DeepLink authDeepLink = null;

    private CustomTabsManager tabsHelper;
    /**
     * Holds the login timeout handler; onDestroy cancels it through this same instance.
     */
    private TigoIdWebViewClient webViewClient = new TigoIdWebViewClient();

    /**
     * NEW_TASK plus CLEAR_TASK makes the splash screen the only activity in a fresh task. For
     * example, a logout requested from deep inside the app leaves nothing to go back to.
     */
    public static Intent createIntent(Context context, SplashAction action) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (action != null) {
            intent.putExtra("splash_auth_action_param_key", action);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);

        // The new presenter is not stored here; the presenter field is filled only when
        // setPresenter is called with it.
        new SplashPresenter(this, ApiProvider.getApi());

        // The intent is parsed before onStart runs the flow, so the pending action and links are
        // in place when the presenter calls back.
        handleIntent(getIntent());
        tigoIdWebView.setWebViewClient(webViewClient);
        tigoIdWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.tigo_blue));
        tigoIdWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is subscribed before verifyNetwork, which may call loadConfig on it. The
        // check repeats on every start, so returning from the browser runs the flow again.
        presenter.subscribe();
        AnalyticsTracker.trackScreenView("Splash");
        verifyNetwork();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tabsHelper != null) {
            tabsHelper.unbind(this);
        }

        // Drops any pending login timeout so its callback does not touch the WebView after the
        // activity is gone.
        webViewClient.cancelPendingCallbacks();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("onNewIntent is called");
        // Only updates the pending action and links; the flow itself is driven by the presenter
        // callbacks.
        handleIntent(intent);
    }

    //region SplashContract.View Implementation

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void checkSession() {

        // A pending logout takes priority over restoring a session. It is cleared before the
        // logout starts, so a later checkSession does not log out again.
        if (pendingAction == SplashAction.LOGOUT) {
            pendingAction = null;
            startLogout(AuthSession.buildDefaultLogoutUrl());
            return;
        }

        if (AuthSession.restoreSession()) {
            AuthSession.setAuthenticationMethod("activeSession");
            AnalyticsTracker.identifyUser(AuthSession.getMsisdn(),
                    AuthSession.getAuthenticationMethod(), AuthSession.getPlanName());

            AnalyticsTracker.loginSucceeded(AuthSession.getAuthenticationMethod());

            onLoginSucceeded();
        } else {
            // The link may be null; handleDeepLink then opens the login page when on mobile data,
            // or shows the login button otherwise.
            handleDeepLink(authDeepLink);
        }
    }

    @Override
    public void onLoginSucceeded() {
        if (AppConfig.isElSalvadorOrHonduras()) {
            presenter.loadFullAccountDetails();
        } else {
            presenter.loadAccountDetails();
        }
    }

    @Override
    public void showConfigError(boolean networkError) {
        Timber.d("showConfigLoadingError called");
        // A network failure goes to the network error screen; any other config failure shows a
        // retry snackbar instead.
        if (networkError) {
            navigateToNetworkError();
        } else {
            showRetrySnackbar();
        }
        // Both calls hide the spinner; hideLoading also brings back the login button so the user
        // can retry.
        hideProgress();
        hideLoading();
    }

    @Override
    public void showLoginError() {
        // Binds the custom tab service ahead of time so that a retry from the login button can
        // open a custom tab.
        ensureTabsHelper();
        hideLoading();
        showRetrySnackbar();
    }

    @Override
    public void showAccountError(AuthSession.AccountStatus accountErrorType) {
        // Logout goes through a URL built for the status. handleDeepLink maps the LOGOUT_INACTIVE
        // and LOGOUT_POSTPAID states to the account error screen.
        startLogout(AuthSession.buildLogoutUrlForStatus(accountErrorType));
    }

    @Override
    public void onAccountDetailsLoaded() {
        chooseNextScreen();
    }

    //endregion

    //region SplashActivity Navigation

    private void chooseNextScreen() {
        // A required update takes priority over home, and in that case the pending deep link is
        // not passed on.
        if (AppConfig.isUpdateRequired()) {
            navigateToUpdateApp();
        } else {
            navigateToHome();
        }
    }

    private void navigateToAccountError(AuthSession.AccountStatus accountStatus) {

        startActivity(AccountTypeErrorActivity.createIntent(this, accountStatus));
        finish();
    }

    /**
     * Clears the local session before the remote logout page loads. With the WebView preference
     * set, the URL loads in place. Otherwise the tabs service is bound and a 500 ms delay gives
     * the bind time to connect. If it is still unbound after that, the URL opens in the external
     * browser.
     */
    private void startLogout(final String url) {
        Timber.d("Start Logout flow");
        showLoading();
        AuthSession.clearSession();

        if (AppPreferences.getInstance().isTigoIdLoginWebView()) {
            tigoIdWebView.loadUrl(url);
            return;
        }

        ensureTabsHelper();
        new Handler().postDelayed(() -> {
            Timber.d("Logout URL %s:", url);

            if (tabsHelper != null && tabsHelper.isBound()) {
                openCustomTab(Uri.parse(url));
            } else {
                CustomTabsManager.openInBrowser(this, Uri.parse(url));
            }
        }, 500);
    }

    /**
     * The action extra is removed after reading so the same intent cannot trigger the logout
     * twice. A VIEW link is turned into a DeepLink and moved into the APP_LINK_KEY extra with the
     * data cleared. That way links arriving as raw URIs and links already passed as extras follow
     * one path and are each consumed once.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("splash_auth_action_param_key")) {
            pendingAction = (SplashAction) intent
                    .getSerializableExtra("splash_auth_action_param_key");
            intent.removeExtra("splash_auth_action_param_key");
        }

        // A link the app is opened with (VIEW intent) is read here as its deep link.
        DeepLink link = intent.getData() == null ? null : DeepLink.fromUri(intent.getData());
        if (link != null) {
            AnalyticsTracker.deepLinkOpened(intent.getDataString());
            intent.setData(null).putExtra("APP_LINK_KEY", link);
        }

        if (intent.hasExtra("APP_LINK_KEY")) {
            DeepLink deepLink = intent.getParcelableExtra("APP_LINK_KEY");
            if (deepLink.getFeature() == DeepLinkType.TIGO_ID_AUTH) {
                authDeepLink = deepLink;
            } else {
                pendingDeepLink = deepLink;
            }
            intent.removeExtra("APP_LINK_KEY");
        }
    }

    private void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);

        if (pendingDeepLink != null) {
            intent.putExtra("APP_LINK_KEY", pendingDeepLink);
        }

        startActivity(intent);
        finish();
    }

    private void navigateToUpdateApp() {
        startActivity(UpdateAppActivity.createIntent(this, HomeActivity.class));
        finish();
    }

    private void verifyNetwork() {
        if (ConnectivityUtils.isConnected()) {
            presenter.loadConfig();
        } else {
            navigateToNetworkError();
        }
    }

    private void navigateToNetworkError() {
        startActivity(new Intent(this, NetworkErrorActivity.class));
        finish();
    }

    //endregion

    //region Tigo Id Login

    protected void handleDeepLink(DeepLink deepLink) {
        // Routes a link by its OAuth state. LOGIN with a non-empty code starts code
        // authentication. LOGOUT just shows the login button. The two account-specific logouts
        // open the error screen. Any other state is treated as an error: "interaction_required"
        // retries through a custom tab, and other errors show a generic snackbar.
        if (deepLink != null && deepLink.getFeature() == DeepLinkType.TIGO_ID_AUTH) {
            AuthSession.OAuthState authState = AuthSession.OAuthState.fromState(deepLink.getState());

            if (authState == AuthSession.OAuthState.LOGIN && !Strings.isEmpty(deepLink.getCode())) {
                Timber.d("checkTigoIdLink got a code: %s", deepLink.getCode());
                showLoading();
                presenter.authenticateWithCode(deepLink.getCode());
            } else if (authState == AuthSession.OAuthState.LOGOUT) {
                ensureTabsHelper();
                hideLoading();
            } else if (authState == AuthSession.OAuthState.LOGOUT_INACTIVE) {
                navigateToAccountError(AuthSession.AccountStatus.INACTIVE);
            } else if (authState == AuthSession.OAuthState.LOGOUT_POSTPAID) {
                navigateToAccountError(AuthSession.AccountStatus.POSTPAID);
            } else {
                Timber.d("checkTigoIdLink got a link.error: %s  ErrorDesc: %s ",
                        deepLink.getError(), deepLink.getErrorDescription());
                AnalyticsTracker.loginTigoIdError(deepLink.getError());

                if (deepLink.getError().equals("interaction_required")) {
                    retryTigoIdLogin();
                } else {
                    ensureTabsHelper();
                    hideLoading();
                    showGenericError();
                }
            }
        } else {
            // With no auth link, mobile data starts the WebView login at once; on other
            // connections the user must press the login button.
            if (ConnectivityUtils.isMobile()) {
                openTigoIdPage(true);
            } else {
                ensureTabsHelper();
                hideLoading();
            }
        }
    }

    @OnClick(R.id.splash_login_button)
    public void validateAndStartTigoIdAuth() {
        if (ConnectivityUtils.isConnected()) {
            AnalyticsTracker.loginStarted();
            // With no client id yet, authentication is started from scratch instead of opening
            // the login page.
            if (Strings.isEmpty(AppConfig.getTigoIdClientId())) {
                showLoading();
                presenter.loadConfig();
            } else {
                openTigoIdPage(ConnectivityUtils.isMobile());
            }
        } else {
            navigateToNetworkError();
        }
    }

    private void openTigoIdPage(boolean webView) {
        showLoading();

        // webView chooses the in-app WebView login; the preference records which path was used
        // so logout takes the same one.
        if (webView) {
            startTigoIdWebLogin();
        } else {
            AppPreferences.getInstance().setTigoIdLoginWebView(false);
            // Same bound-or-browser choice as startLogout, but without a delay, so an unbound
            // service goes straight to the external browser.
            if (tabsHelper != null && tabsHelper.isBound()) {
                openCustomTab(Uri.parse(AuthSession.buildLoginUrl(false)));
            } else {
                CustomTabsManager.openInBrowser(this, Uri.parse(AuthSession.buildLoginUrl(false)));
            }
        }
    }

    private void openCustomTab(Uri url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(tabsHelper.getSession());
        builder.setToolbarColor(ContextCompat.getColor(SplashActivity.this, R.color.tigo_blue));
        CustomTabsIntent intent = builder.build();

        tabsHelper.launchUrl(this, intent, url);
    }

    /**
     * The preference is saved before loading so a later logout also uses the WebView. If no
     * redirect is caught within 4 seconds, the timeout destroys the WebView and retries through a
     * custom tab. Catching the redirect cancels the timeout.
     */
    private void startTigoIdWebLogin() {
        AppPreferences.getInstance().setTigoIdLoginWebView(true);
        webViewClient.postTimeout(() -> {
            tigoIdWebView.destroy();
            retryTigoIdLogin();
        });
        tigoIdWebView.loadUrl(AuthSession.buildLoginUrl(true));
    }

    /**
     * Creates the manager once but binds on every call, so callers may call this repeatedly to
     * make sure the service is bound.
     */
    private void ensureTabsHelper() {
        if (tabsHelper == null) {
            tabsHelper = new CustomTabsManager();
        }

        tabsHelper.bind(this);
    }

    /**
     * When the service is not bound yet, it is bound and the page opens 500 ms later.
     * openTigoIdPage(false) also switches the saved preference to the non-WebView path.
     */
    private void retryTigoIdLogin() {
        showLoading();
        if (tabsHelper != null && tabsHelper.isBound()) {
            openTigoIdPage(false);
        } else {
            ensureTabsHelper();
            new Handler().postDelayed(() -> openTigoIdPage(false), 500);
        }
    }

    //endregion

    //region Helpers

    private void showRetrySnackbar() {
        DialogHelper.showColoredSnackbar(this, mSplashRelativeLayout,
                R.string.error_please_try_again, -1, R.color.red, R.color.white);
    }

    private void showGenericError() {
        DialogHelper.showColoredSnackbar(this, mSplashRelativeLayout,
                R.string.tigo_id_generic_error_message, -1, R.color.red, R.color.white);
    }

    private void showLoading() {
        mLoginButton.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
        mLoginButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the spinner and leaves the login button's visibility unchanged.
     */
    private void hideProgress() {
        mLoading.setVisibility(View.GONE);
    }

    //endregion

    private class TigoIdWebViewClient extends WebViewClient {

        /**
         * Replaced on each postTimeout; only the newest handler can be cancelled through this
         * field.
         */
        private Handler handler;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only redirect URLs containing the app's own scheme and path are intercepted.
            // Returning true stops the WebView from loading them, and all other URLs load
            // normally.
            if (url != null && url.contains("com.tigo.shop://tigoid")) {
                cancelPendingCallbacks();
                Timber.d("TigoIdWebView URL: %s", url);
                DeepLink deepLink = DeepLink.fromUri(Uri.parse(url));
                handleDeepLink(deepLink);
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Runs the given callback after 4 seconds unless cancelled first.
        public Handler postTimeout(Runnable runnable) {
            // Cancels the previous timeout first, so at most one timeout is pending at a time.
            cancelPendingCallbacks();
            handler = new Handler();
            handler.postDelayed(runnable, 4000);
            return handler;
        }

        public void cancelPendingCallbacks() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

    }

}
