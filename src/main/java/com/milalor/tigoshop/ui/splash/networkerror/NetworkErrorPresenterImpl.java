/*
 * Backs the retry on the network error screen: it requests config and, on success, sends the view
 * back to the splash screen, otherwise tells it the retry failed. Like the splash presenter, it
 * keeps one config observer at a time in a CompositeDisposable that unsubscribe disposes and
 * subscribe recreates. The fetched config is not stored here; only whether the request succeeded
 * is used.
 */
package com.milalor.tigoshop.ui.splash.networkerror;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class NetworkErrorPresenterImpl implements NetworkErrorContract.NetworkErrorPresenter {

    private com.milalor.tigoshop.ui.splash.networkerror.NetworkErrorContract.NetworkErrorView view;
    private ApiErrorHandler.ErrorObserver<TigoModels.ConfigResponse> configSubscription;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ApiService dataManager;

    public NetworkErrorPresenterImpl(com.milalor.tigoshop.ui.splash.networkerror.NetworkErrorContract.NetworkErrorView view, ApiService dataManager) {
        this.view = view;
        this.dataManager = dataManager;
        // The view receives this presenter during construction, which is how the activity gets its
        // reference.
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
        Timber.d("CompositeDisposable unsubscribe %s disposable", disposables.size());
        disposables.dispose();
    }

    @Override
    public void loadConfig() {
        if (configSubscription != null) {
            // remove disposes the previous request, so a quick second retry cancels the first.
            disposables.remove(configSubscription);
        }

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
                        // The response is only logged before navigating; its data is not kept.
                        view.navigateToSplash();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first for shared handling, then the view restores the
                        // retry button and the generic error.
                        super.onError(e);
                        Timber.e("getConfig onError");
                        view.showRetryFailure();
                    }
                });
        disposables.add(configSubscription);
    }
}
