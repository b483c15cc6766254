package com.milalor.tigoshop.ui.store.promos;

import android.support.annotation.NonNull;

import a.a.d.h;
import a.a.l;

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

/**
 * Joins recommended products, payment methods and promos into one PromosData. The view receives it
 * as a PromoList.
 */
public class PromosDataPresenter implements PromosContract.PromosPresenter {

    private a.a.b.a_2 compositeDisposable;
    private PromosContract.PromosView view;
    private ApiService dataSource;
    private ApiErrorHandler.ErrorObserver<PromosData> dataSubscription;

    /**
     * Registers itself with the view, so constructing it is enough to connect the two.
     */
    public PromosDataPresenter(@NonNull PromosContract.PromosView view, @NonNull ApiService dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        d.a.a_2.b("CompositeDisposable subscribe");
        if (compositeDisposable == null || compositeDisposable.a()) {
            compositeDisposable = new a.a.b.a_2();
        }
    }

    @Override
    public void unsubscribe() {
        d.a.a_2.b("CompositeDisposable unsubscribe");
        compositeDisposable.dispose();
    }

    @Override
    public void requestPromos() {
        // On a repeat request, the previous subscription is handed to the container before being
        // replaced.
        if (dataSubscription != null) {
            compositeDisposable.b(dataSubscription);
        }

        // The combiner takes one value from each source, in the order listed. Only the promos
        // source falls back to an empty list on error.
        dataSubscription = l.zip(dataSource.getRecommendedProducts(), dataSource.getPaymentMethods(),
                getPromosSource(), combinePromosData())
                .observeOn(a.a.a.b.a_2.a())
                .unsubscribeOn(a.a.i.a_2.a())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((CacheEntry) o);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheEntry) {
                        d.a.a_2.b("getPromosData onNext");
                        PromosDataPresenter.this.showPromos((PromosData) cacheEntry.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        d.a.a_2.b("getPromosData onError");
                        // isCustomError decides whether the view shows the network error layout.
                        PromosDataPresenter.this.view.showError(isCustomError(e));
                    }
                });

        compositeDisposable.a(dataSubscription);
    }

    private l<CacheEntry<List<TigoModels.SubscriptionProduct>>> getPromosSource() {
        // Only non-Bolivia builds fetch notifications. Elsewhere promos are always empty.
        if (AppConfig.isNotBolivia()) {
            return dataSource.getNotifications()
                    .onErrorResumeNext(emptyPromosSource())
                    .onExceptionResumeNext(emptyPromosSource());
        } else {
            return emptyPromosSource();
        }
    }

    // A successful response holding an empty promo list.
    private l<CacheEntry<List<TigoModels.SubscriptionProduct>>> emptyPromosSource() {
        CacheEntry<List<TigoModels.SubscriptionProduct>> cacheEntry = new CacheEntry<>();
        cacheEntry.statusCode = 200;
        cacheEntry.timestamp = System.currentTimeMillis();
        Gson gson = GsonProvider.getGson();
        Type type = new TypeToken<List<TigoModels.SubscriptionProduct>>() {
        }.getType();
        // Parsing "[]" with the list type gives an empty list rather than null.
        cacheEntry.data = gson.fromJson("[]", type);
        return l.just(cacheEntry);
    }

    private void showPromos(PromosData data) {
        PromoList promoList = new PromoList(
                data.recommended,
                data.lend,
                data.promos
        );
        view.showPromos(promoList);
        // Impressions are tracked after the view has received the list.
        promoList.trackImpressions();
    }

    private h<CacheEntry<List<TigoModels.ProductOffer>>,
            CacheEntry<List<TigoModels.ProductGroup>>,
            CacheEntry<List<TigoModels.SubscriptionProduct>>,
            CacheEntry<PromosData>> combinePromosData() {
        // The payment methods result fills the lend slot. The wrapper gets status 200 and the
        // current time, and the sources' own timestamps and codes are dropped.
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
     * Holds the three results unchanged for PromoList.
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
