package com.milalor.tigoshop.ui.store;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

public class StorePresenter
    implements StoreContract.Presenter {

    private a.a.b.a_2 disposables;
    private StoreContract.View2 view;
    private ApiService repository;
    private ApiErrorHandler.ErrorObserver<TigoModels.BalanceResponse> balanceDisposable;

    public StorePresenter(StoreContract.View2 view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        // Registers this presenter with the view; the view does not create its own presenter.
        this.view.showData(this);
    }

    @Override
    public void openMaintenance() {

        d.a.a_2.b("CompositeDisposable subscribe");
        // Replaces the container when it is missing or already disposed, as it is after logout2.
        if (disposables == null || disposables.a()) {
            disposables = new a.a.b.a_2();
        }

    }

    @Override
    public void logout2() {
        d.a.a_2.b("CompositeDisposable unsubscribe");
        // Assumes openMaintenance ran first; if it did not, disposables is still null here.
        disposables.dispose();

    }


    @Override
    public void loadBalance() {
        // Removes and disposes the previous balance request, so only the latest response updates
        // the view.
        if (balanceDisposable != null) {
            disposables.b(balanceDisposable);
        }

        balanceDisposable = repository.getInvoices()
                .observeOn(a.a.a.b.a_2.a()).subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
            @Override
            public void onNext(Object cacheEntry) {
                handleResponse((CacheEntry) cacheEntry);
            }

            @Override
            public void handleResponse(CacheEntry cacheEntry) {
                d.a.a_2.b("getCoreBalance onNext status:%s  epoch:%s", cacheEntry.statusCode, cacheEntry.timestamp);
                updateBalance((TigoModels.BalanceResponse) cacheEntry.data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                d.a.a_2.e("getCoreBalance onError");
            }
        });
        disposables.a(balanceDisposable);
    }

    private void updateBalance(TigoModels.BalanceResponse balances) {
        // Shows only the first item's formatted amount; a missing or empty list leaves the current
        // balance text unchanged.
        if (balances.getData().getItems() != null && !balances.getData().getItems().isEmpty()) {
            view.setBalance(balances.getData().getItems().get(0).getFormattedAmount());
        }
    }
}
