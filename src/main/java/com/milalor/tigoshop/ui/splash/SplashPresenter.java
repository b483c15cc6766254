/*
 * Drives the splash screen's network steps: it fetches remote config, exchanges a login code for
 * tokens and loads account details, then tells the view what to show next. Each load method
 * removes its previous observer from the shared CompositeDisposable, subscribes a new
 * ApiErrorHandler.ErrorObserver on the main thread, and adds that observer back, so unsubscribe
 * cancels whatever requests are still running. After an unsubscribe, subscribe must run before any
 * new load, because a disposed CompositeDisposable disposes anything added to it at once. Token
 * failures go through handleTokenError, which chooses between an account-status error and a
 * generic login error.
 */
package com.milalor.tigoshop.ui.splash;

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

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

public class SplashPresenter implements SplashContract.Presenter {

    protected final SplashContract.View view;
    /**
     * One observer is kept per request kind, so a repeated call can drop the previous one from
     * disposables before starting a new request.
     */
    private ApiErrorHandler.ErrorObserver<TigoModels.ConfigResponse> configSubscription;
    private ApiErrorHandler.ErrorObserver<TigoModels.CarrierToken> authSubscription;
    private ApiErrorHandler.ErrorObserver<SubscriptionState.StatePair> accountDetailsSubscription;
    private ApiErrorHandler.ErrorObserver<TigoModels.AccountInfo> accountSubscription;

    /**
     * Shared container for every running request; unsubscribe disposes it, and subscribe replaces
     * it once it is disposed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ApiService dataManager;

    public SplashPresenter(SplashContract.View view, ApiService dataManager) {
        this.view = view;
        this.dataManager = dataManager;
        // Registers itself with the view during construction, so the view holds this presenter as
        // soon as the constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // Only an absent or disposed container is replaced; calling subscribe twice keeps the
        // current one and its running requests.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe %s disposable", disposables.size());
        // Disposal cancels every observer added so far and leaves the container disposed until
        // subscribe creates a new one.
        disposables.dispose();
    }

    @Override
    public void loadConfig() {
        if (configSubscription != null) {
            // remove also disposes the previous observer, so an earlier config request still in
            // flight no longer delivers results.
            disposables.remove(configSubscription);
        }

        // Results are delivered on the main thread, so the observer can call view methods
        // directly.
        configSubscription = dataManager.getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }

                    @Override
                    public void handleResponse(CacheEntry entry) {
                        Timber.d("getConfig onNext status:%s  epoch:%s", entry.statusCode, entry.timestamp);
                        // The config is stored before the view is asked to check the session.
                        ConfigHolder.setConfig((TigoModels.ConfigResponse) entry.data);
                        view.checkSession();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so ApiErrorHandler's shared handling happens
                        // before the config-specific error screen is chosen.
                        super.onError(e);
                        Timber.e("getConfig onError");
                        // Status code 600 marks a network failure; any other failure, including
                        // errors without a status code, shows the ordinary config error.
                        boolean networkError = e instanceof ErrorCodeException && ((ErrorCodeException) e).getStatusCode() == 600;
                        view.showConfigError(networkError);
                    }
                });
        disposables.add(configSubscription);
    }

    @Override
    public void authenticateWithCode(final String code) {
        if (authSubscription != null) {
            disposables.remove(authSubscription);
        }

        // Sends the login code together with AuthSession's code challenge in exchange for tokens.
        authSubscription = dataManager.getToken(code, AuthSession.getCodeChallenge())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }

                    @Override
                    public void handleResponse(CacheEntry entry) {
                        TigoModels.CarrierToken carrierToken = (TigoModels.CarrierToken) entry.data;
                        // Both tokens are stored first, and the analytics calls below read msisdn,
                        // authentication method and plan from AuthSession only after
                        // restoreSession has run.
                        AppPreferences.getInstance().setAuthToken(carrierToken.token());
                        AppPreferences.getInstance().setTigoIdAuthToken(carrierToken.carrierIdToken());
                        AuthSession.restoreSession();
                        AnalyticsTracker.identifyUser(AuthSession.getMsisdn(), AuthSession.getAuthenticationMethod(), AuthSession.getPlanName());
                        AnalyticsTracker.loginSucceeded(AuthSession.getAuthenticationMethod());
                        view.onLoginSucceeded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e("getAuthToken onError");
                        // Unlike the config observer, this one logs before super.onError;
                        // handleTokenError then chooses between an account error and a login
                        // error.
                        super.onError(e);
                        handleTokenError(e);
                    }
                });
        disposables.add(authSubscription);
    }

    @Override
    public void loadFullAccountDetails() {
        if (accountDetailsSubscription != null) {
            disposables.remove(accountDetailsSubscription);
        }

        // zip emits only when both account info and account summary have succeeded; if either fails,
        // onError runs and no state is applied.
        accountDetailsSubscription = Observable.zip(dataManager.getAccountDetails(), dataManager.getMfsAccountStatus(), createAccountCombiner())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view){
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }
                    @Override
                    public void handleResponse(CacheEntry entry) {
                        Timber.d("GetFullAccountDetails onNext");
                        // Applies the combined StatePair built by createAccountCombiner in a
                        // single call.
                        SubscriptionState.applyState((SubscriptionState.StatePair) entry.data);
                        view.onAccountDetailsLoaded();
                    }

                    // Failure still calls onAccountDetailsLoaded so the splash flow continues without
                    // fresh account state; super.onError is not called here.
                    @Override
                    public void onError(Throwable e) {
                        Timber.d("GetFullAccountDetails onError");
                        view.onAccountDetailsLoaded();
                    }
                });
        disposables.add(accountDetailsSubscription);
    }


    @Override
    public void loadAccountDetails() {
        if (accountSubscription != null) {
            disposables.remove(accountSubscription);
        }

        accountSubscription = dataManager.getAccountDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view){
                    @Override
                    public void onNext(Object value) {
                        handleResponse((CacheEntry) value);
                    }
                    @Override
                    public void handleResponse(CacheEntry entry) {
                        // Unlike the other observers here, this one calls super.handleResponse
                        // before applying the plan.
                        super.handleResponse(entry);
                        SubscriptionState.applyPlan((TigoModels.AccountInfo) entry.data);
                        view.onAccountDetailsLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure is passed to super.onError but still reports loading as
                        // finished, so the view continues either way.
                        view.onAccountDetailsLoaded();
                    }
                });
        disposables.add(accountSubscription);
    }

    /**
     * Merges the two responses into one CacheEntry for zip. The result's timestamp is the time of
     * combining, its status is fixed at 200, and its other constructor arguments are null,
     * whatever status or timestamps the source entries had.
     */
    private BiFunction<CacheEntry<TigoModels.AccountInfo>, CacheEntry<TigoModels.MfsStatus>, CacheEntry<SubscriptionState.StatePair>>
    createAccountCombiner() {
        return (accountInfoEntry, mfsStatusEntry) -> {
            SubscriptionState.StatePair statePair = new SubscriptionState
                    .StatePair(accountInfoEntry.data, mfsStatusEntry.data);
            return new CacheEntry<>(statePair, null, System.currentTimeMillis(), 200, null);
        };
    }

    /**
     * Shows a specific account error only when the exception is an ErrorCodeException whose error
     * body has an error code that AccountStatus maps to a status, and a non-empty carrier id
     * token. For example, a code that maps to POSTPAID, with a token present, stores that token
     * and shows the POSTPAID account error. Every other case, including failures that are not
     * ErrorCodeException, is reported to analytics and shows the generic login error.
     */
    protected void handleTokenError(Throwable e) {
        if (e instanceof ErrorCodeException) {
            ErrorCodeException errorException = (ErrorCodeException) e;
            if (errorException.getErrorBody() != null
                    && errorException.getErrorBody().errorCode() != null) {
                AccountStatus status = AccountStatus
                        .fromErrorCode(errorException.getErrorBody().errorCode());
                if (status != null && !Strings.isEmpty(errorException.getErrorBody().carrierIdToken())) {
                    trackAccountType(status);
                    // The carrier id token from the error body is stored even though the token
                    // exchange failed.
                    AppPreferences.getInstance().setTigoIdAuthToken(errorException.getErrorBody().carrierIdToken());
                    view.showAccountError(status);
                    // Returning here skips both the analytics error report and the generic login
                    // error.
                    return;
                }
            }
        }
        reportTokenError(e);
        view.showLoginError();
    }

    private void reportTokenError(Throwable e) {
        // HTTP errors are labelled with their status code, so 401 gives "Get token HTTP
        // error:401"; any other throwable is labelled as a network failure.
        String type = e instanceof ErrorCodeException ? "Get token HTTP error:" + ((ErrorCodeException) e).getStatusCode() : "Get token Network fail";
        AnalyticsTracker.loginTigoIdError(type);
    }

    /**
     * Only POSTPAID and INACTIVE are tracked; any other status sends no analytics event.
     */
    private void trackAccountType(AccountStatus status) {
        if (status == AccountStatus.POSTPAID) {
            AnalyticsTracker.loginPostpaidAccount();
        } else if (status == AccountStatus.INACTIVE) {
            AnalyticsTracker.loginInactiveAccount();
        }
    }

}
