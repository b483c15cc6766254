/*
 * Loads the promos screen by zipping three API streams (product offers, promotions and
 * subscriptions) into one PromosData entry, which reaches the view as a PromoList on the main
 * thread. subscribe must run before requestPromos, because the request's observer is added to the
 * CompositeDisposable that subscribe creates. unsubscribe disposes that container, and the next
 * subscribe makes a new one. Subscription failures turn into an empty promo list, while a failure
 * of either other stream ends the zip and reaches onError.
 */
package com.milalor.tigoshop.ui.store.promos;

import android.support.annotation.NonNull;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.store.promos.list.PromoList;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.lang.reflect.Type;
import java.util.List;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

public class PromosDataPresenter implements PromosContract.PromosPresenter {

    private CompositeDisposable compositeDisposable;
    private PromosContract.PromosView view;
    private ApiService dataSource;
    private ApiErrorHandler.ErrorObserver<PromosData> dataSubscription;

    /**
     * Registering through setPresenter wires the presenter into the view, so the caller need not
     * keep this instance.
     */
    public PromosDataPresenter(@NonNull PromosContract.PromosView view, @NonNull ApiService dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // A disposed CompositeDisposable disposes anything added to it later, so a new one is made
        // after unsubscribe.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // This disposes every request added since subscribe, including one still in flight.
        compositeDisposable.dispose();
    }

    @Override
    public void requestPromos() {
        // CompositeDisposable.remove also disposes the earlier observer, so an older request
        // cannot deliver after a newer one starts.
        if (dataSubscription != null) {
            compositeDisposable.remove(dataSubscription);
        }

        // zip waits until each source has emitted, pairs their first items and emits one combined
        // entry. The observer runs on the main thread so it can touch views.
        dataSubscription = Observable.zip(dataSource.getProducts(), dataSource.getPromotions(),
                getPromosSource(), combinePromosData())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw-typed, so the emitted item arrives as Object and is
                        // cast back to CacheEntry.
                        handleResponse((CacheEntry) o);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheEntry) {
                        Timber.d("getPromosData onNext");
                        PromosDataPresenter.this.showPromos((PromosData) cacheEntry.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("getPromosData onError");
                        // The result of isCustomError becomes the view's networkError flag, which
                        // chooses between the two error messages.
                        PromosDataPresenter.this.view.showError(isCustomError(e));
                    }
                });

        compositeDisposable.add(dataSubscription);
    }

    private Observable<CacheEntry<List<TigoModels.SubscriptionProduct>>> getPromosSource() {
        // Only non-Bolivia builds fetch subscriptions. Elsewhere promos are always empty.
        if (AppConfig.isNotBolivia()) {
            // Both resume operators swap any failure for the empty source, so the zip never errors
            // because of subscriptions.
            return dataSource.getSubscriptions()
                    .onErrorResumeNext(emptyPromosSource())
                    .onExceptionResumeNext(emptyPromosSource());
        } else {
            return emptyPromosSource();
        }
    }

    // A successful response holding an empty promo list.
    private Observable<CacheEntry<List<TigoModels.SubscriptionProduct>>> emptyPromosSource() {
        // Builds a status-200 entry stamped with the current time. Its data is an empty list
        // parsed by Gson, and the TypeToken supplies the generic list type.
        CacheEntry<List<TigoModels.SubscriptionProduct>> cacheEntry = new CacheEntry<>();
        cacheEntry.statusCode = 200;
        cacheEntry.timestamp = System.currentTimeMillis();
        Gson gson = GsonProvider.getGson();
        Type type = new TypeToken<List<TigoModels.SubscriptionProduct>>() {
        }.getType();
        cacheEntry.data = gson.fromJson("[]", type);
        return Observable.just(cacheEntry);
    }

    private void showPromos(PromosData data) {
        PromoList promoList = new PromoList(
                data.recommended,
                data.lend,
                data.promos
        );
        view.showPromos(promoList);
        // Impressions are tracked only after the view has received the list.
        promoList.trackImpressions();
    }

    private Function3<CacheEntry<List<TigoModels.ProductOffer>>,
            CacheEntry<List<TigoModels.ProductGroup>>,
            CacheEntry<List<TigoModels.SubscriptionProduct>>,
            CacheEntry<PromosData>> combinePromosData() {
        // Only each entry's data is kept. The combined entry gets a new timestamp, status 200 and
        // null for its other two fields.
        return (recommendedData, lendData, promosData) -> {
            PromosData data = new PromosData(recommendedData.data, lendData.data, promosData.data);
            return new CacheEntry<>(
                    data,
                    null,
                    System.currentTimeMillis(),
                    200,
                    null);
        };
    }

    /**
     * Carries the three lists from the zip function to showPromos.
     */
    private class PromosData {

        List<TigoModels.ProductOffer> recommended;
        List<TigoModels.ProductGroup> lend;
        List<TigoModels.SubscriptionProduct> promos;

        PromosData(List<TigoModels.ProductOffer> recommended,
                   List<TigoModels.ProductGroup> lend,
                   List<TigoModels.SubscriptionProduct> promos) {
            this.recommended = recommended;
            this.lend = lend;
            this.promos = promos;
        }
    }
}
