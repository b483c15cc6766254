/*
 * Each request method follows one pattern: remove, and so dispose, the previous request of the
 * same kind, subscribe to the repository call with results on the main thread, then add the new
 * observer to the shared container. Purchase and lend outcomes are sent to analytics and to the
 * view as a PurchaseResult. getDefaultPaymentMethod records mobile-money state that
 * checkPaymentMethod and getMfsAuthorizationUrl read later, so it must run first. A started
 * mobile-money order is saved to preferences, where hasPendingTransaction looks for it.
 */
package com.milalor.tigoshop.ui.store.purchase;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;
import com.milalor.tigoshop.ui.store.purchase.model.PaymentMethod;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseType;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppException;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.SubscriptionState;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the purchase screen: loads offers, runs a purchase, lend or mobile-money order,
 * and turns each result into a PurchaseResult for the view. Every request goes into one
 * CompositeDisposable, so subscribe must run before any request method and unsubscribe cancels
 * them all.
 */
public class PurchasePresenter implements PurchaseContract.PurchasePresenter {

    private ApiService repository;
    private PurchaseContract.PurchaseView view;
    /**
     * Set only by getDefaultPaymentMethod when the list holds more than one method and one of them is
     * TIGO_MONEY; it is never reset to false, so a later single-method list leaves it true.
     */
    private boolean hasTigoMoney = false;
    /**
     * Method id of the last TIGO_MONEY method seen by getDefaultPaymentMethod; sent as the account
     * with the authorization-URL request, and null if getDefaultPaymentMethod never saw one.
     */
    private String tigoMoneyAccount;
    /**
     * There is one field per request kind, so a new request cancels only the earlier request of
     * that same kind.
     */
    private ApiErrorHandler.ErrorObserver<List<TigoModels.ProductOffer>> productsSubscriber;
    private ApiErrorHandler.ErrorObserver<TigoModels.FavoritePlan> purchaseSubscriber;
    private ApiErrorHandler.ErrorObserver<TigoModels.TransactionReceipt> lendSubscriber;
    private ApiErrorHandler.ErrorObserver<TigoModels.CategoriesResponse> balancesSubscriber;
    private ApiErrorHandler.ErrorObserver<TigoModels.PaymentCallback> mfsSubscriber;
    private CompositeDisposable disposables;

    /**
     * Registers itself on the view; no request can be made until subscribe has created the
     * container.
     */
    public PurchasePresenter(PurchaseContract.PurchaseView view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Throws if subscribe was never called. After this, adds are disposed at once until
        // subscribe makes a new container.
        disposables.dispose();
    }

    /**
     * productIds is captured by the observer and used when the response arrives; on failure the
     * view gets the load error after the base onError runs.
     */
    @Override
    public void loadProducts(List<String> productIds) {
        // Removing disposes the earlier product request, so only the latest productIds decide what
        // is shown.
        if (productsSubscriber != null) disposables.remove(productsSubscriber);
        productsSubscriber = repository.getProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<List<TigoModels.ProductOffer>>(view) {
                    @Override
                    public void onNext(CacheEntry<List<TigoModels.ProductOffer>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<List<TigoModels.ProductOffer>> response) {
                        Timber.d("getProducts onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        showProducts(response.data, productIds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getProducts onError");
                        view.showLoadError();
                    }
                });
        disposables.add(productsSubscriber);
    }

    /**
     * Output follows the order of filterIds, not of the offers: ids B then A put B's offer before
     * A's. An id listed twice adds its offer twice, an id with no match adds nothing, and an empty
     * result shows the load error.
     */
    private void showProducts(List<TigoModels.ProductOffer> products, List<String> filterIds) {

        ArrayList<ProductInfo> productInfoList = new ArrayList<>();
        for (String id : filterIds) {
            for (TigoModels.ProductOffer product : products) {
                if (product.productId().equals(id)) {
                    productInfoList.add(new ProductInfo(product));
                }
            }
        }

        if (productInfoList.isEmpty()) {
            view.showLoadError();
        } else {
            view.showPurchases(productInfoList);
        }
    }

    @Override
    public void purchase(PurchaseItem item) {
        // PRODUCT and PROMOTION go through purchaseProduct; every other type, including null, is
        // treated as a lend product.
        boolean isPaygo = item.getType() == PurchaseType.PRODUCT || item.getType() == PurchaseType.PROMOTION;
        if (isPaygo) {
            purchaseProduct(item);
        } else {
            purchaseLendProduct(item);
        }
    }

    private void purchaseProduct(PurchaseItem item) {

        if (purchaseSubscriber != null) disposables.remove(purchaseSubscriber);
        // Price and duration are sent as strings through toString, so both must be non-null on the
        // item.
        purchaseSubscriber = repository.purchaseProduct(
                item.getId(),
                item.getCategory(),
                item.getProductName(),
                item.getPrice().toString(),
                item.getDurationDays().toString())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<TigoModels.FavoritePlan>(view) {
                    @Override
                    public void onNext(CacheEntry<TigoModels.FavoritePlan> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<TigoModels.FavoritePlan> response) {
                        Timber.d("purchaseProduct onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        onPurchaseProductSuccess(response.data, item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("purchaseProduct onError");
                        onPurchaseProductError(e, item);
                    }
                });
        disposables.add(purchaseSubscriber);
    }

    protected void onPurchaseProductSuccess(TigoModels.FavoritePlan response, PurchaseItem item) {
        AnalyticsTracker.orderCompleted(item.getUuid(),
                item.getCategory(),
                item.getTotal(),
                Country.getDefault().getCurrencyCode(),
                item.getPaymentMethod().getTypeName(),
                item.getExtras());

        // Purchase success clears the cache so later screens fetch fresh data; lend success calls
        // clearCachesAfterLoan instead.
        repository.clearCachesAfterPurchase();

        // The default success text is used when the server message is null or empty, as
        // Strings.isEmpty decides.
        String message = Strings.isEmpty(response.message()) ? App.getAppContext().getString(R.string.purchase_successful_default_message) : response.message();
        PurchaseResult purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.SUCCESS, message, item);
        // For a recurring item the result also carries the favoritePlanId.
        if (item.isFavorite()) {
            purchaseResult.setFavoritePlanId(response.favoritePlanId());
        }
        view.showResult(purchaseResult);
    }

    /**
     * The failure text is the default unless the error is an ErrorCodeException with a body, whose
     * message then replaces it. The four-argument PurchaseResult that marks insufficient funds is
     * built only when AppConfig.isNotGuatemala() holds and isInsufficientFunds matches; every
     * other failure uses the three-argument form.
     */
    protected void onPurchaseProductError(Throwable e, PurchaseItem item) {
        trackPurchaseError(e, item);
        String message = App.getAppContext().getString(R.string.purchase_failed_default_message);
        PurchaseResult purchaseResult;
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException ex = (AppException.ErrorCodeException) e;
            if (ex.getErrorBody() != null) {
                message = ex.getErrorBody().message();
            }

            if (AppConfig.isNotGuatemala() && isInsufficientFunds(ex)) {
                purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.FAIL, message, item, true);

            } else {
                purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.FAIL, message, item);
            }
        } else {
            purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.FAIL, message, item);
        }
        view.showResult(purchaseResult);
    }

    /**
     * True only when the error body has a non-null error code equal to
     * INSUFFICIENT_FUNDS_ERROR_CODE; a missing body or error code is logged and gives false.
     */
    private boolean isInsufficientFunds(AppException.ErrorCodeException ex) {
        boolean isError = false;
        TigoModels.TokenInfo errorBody = ex.getErrorBody();
        if (errorBody != null && ex.getErrorBody().errorCode() != null) {
            if (ex.getErrorBody().errorCode() == AppException.ErrorCodeException.INSUFFICIENT_FUNDS_ERROR_CODE) {
                isError = true;
            }
        } else {
            Timber.e("errorCode is NULL while checking for insufficient funds error");
            isError = false;
        }
        return isError;
    }

    /**
     * Sends the id, price, fee and name; price and fee go through toString and must be non-null.
     * Success reaches onLendSuccess, which clears the loan caches.
     */
    private void purchaseLendProduct(PurchaseItem item) {

        if (lendSubscriber != null) disposables.remove(lendSubscriber);
        lendSubscriber = repository.purchaseLendProduct(
                item.getId(),
                item.getPrice().toString(),
                item.getFee().toString(),
                item.getName())

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<TigoModels.TransactionReceipt>(view) {
                    @Override
                    public void onNext(CacheEntry<TigoModels.TransactionReceipt> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<TigoModels.TransactionReceipt> response) {
                        Timber.d("purchaseLendProduct onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        onLendSuccess(response.data, item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("purchaseLendProduct onError");
                        onLendError(e, item);
                    }
                });
        disposables.add(lendSubscriber);
    }

    private void onLendSuccess(TigoModels.TransactionReceipt response, PurchaseItem item) {
        AnalyticsTracker.orderCompleted(item.getUuid(),
                item.getCategory(),
                item.getTotal(),
                Country.getDefault().getCurrencyCode(),
                item.getPaymentMethod().getTypeName(),
                item.getExtras());

        repository.clearCachesAfterLoan();

        String message = Strings.isEmpty(response.message()) ? App.getAppContext().getString(R.string.purchase_successful_default_message) : response.message();
        PurchaseResult purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.SUCCESS, message, item);
        view.showResult(purchaseResult);
    }

    /**
     * Uses the same message rule as onPurchaseProductError, but every failure gets the plain FAIL
     * result, with no insufficient-funds check.
     */
    private void onLendError(Throwable e, PurchaseItem item) {
        trackPurchaseError(e, item);
        String message = App.getAppContext().getString(R.string.purchase_failed_default_message);
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException ex = (AppException.ErrorCodeException) e;
            if (ex.getErrorBody() != null) {
                message = ex.getErrorBody().message();
            }
        }
        PurchaseResult purchaseResult = new PurchaseResult(PurchaseResult.ResultStatus.FAIL, message, item);
        view.showResult(purchaseResult);
    }

    /**
     * A null or empty list gives null. With exactly one method, that method is returned even if it
     * is TIGO_MONEY, and its id is stored. With several, TIGO_MONEY methods are never returned:
     * each one sets hasTigoMoney and overwrites tigoMoneyAccount, and the result is the last other
     * method in list order. For card A, mobile money, card B the result is card B; for two
     * mobile-money methods it is null.
     */
    @Override
    public PaymentMethod getDefaultPaymentMethod(List<PaymentMethod> paymentMethods) {
        if (paymentMethods == null) {
            return null;
        }

        PaymentMethod selectedPayment = null;
        if (paymentMethods.size() == 1) {
            selectedPayment = paymentMethods.get(0);
            if (selectedPayment.getType() == PaymentMethod.PaymentMethodType.TIGO_MONEY) {
                tigoMoneyAccount = selectedPayment.getMethodId();
            }
        } else {
            for (PaymentMethod method : paymentMethods) {
                if (method.getType() == PaymentMethod.PaymentMethodType.TIGO_MONEY) {
                    hasTigoMoney = true;
                    tigoMoneyAccount = method.getMethodId();
                } else {
                    selectedPayment = method;
                }
            }
        }
        return selectedPayment;
    }

    /**
     * When SubscriptionState.isOk(), a list that held mobile money triggers a balance check
     * against totalPrice and skips the pending check. Otherwise a TIGO_MONEY method with a pending
     * transaction shows TRANSACTION_PENDING. When the state is not ok, only a TIGO_MONEY method
     * reacts, with ACCOUNT_UNSUPPORTED; any other case shows nothing.
     */
    @Override
    public void checkPaymentMethod(PaymentMethod method, BigDecimal totalPrice) {
        if (SubscriptionState.isOk()) {
            if (hasTigoMoney) {
                loadBalances(totalPrice);
            } else if (hasPendingTransaction(method)) {
                view.showErrorType(PurchaseContract.PurchasePresenter.PurchaseErrorType.TRANSACTION_PENDING);
            }
        } else if (method != null && method.getType() == PaymentMethod.PaymentMethodType.TIGO_MONEY) {
            view.showErrorType(PurchaseContract.PurchasePresenter.PurchaseErrorType.ACCOUNT_UNSUPPORTED);
        }
    }

    /**
     * Apart from the base onError, a balance failure is only logged; this class sends the view no
     * error type for it.
     */
    private void loadBalances(final BigDecimal bundlePrice) {
        if (balancesSubscriber != null) disposables.remove(balancesSubscriber);
        balancesSubscriber = repository.getBalances()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<TigoModels.CategoriesResponse>(view) {
                    @Override
                    public void onNext(CacheEntry<TigoModels.CategoriesResponse> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<TigoModels.CategoriesResponse> response) {
                        Timber.d("getBalances onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        showPromoIfApplicable(response.data, bundlePrice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getBalances onError");
                    }
                });
        disposables.add(balancesSubscriber);
    }

    /**
     * The price is compared only with the amount of the first core balance. A price of 20 against
     * a balance of 15 shows PROMO, while 15 against 15 shows nothing. A missing response, missing
     * categories or an empty core list return silently.
     */
    protected void showPromoIfApplicable(TigoModels.CategoriesResponse response, BigDecimal bundlePrice) {

        TigoModels.BundleCategories bundles = response == null ? null : response.categories();
        if (bundles == null || bundles.core() == null || bundles.core().isEmpty()) {
            return;
        }

        BigDecimal balance = bundles.core().get(0).amount();
        if (bundlePrice.compareTo(balance) > 0) {
            view.showErrorType(PurchaseContract.PurchasePresenter.PurchaseErrorType.PROMO);
        }
    }

    /**
     * Pending means the method is TIGO_MONEY and a saved transaction exists whose reference equals
     * the logged-in msisdn, ignoring case; a null method gives false.
     */
    private boolean hasPendingTransaction(PaymentMethod method) {
        MfsTransaction pendingTx = AppPreferences.getInstance().getPendingTransaction();
        return method != null && method.getType() == PaymentMethod.PaymentMethodType.TIGO_MONEY && pendingTx != null && AuthSession.getMsisdn().equalsIgnoreCase(pendingTx.getReference());
    }

    /**
     * Starts a mobile-money order. tigoMoneyAccount must already be set by
     * getDefaultPaymentMethod.
     */
    @Override
    public void getMfsAuthorizationUrl(PurchaseItem item) {

        // Needs subscribe to have run; price and duration go through toString, as in
        // purchaseProduct.
        if (mfsSubscriber != null) disposables.remove(mfsSubscriber);
        mfsSubscriber = repository.getMfsAuthorizationUrl(
                item.getId(),
                item.getCategory(),
                item.getProductName(),
                item.getPrice().toString(),
                item.getDurationDays().toString(),
                tigoMoneyAccount)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<TigoModels.PaymentCallback>(view) {

                    @Override
                    public void onNext(CacheEntry<TigoModels.PaymentCallback> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<TigoModels.PaymentCallback> response) {
                        Timber.d("getMfsAuthorizationUrl onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        onMfsAuthorizationSuccess(response.data, item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getMfsAuthorizationUrl onError");
                        onMfsAuthorizationError(e);
                    }
                });
        disposables.add(mfsSubscriber);
    }

    /**
     * A null response does nothing, so the view receives neither a redirect nor an error.
     */
    protected void onMfsAuthorizationSuccess(TigoModels.PaymentCallback response, PurchaseItem item) {
        if (response != null) {
            // Stores the store section, the item id, the merchant transaction id from the response
            // and the current msisdn.
            MfsTransaction transaction = new MfsTransaction(
                    getStoreSection(item),
                    item.getId(),
                    response.merchantTransactionId(),
                    AuthSession.getMsisdn());

            transaction.setOrderId(item.getUuid());
            transaction.setReceiptId(item.getCategory());

            // The transaction is saved before the redirect, so hasPendingTransaction can find
            // it while the user is away.
            AppPreferences.getInstance().savePendingTransaction(transaction);

            // A URL with a null message signals success; onMfsAuthorizationError sends the reverse
            // pairing.
            view.showMfsAuthorization(response.redirectUrl(), null);

            repository.clearCachesAfterPurchase();
        }
    }

    /**
     * Does not call trackPurchaseError, so a failed authorization request is not reported to
     * analytics as a failed order.
     */
    protected void onMfsAuthorizationError(Throwable e) {
        String message = App.getAppContext().getString(R.string.purchase_failed_default_message);
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException ex = (AppException.ErrorCodeException) e;
            if (ex.getErrorBody() != null) {
                message = ex.getErrorBody().message();
            }
        }

        view.showMfsAuthorization(null, message);
    }

    /**
     * PROMOTION wins over category. Otherwise a category equal to DATA, ignoring case, maps to
     * INTERNET, so a PRODUCT with category "data" gives INTERNET; anything else gives VOICE. A
     * null category throws.
     */
    private String getStoreSection(PurchaseItem item) {
        if (item.getType() == PurchaseType.PROMOTION) {
            return StoreActivity.Tab.PROMOS.name();
        }

        if (item.getCategory().equalsIgnoreCase(ServiceCategory.DATA.name())) {
            return StoreActivity.Tab.INTERNET.name();
        }

        return StoreActivity.Tab.VOICE.name();
    }

    /**
     * Without an error body, the code and source stay empty and the default message is sent. With
     * a body, status 402 gives errorCode "402" while status 0 gives an empty string, and a null
     * platformCode gives an empty source.
     */
    private void trackPurchaseError(Throwable e, PurchaseItem item) {
        String message = App.getAppContext().getString(R.string.purchase_failed_default_message);
        String errorCode = "";
        String errorSource = "";
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException ex = (AppException.ErrorCodeException) e;
            if (ex.getErrorBody() != null) {
                message = ex.getErrorBody().message();
                errorCode = ex.getStatusCode()==0 ? "" : Integer.valueOf(ex.getStatusCode()).toString();
                errorSource = ex.getErrorBody().platformCode()==null ? "" : ex.getErrorBody().platformCode().toString();
            }
        }
        AnalyticsTracker.orderFailed(item.getUuid(),
                item.getTotal(),
                Country.getDefault().getCurrencyCode(),
                item.getPaymentMethod().getTypeName(),
                errorCode,
                errorSource,
                message,
                item.getExtras());
    }
}
