/*
 * Feeds balance-category and lend-score entries to AnalyticsTracker, holding one observer per
 * stream. A track call subscribes only while its field is null, so repeated calls do not add
 * subscribers. The observer clears its own field on error or completion, which lets the next track
 * call subscribe again. The shared state is the lazily created instance and the two observer
 * fields.
 */
package com.milalor.tigoshop.data.service;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.AnalyticsTracker;

import timber.log.Timber;

public class ShopTracker {

    private DisposableObserver<CacheEntry<TigoModels.CategoriesResponse>> balancesSubscriber;
    private DisposableObserver<CacheEntry<TigoModels.AccountBalance>> lendScoreSubscriber;

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static ShopTracker instance;

    private ShopTracker() {
    }

    public static ShopTracker getInstance() {
        if (instance == null)
            instance = new ShopTracker();

        return instance;
    }

    /**
     * While an observer is held, the passed observable is ignored; if two calls arrive before the
     * first stream ends, only the first is subscribed.
     */
    public void trackBalances(Observable<CacheEntry<TigoModels.CategoriesResponse>> balances) {
        if (balancesSubscriber == null) {
            balancesSubscriber = createBalancesSubscriber();
            balances.subscribeWith(balancesSubscriber);
        }
    }

    private DisposableObserver<CacheEntry<TigoModels.CategoriesResponse>> createBalancesSubscriber() {
        return new DisposableObserver<CacheEntry<TigoModels.CategoriesResponse>>() {
            @Override
            public void onNext(CacheEntry<TigoModels.CategoriesResponse> response) {
                Timber.d("trackBalances onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                AnalyticsTracker.updateBalances(response.data);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("trackBalances onError");
                // Dropping the field lets the next trackBalances call subscribe again.
                clearBalances();
            }

            @Override
            public void onComplete() {
                clearBalances();
            }
        };
    }

    /**
     * Only forgets the observer and does not dispose it, so a stream that is still running keeps
     * sending updates while a new call may subscribe alongside it.
     */
    public void clearBalances() {
        if (balancesSubscriber != null) {
            balancesSubscriber = null;
        }
    }

    /**
     * Follows the same single-observer rule as trackBalances, applied to the lend-score stream.
     */
    public void trackLendScore(Observable<CacheEntry<TigoModels.AccountBalance>> lendScore) {
        if (lendScoreSubscriber == null) {
            lendScoreSubscriber = createLendScoreSubscriber();
            lendScore.subscribeWith(lendScoreSubscriber);
        }
    }

    private DisposableObserver<CacheEntry<TigoModels.AccountBalance>> createLendScoreSubscriber() {
        return new DisposableObserver<CacheEntry<TigoModels.AccountBalance>>() {
            @Override
            public void onNext(CacheEntry<TigoModels.AccountBalance> response) {
                Timber.d("trackLendScore onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                AnalyticsTracker.updateAccountBalance(response.data);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("trackLendScore onError");
                clearLendScore();
            }

            @Override
            public void onComplete() {
                clearLendScore();
            }
        };
    }

    public void clearLendScore() {
        if (lendScoreSubscriber != null) {
            lendScoreSubscriber = null;
        }
    }
}
