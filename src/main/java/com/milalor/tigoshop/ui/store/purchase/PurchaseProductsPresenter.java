/*
 * Loads product offers from the repository and shows on the view the ones whose product ids were
 * requested. The constructor registers the presenter with its view. subscribe must run before
 * loadProducts or unsubscribe, because it creates the CompositeDisposable that both use. Each
 * loadProducts call removes the previous products observer from that composite and adds a new one.
 * Results are observed on the Android main thread, so the view callbacks run there, and a failed
 * request or an empty match both end in showLoadError.
 */
package com.milalor.tigoshop.ui.store.purchase;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class PurchaseProductsPresenter implements ProductListContract.ProductListPresenter {

    private ProductListContract.ProductListView view;
    private ApiService repository;
    private CompositeDisposable subscriptions;
    /**
     * Observer of the most recent loadProducts call, kept so that the next call can remove it from
     * subscriptions.
     */
    private ApiErrorHandler.ErrorObserver<List<TigoModels.ProductOffer>> productsSubscription;

    public PurchaseProductsPresenter(ProductListContract.ProductListView view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // Recreates the composite after unsubscribe, because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        if (subscriptions == null || subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Requires subscribe to have run first, because subscriptions is null until then.
        subscriptions.dispose();
    }

    @Override
    public void loadProducts(final List<String> offerIds) {
        // CompositeDisposable.remove also disposes the observer, so an earlier request still in
        // flight is cancelled and cannot overwrite the newer result.
        if (productsSubscription != null) {
            subscriptions.remove(productsSubscription);
        }

        // getProducts emits cache entries whose data holds the offer list; onNext casts each
        // emitted item and passes it to handleResponse.
        productsSubscription = repository.getProducts().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object productsResponse) {
                        handleResponse((CacheEntry) productsResponse);
                    }

                    @Override
                    public void handleResponse(CacheEntry response) {
                        // Logs the entry's status code and timestamp before the offers are
                        // filtered and shown.
                        Timber.d("getProducts onNext status:%s  epoch:%s", Integer.valueOf(response.statusCode), Long.valueOf(response.timestamp));
                        showProducts((List) response.data, offerIds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handler runs first, and then the view is told that the
                        // load failed.
                        super.onError(e);
                        Timber.e("getProducts onError");
                        PurchaseProductsPresenter.this.view.showLoadError();
                    }
                });

        // Needs subscriptions to be non-null, so subscribe must be called before
        // loadProducts.
        subscriptions.add(productsSubscription);
    }

    /**
     * Scans every offer for each requested id, which costs offerIds times offers comparisons. An
     * id listed twice yields its offer twice, and ids with no matching offer are dropped. For
     * example, ids [b, a] against offers [a, b, c] give [b, a].
     */
    private void showProducts(List<TigoModels.ProductOffer> productOffers, List<String> offerIds) {
        // Products are listed in the order of the requested ids
        ArrayList<ProductInfo> products = new ArrayList<>();
        for (String id : offerIds) {
            for (TigoModels.ProductOffer offer : productOffers) {
                if (offer.productId().equals(id)) {
                    products.add(new ProductInfo(offer));
                }
            }
        }

        // No match at all, which includes an empty offerIds list, is shown as a load error rather
        // than as an empty list.
        if (products.isEmpty()) {
            view.showLoadError();
        } else {
            view.showProducts(products);
        }
    }
}
