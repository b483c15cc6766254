/*
 * Loads loan products and the lend score together, filters the products by the account's available
 * credit, and shows the two highest-priced survivors or a load error. Data flows from the zipped
 * request through filterEligibleProducts to showTopProducts, with results delivered on the main
 * thread. Requests live in a CompositeDisposable that subscribe creates, so subscribe must run
 * before loadLendData. A new load replaces the previous request.
 */
package com.milalor.tigoshop.ui.store.purchase;

import timber.log.Timber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LendDataPresenter implements LendContract.LendPresenter {

    /**
     * Caps how many products reach the view: with five eligible products, only the two
     * highest-priced are shown.
     */
    private final int maxProducts = 2;
    private LendContract.LendView view;
    private ApiService repository;
    /**
     * The current lend request, kept so that a repeated loadLendData can remove it, and so dispose
     * it, before starting another.
     */
    private ApiErrorHandler.ErrorObserver<LendData> lendDataSubscriber;
    private CompositeDisposable disposables;
    private String msisdn;

    /**
     * The presenter registers itself on the view here, so the view holds its presenter before any
     * load starts.
     */
    public LendDataPresenter(LendContract.LendView view, ApiService repository, String msisdn) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
        this.msisdn = msisdn;
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // A new container is made only when none exists or the last one was disposed, so a second
        // subscribe keeps the pending requests.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Throws if subscribe was never called.
        disposables.dispose();
    }

    @Override
    public void loadLendData() {

        // CompositeDisposable.remove also disposes what it removes, so a load still in flight is
        // cancelled and its result never reaches the view.
        if (lendDataSubscriber != null) disposables.remove(lendDataSubscriber);
        // zip emits only once both the loan products and the profile have arrived, and one failure
        // fails the whole load.
        lendDataSubscriber = Observable
                .zip(repository.getLoanProducts(), repository.getLendScore(), createLendDataZipper())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<LendData>(view) {
                    @Override
                    public void onNext(CacheEntry<LendData> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void handleResponse(CacheEntry<LendData> response) {
                        Timber.d("getLendData onNext");
                        LendData lendData = response.data;
                        // lendLimit is the balance from getLendScore; its creditAvailable limits
                        // which products qualify.
                        List<TigoModels.LoanProduct> eligibleProducts = filterEligibleProducts(lendData.products, lendData.lendLimit);
                        showTopProducts(eligibleProducts);
                    }

                    // Either request failing lands here and shows the load error; unlike the
                    // handlers in PurchasePresenter, this one does not call super.onError.
                    @Override
                    public void onError(Throwable e) {
                        Timber.d("getLendData onError");
                        view.showLoadError();
                    }
                });
        // Needs the container from subscribe. If unsubscribe has run since, add disposes the new
        // request at once and nothing is shown.
        disposables.add(lendDataSubscriber);
    }

    /**
     * Merges both responses into one CacheEntry stamped with the current time and status 200; the
     * source entries' own timestamps and status codes are dropped.
     */
    private BiFunction<CacheEntry<List<TigoModels.LoanProduct>>, CacheEntry<TigoModels.AccountBalance>, CacheEntry<LendData>> createLendDataZipper() {
        return (products, balance) -> {
            LendData lendData = new LendData(
                    products.data,
                    balance.data
            );

            return new CacheEntry<>(lendData,
                    null,
                    System.currentTimeMillis(),
                    HttpURLConnection.HTTP_OK,
                    null
            );
        };
    }

    /**
     * The sort is descending by totalPrice and reorders the list passed in: prices 10, 30 and 20
     * send 30 then 20 to the view. An empty list, meaning nothing qualified, shows the load error
     * instead.
     */
    private void showTopProducts(List<TigoModels.LoanProduct> products) {
        // pick top 2 of eligible products (sort by price & truncate)
        List<ProductInfo> productList = new ArrayList<>();
        if (!products.isEmpty()) {
            Collections.sort(products, (p1, p2) -> p2.totalPrice().compareTo(p1.totalPrice()));
            for (int i = 0; i < products.size() && i < maxProducts; i++) {
                productList.add(new ProductInfo(products.get(i)));
            }

            view.showTopProducts(productList);

        } else {
            view.showLoadError();
        }
    }

    /**
     * Besides the category check, a product needs a non-null creditAvailable at least equal to its
     * totalPrice. With credit 50, a product priced 50 is kept and one priced 60 is dropped; a null
     * creditAvailable keeps none.
     */
    private List<TigoModels.LoanProduct> filterEligibleProducts(List<TigoModels.LoanProduct> products, TigoModels.AccountBalance accountBalance) {
        List<TigoModels.LoanProduct> eligibleProducts = new ArrayList<>();
        for (TigoModels.LoanProduct product : products) {
            if (msisdn.equalsIgnoreCase(product.category())) {
                if (accountBalance.creditAvailable() != null && accountBalance.creditAvailable().compareTo(product.totalPrice()) >= 0) {
                    eligibleProducts.add(product);
                }
            }
        }

        return eligibleProducts;
    }

    /**
     * Holds both zipped responses so that a single value travels from the zip to handleResponse.
     */
    private class LendData {

        List<TigoModels.LoanProduct> products;
        TigoModels.AccountBalance lendLimit;

        LendData(List<TigoModels.LoanProduct> products, TigoModels.AccountBalance lendLimit) {
            this.products = products;
            this.lendLimit = lendLimit;
        }
    }
}
