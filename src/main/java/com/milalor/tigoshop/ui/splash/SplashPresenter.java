package com.milalor.tigoshop.ui.splash;

import a.a.b.a_2;
import a.a.d.c_2;
import a.a.l;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppException.ErrorCodeException;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.AuthSession.AccountStatus;
import com.milalor.tigoshop.util.ConfigHolder;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.SubscriptionState;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

/**
 * Splash-screen presenter: loads config, exchanges a login ticket for tokens and refreshes account
 * state, reporting each outcome to the view.
 */
public class SplashPresenter implements SplashContract.Presenter {

    protected final SplashContract.View2 view;
    private ApiErrorHandler.ErrorObserver<TigoModels.ConfigResponse> configSubscription;
    private ApiErrorHandler.ErrorObserver<TigoModels.CarrierToken> authSubscription;
    private ApiErrorHandler.ErrorObserver<SubscriptionState.StatePair> accountDetailsSubscription;
    private ApiErrorHandler.ErrorObserver<TigoModels.AccountInfo> accountSubscription;

    /**
     * Each request's observer is added here so one dispose call in unsubscribe stops every pending
     * callback.
     */
    private a_2 disposables = new a_2();
    private ApiService dataManager;

    public SplashPresenter(SplashContract.View2 view, ApiService dataManager) {
        this.view = view;
        this.dataManager = dataManager;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        d.a.a_2.b("CompositeDisposable subscribe");
        // Once disposed the container cannot accept work again, so a fresh one is made for the
        // next subscribe after unsubscribe.
        if (disposables == null || disposables.a()) {
            disposables = new a_2();
        }
    }

    @Override
    public void unsubscribe() {
        d.a.a_2.b("CompositeDisposable unsubscribe %s disposable", disposables.b());
        disposables.dispose();
    }

    @Override
    public void getConfig() {
        // A repeat call first drops the previous request from the container, so only the latest
        // response reaches the view.
        if (configSubscription != null) {
            disposables.b(configSubscription);
        }

        configSubscription = dataManager.getCatalog()
                .observeOn(a.a.a.b.a_2.a())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }

                    @Override
                    public void handleResponse(CacheEntry entry) {
                        d.a.a_2.b("getConfig onNext status:%s  epoch:%s", entry.statusCode, entry.timestamp);
                        // Config is stored before checkSession so the session check runs against
                        // the new config.
                        ConfigHolder.setConfig((TigoModels.ConfigResponse) entry.data);
                        view.checkSession();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        d.a.a_2.e("getConfig onError");
                        // Status code 600 is read as maintenance; any other failure, including
                        // network errors without a status code, shows the ordinary config error.
                        boolean maintenance = e instanceof ErrorCodeException && ((ErrorCodeException) e).getStatusCode() == 600;
                        view.showConfigError(maintenance);
                    }
                });
        disposables.a(configSubscription);
    }

    @Override
    public void getAuthToken(final String ticket) {
        if (authSubscription != null) {
            disposables.b(authSubscription);
        }

        authSubscription = dataManager.authenticate(ticket, AuthSession.getCodeChallenge())
                .observeOn(a.a.a.b.a_2.a())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }

                    @Override
                    public void handleResponse(CacheEntry entry) {
                        TigoModels.CarrierToken carrierToken = (TigoModels.CarrierToken) entry.data;
                        // Both tokens are saved before restoreSession, which rebuilds the session
                        // that the analytics calls below then read.
                        AppPreferences.getInstance().setAuthToken(carrierToken.subscriberId());
                        AppPreferences.getInstance().setTigoIdAuthToken(carrierToken.carrierIdToken());
                        AuthSession.restoreSession();
                        AnalyticsTracker.identifyUser(AuthSession.getMsisdn(), AuthSession.getSessionRef(), AuthSession.getPlanName());
                        AnalyticsTracker.loginSucceeded(AuthSession.getSessionRef());
                        view.onConfigLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        d.a.a_2.e("getAuthToken onError");
                        super.onError(e);
                        handleTokenError(e);
                    }
                });
        disposables.a(authSubscription);
    }

    @Override
    public void getFullAccountDetails() {
        if (accountDetailsSubscription != null) {
            disposables.b(accountDetailsSubscription);
        }

        // zip emits only when both terms and account summary have succeeded; if either fails,
        // onError runs and no state is applied.
        accountDetailsSubscription = l.zip(dataManager.getTerms(), dataManager.getAccountSummary(), createAccountCombiner())
                .observeOn(a.a.a.b.a_2.a())
                .unsubscribeOn(a.a.i.a_2.a())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view){
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }
                    @Override
                    public void handleResponse(CacheEntry entry) {
                        d.a.a_2.b("GetFullAccountDetails onNext");
                        SubscriptionState.applyState((SubscriptionState.StatePair) entry.data);
                        view.onUpdateChecked();
                    }

                    // Failure still calls onUpdateChecked so the splash flow continues without
                    // fresh account state; super.onError is not called here.
                    @Override
                    public void onError(Throwable e) {
                        d.a.a_2.b("GetFullAccountDetails onError");
                        view.onUpdateChecked();
                    }
                });
        disposables.a(accountDetailsSubscription);
    }


    @Override
    public void getAccountInfo() {
        if (accountSubscription != null) {
            disposables.b(accountSubscription);
        }

        accountSubscription = dataManager.getTerms()
                .observeOn(a.a.a.b.a_2.a())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view){
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }
                    @Override
                    public void handleResponse(CacheEntry entry) {
                        // Unlike the other observers, this one also runs the base handleResponse
                        // before applying the plan.
                        super.handleResponse(entry);
                        SubscriptionState.applyPlan((TigoModels.AccountInfo) entry.data);
                        view.onUpdateChecked();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUpdateChecked();
                    }
                });
        disposables.a(accountSubscription);
    }

    /**
     * Combines the two responses into one entry with status 200 and the current time, since the
     * pair has no single server response.
     */
    private c_2<CacheEntry<TigoModels.AccountInfo>, CacheEntry<TigoModels.MfsStatus>, CacheEntry<SubscriptionState.StatePair>>
    createAccountCombiner() {
        return (accountInfoEntry, mfsStatusEntry) -> {
            SubscriptionState.StatePair statePair = new SubscriptionState
                    .StatePair((TigoModels.AccountInfo) accountInfoEntry.data, (TigoModels.MfsStatus) mfsStatusEntry.data);
            return new CacheEntry<>(statePair, null, System.currentTimeMillis(), 200, null);
        };
    }

    /**
     * An account-status error is handled only when the body has an error code that maps to a
     * status and a non-empty carrier ID token; every other error is reported as a login failure.
     */
    protected void handleTokenError(Throwable e) {
        if (e instanceof ErrorCodeException) {
            ErrorCodeException errorException = (ErrorCodeException) e;
            if (errorException.getErrorBody() != null
                    && errorException.getErrorBody().getErrorCode() != null) {
                AccountStatus status = AccountStatus
                        .fromErrorCode(errorException.getErrorBody().getErrorCode());
                if (status != null && !Strings.isEmpty(errorException.getErrorBody().getTigoIdToken())) {
                    navigateByAccountType(status);
                    // The carrier ID token from the error body is kept so the account-error path
                    // can use it even though login failed.
                    AppPreferences.getInstance().setTigoIdAuthToken(errorException.getErrorBody().getTigoIdToken());
                    view.showAccountError(status);
                    return;
                }
            }
        }
        reportTokenError(e);
        view.showLoginError();
    }

    private void reportTokenError(Throwable e) {
        // HTTP errors are reported with their status code, for example "Get token HTTP error:401";
        // anything else counts as a network failure.
        String type = e instanceof ErrorCodeException ? "Get token HTTP error:" + ((ErrorCodeException) e).getStatusCode() : "Get token Network fail";
        AnalyticsTracker.loginTigoIdError(type);
    }

    /**
     * Only POSTPAID and INACTIVE are tracked; other statuses send no analytics event.
     */
    private void navigateByAccountType(AccountStatus status) {
        if (status == AccountStatus.POSTPAID) {
            AnalyticsTracker.loginPostpaidAccount();
        } else if (status == AccountStatus.INACTIVE) {
            AnalyticsTracker.loginInactiveAccount();
        }
    }

}
