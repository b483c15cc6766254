/*
 * Loads loan products for the recharge view, keeps only those in the BALANCE category and turns
 * them into list rows. The constructor registers itself with the view through setPresenter.
 * subscribe must run before loadLendProducts, because each fetch is added to the container that
 * subscribe prepares, and unsubscribe disposes every request in it. Results arrive on the Android
 * main thread and go to showBalanceProducts; failures go to showError.
 */
package com.milalor.tigoshop.ui.store.recharge;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels.LoanProduct;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.StoreGroupHeaderLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class RechargePresenterImpl implements RechargeContract.RechargePresenter {

    private RechargeContract.RechargeView view;
    private ApiService repository;
    private CompositeDisposable disposables;
    /**
     * The latest request, kept so that the next fetch can remove it from the container.
     */
    private ApiErrorHandler.ErrorObserver<List<LoanProduct>> balanceSubscription;

    public RechargePresenterImpl(RechargeContract.RechargeView view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // A fresh container is made when none exists or isDisposed() returns true; onStart calls this
        // before any load.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Relies on subscribe having run; disposables is null until then.
        disposables.dispose();
    }

    @Override
    public void loadLendProducts() {
        fetchLendProducts();
    }

    private void fetchLendProducts() {

        // Drop the previous request before subscribing again
        if (balanceSubscription != null) {
            // CompositeDisposable.remove also disposes the earlier observer, so only the newest
            // request reaches the view.
            disposables.remove(balanceSubscription);
        }

        balanceSubscription = repository.getLoanProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {

                    @Override
                    public void onNext(Object response) {
                        CacheEntry entry = (CacheEntry) response;
                        handleResponse(entry);
                    }

                    @Override
                    public void handleResponse(CacheEntry entry) {
                        Timber.d("getLendProducts onNext status:%s  epoch:%s", entry.statusCode, entry.timestamp);
                        // The cache entry's data is cast unchecked to the loan product list.
                        List<LoanProduct> allLoanProducts = (List<LoanProduct>) entry.data;
                        List<LoanProduct> balanceProducts = filterBalanceProducts(allLoanProducts);
                        showProducts(balanceProducts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getLendProducts onError");
                        // isCustomError, from the base observer, decides whether the view shows
                        // the network error or the generic one.
                        RechargePresenterImpl.this.view.showError(isCustomError(e));
                    }
                });

        // A CompositeDisposable that is already disposed disposes anything added to it, so a fetch
        // started after unsubscribe is dropped at once.
        disposables.add(balanceSubscription);
    }

    /**
     * Keeps the original order and matches the category without regard to case. Example:
     * categories [balance, DATA, Balance] keep the first and third items.
     */
    private List<LoanProduct> filterBalanceProducts(List<LoanProduct> allLoanProducts) {

        List<LoanProduct> balanceProducts = new ArrayList<>();

        for (LoanProduct item : allLoanProducts) {
            if (item.category().equalsIgnoreCase("BALANCE")) {
                balanceProducts.add(item);
            }
        }

        return balanceProducts;
    }

    /**
     * An empty or null list is passed on as (null, null), which sends the view to its fallback
     * branch. Otherwise one header row is added, then one ProductLvi per product, with a matching
     * list of extras maps; three products give 4 rows and 3 maps.
     */
    private void showProducts(List<LoanProduct> loanData) {

        if (loanData == null || loanData.isEmpty()) {
            view.showBalanceProducts(null, null);
        } else {

            ArrayList<ListItem> allItems = new ArrayList<>();

            final List<Map<String, Object>> balanceProducts = new ArrayList<>();

            allItems.add(new StoreGroupHeaderLvi(App.getAppContext().getString(R.string.recharge_balance_lend_products_subcategory_header)));

            for (int i = 0; i < loanData.size(); i++) {
                ProductLvi productLvi = new ProductLvi(new ProductInfo(loanData.get(i)));
                allItems.add(productLvi);
                balanceProducts.add(productLvi.getProduct().getExtras());
            }

            ((ProductLvi) allItems.get(allItems.size() - 1)).hideDivider();
            view.showBalanceProducts(allItems, balanceProducts);
        }
    }
}
