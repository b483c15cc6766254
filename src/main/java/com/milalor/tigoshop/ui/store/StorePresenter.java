/*
 * Loads the account balance and pushes the first core entry's formatted amount to the store view.
 * The constructor registers itself with the view; subscribe creates a fresh disposable container,
 * loadBalance starts a request and tracks it there, and unsubscribe disposes the container and
 * everything in it. Responses are handled on the main thread.
 */
package com.milalor.tigoshop.ui.store;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class StorePresenter
    implements StoreContract.Presenter {

    private CompositeDisposable disposables;
    private StoreContract.View view;
    private ApiService repository;
    /**
     * Keeps the latest balance observer, so the next loadBalance can cancel it.
     */
    private ApiErrorHandler.ErrorObserver<TigoModels.CategoriesResponse> balanceDisposable;

    public StorePresenter(StoreContract.View view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        // Registering here means the view can use the presenter as soon as this constructor
        // returns.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

        Timber.d("CompositeDisposable subscribe");
        // Replaces the container when it is missing or already disposed, as it is after unsubscribe.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Assumes subscribe ran first; if it did not, disposables is still null here.
        disposables.dispose();

    }


    @Override
    public void loadBalance() {
        if (balanceDisposable != null) {
            // In RxJava, remove also disposes the removed item, so an earlier balance request is
            // cancelled before a new one starts.
            disposables.remove(balanceDisposable);
        }

        // Each emission is a CacheEntry whose data is cast to the categories response. Errors go
        // to the base observer, which receives the view, and are then logged.
        balanceDisposable = repository.getBalances()
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
            @Override
            public void onNext(Object cacheEntry) {
                handleResponse((CacheEntry) cacheEntry);
            }

            @Override
            public void handleResponse(CacheEntry cacheEntry) {
                Timber.d("getCoreBalance onNext status:%s  epoch:%s", cacheEntry.statusCode, cacheEntry.timestamp);
                updateBalance((TigoModels.CategoriesResponse) cacheEntry.data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                Timber.e("getCoreBalance onError");
            }
        });
        // If the container was already disposed, RxJava disposes this observer as it is added.
        disposables.add(balanceDisposable);
    }

    private void updateBalance(TigoModels.CategoriesResponse balances) {
        // The view is updated only when every level exists and the core list is not empty;
        // otherwise it keeps its current text. For example, with core entries [A, B], A's
        // formatted amount is shown.
        if (balances != null && balances.categories() != null && balances.categories().core() != null && !balances.categories().core().isEmpty()) {
            view.setBalance(balances.categories().core().get(0).formattedAmount());
        }
    }
}
