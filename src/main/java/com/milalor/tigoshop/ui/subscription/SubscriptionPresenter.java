/*
 * Loads the user's subscriptions, picks the one whose product id matches, and drives the view with
 * it. Each request is observed on the main thread and tracked in a CompositeDisposable that
 * subscribe creates and unsubscribe disposes, so subscribe must run before any load or cancel.
 * After the details are shown, some configurations also fetch product offers. These attach upsell
 * products and included resources to the same SubscriptionDetails, which cancelSubscription later
 * reads for the plan id and name.
 */
package com.milalor.tigoshop.ui.subscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels.IncludedResource;
import com.milalor.tigoshop.data.model.TigoModels.ProductOffer;
import com.milalor.tigoshop.data.model.TigoModels.SubscriptionProduct;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppException.ErrorCodeException;
import com.milalor.tigoshop.util.rx.ApiErrorHandler.ErrorObserver;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SubscriptionPresenter implements SubscriptionContract.Presenter {

    private ApiService dataRepository;
    private SubscriptionContract.View view;
    /**
     * Created by subscribe and disposed by unsubscribe; it stays null until subscribe first runs,
     * so subscribe must come first.
     */
    private CompositeDisposable disposables;
    /**
     * One observer is kept per request kind, so a new request can remove the previous one of the
     * same kind from the container.
     */
    private ErrorObserver<List<SubscriptionProduct>> subscriptionDisposable;
    private ErrorObserver<Object> unsubscribeDisposable;
    private ErrorObserver<List<ProductOffer>> productsDisposable;

    /**
     * Set when a matching subscription is found, then filled with coupon, upsells and resources;
     * cancelSubscription needs it to be non-null.
     */
    private SubscriptionDetails subscription;

    public SubscriptionPresenter(SubscriptionContract.View view, ApiService dataRepository) {
        this.dataRepository = dataRepository;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // prevent re-initializing - prevent double registering
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        disposables.dispose();
    }

    // region SUBSCRIPTION
    @Override
    public void loadSubscription(String subscriptionProductId) {
        fetchSubscriptions(subscriptionProductId);
    }

    private void fetchSubscriptions(String subscriptionProductId) {

        // CompositeDisposable.remove also disposes the removed observer, so a load started while
        // another is pending cancels the older one.
        if (subscriptionDisposable != null) disposables.remove(subscriptionDisposable);
        subscriptionDisposable = dataRepository.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        // Responses arrive as CacheEntry objects, and their data is cast to the
                        // list type this request returns.
                        handleResponse((CacheEntry) o);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheEntry) {
                        Timber.d("getSubscriptions onNext status:%s  epoch:%s", cacheEntry.statusCode, cacheEntry.timestamp);
                        handleSubscriptions(subscriptionProductId, (List<SubscriptionProduct>) cacheEntry.data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Timber.e("getSubscriptions onError");
                        // A failed request shows the error dialog, whose OK action closes the
                        // screen.
                        showSubscriptionError();
                    }

                });
        disposables.add(subscriptionDisposable);
    }

    private void showSubscriptionError() {
        view.showError();
    }

    private void handleSubscriptions(String subscriptionProductId, List<SubscriptionProduct> subscriptions) {

        // A null or empty list is reported the same way as no match.
        if (subscriptions == null || subscriptions.isEmpty()) {
            showSubscriptionError();
            return;
        }

        for (SubscriptionProduct s : subscriptions) {
            // The first subscription with an equal product id wins; any later ones are ignored.
            if (s.productId().equals(subscriptionProductId)) {
                subscription = new SubscriptionDetails(s);
                view.showSubscriptionDetails(subscription);

                // Offers are fetched only after the details are shown, and only when either config
                // check passes; the handlers below check again to choose between upsells and
                // resources.
                if (AppConfig.isGuatemalaOrColombia() || AppConfig.isGuatemalaOnly())
                    fetchProducts(subscriptionProductId);
                return;
            }
        }

        // No subscription matched the id, which is reported like a failed load.
        showSubscriptionError();
    }
    // endregion SUBSCRIPTION

    // region UNSUBSCRIBE
    @Override
    public void cancelSubscription() {

        if (unsubscribeDisposable != null) disposables.remove(unsubscribeDisposable);
        // Uses the subscription stored by handleSubscriptions, so it is valid only after the
        // details have been shown.
        unsubscribeDisposable = dataRepository.deleteSubscription(subscription.getPlanId(), subscription.getPlanName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((CacheEntry) o);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheEntry) {
                        Timber.d("unSubscribe onNext status:%s  epoch:%s", cacheEntry.statusCode, cacheEntry.timestamp);
                        SubscriptionPresenter.this.dataRepository.clearCachesAfterUnsubscribe();

                        SubscriptionPresenter.this.view.showUnsubscribed(SubscriptionPresenter.this.subscription);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Timber.e("unSubscribe onError");
                        handleUnsubscribeError(throwable);
                    }

                });
        disposables.add(unsubscribeDisposable);
    }

    private void handleUnsubscribeError(Throwable throwable) {

        // Only an ErrorCodeException with a body message passes that text on. Any other failure
        // passes null, which the view replaces with its generic text; an IOException, for example,
        // yields the generic message.
        if (throwable instanceof ErrorCodeException) {
            ErrorCodeException exception = (ErrorCodeException) throwable;

            if (exception.getErrorBody() != null && exception.getErrorBody().message() != null)
                view.showUnsubscribeError(exception.getErrorBody().message());

            else
                view.showUnsubscribeError(null);

        } else
            view.showUnsubscribeError(null);
    }
    // endregion UNSUBSCRIBE

    // region PRODUCTS
    private void fetchProducts(String subscriptionProductId) {

        // Cancels a pending offers request before starting another, as fetchSubscriptions does.
        if (productsDisposable != null) disposables.remove(productsDisposable);
        productsDisposable = dataRepository.getProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((CacheEntry) o);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheEntry) {
                        Timber.d("getProducts onNext status:%s  epoch:%s", cacheEntry.statusCode, cacheEntry.timestamp);
                        handleProducts(subscriptionProductId, (List<ProductOffer>) cacheEntry.data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed offers request shows nothing extra, and the details already on
                        // screen stay.
                        super.onError(throwable);
                        Timber.e("getProducts onError");
                    }

                });
        disposables.add(productsDisposable);
    }

    private void handleProducts(String subscriptionProductId, List<ProductOffer> products) {

        // No offers means no upsells or resources, and no error is shown.
        if (products == null || products.isEmpty())
            return;

        for (ProductOffer p : products) {
            if (p.productId().equals(subscriptionProductId)) {

                // The matching offer's category becomes the coupon value that analytics reports
                // with the upsell list.
                subscription.setCoupon(p.category());
                handleUpsellProducts(p, products);

                handleResourceProducts(p);
                return;
            }
        }
    }

    private void handleUpsellProducts(ProductOffer p, List<ProductOffer> products) {

        // Upsells need this check to pass, even though fetchProducts may have been started by the
        // Guatemala-only check alone.
        if (!AppConfig.isGuatemalaOrColombia())
            return;

        if (!p.getOptionalUpsells().isEmpty()) {

            ArrayList<ProductInfo> optionsItemList = new ArrayList<>();

            // Each upsell id is matched against the full offer list, in the order the ids are
            // listed, and ids with no offer are skipped. For example, ids [A, B] with only B among
            // the offers give the one-item list [B].
            for (String s : p.getOptionalUpsells()) {
                for (ProductOffer ps : products) {
                    if (ps.productId().equals(s)) {
                        optionsItemList.add(new ProductInfo(ps));

                    }
                }
            }

            // The view is called only with a non-empty list, which its last-item divider logic
            // needs.
            if (!optionsItemList.isEmpty()) {
                subscription.setProducts(optionsItemList);
                view.showUpsellProducts(subscription);
            }
        }
    }

    private void handleResourceProducts(ProductOffer p) {

        // Resources are shown only under the Guatemala-only check, independent of the upsell
        // check.
        if (!AppConfig.isGuatemalaOnly())
            return;

        // Null and empty resource lists both leave the resource section hidden.
        if (p.includedResources() != null && !p.includedResources().isEmpty()) {

            ArrayList<ProductLine> optionResourceLineList = new ArrayList<>();

            for (IncludedResource r : p.includedResources()) {
                optionResourceLineList.add(new ProductLine(r));
            }

            // Always true once the source list was non-empty, since each resource yields one line.
            if (!optionResourceLineList.isEmpty()) {
                subscription.setOptions(optionResourceLineList);
                view.showResourceProducts(subscription);
            }
        }
    }

// endregion PRODUCTS
}
