/*
 * Drives the favorites screen. loadFavoritePlan fetches all favorites plans from ApiService, picks
 * the one whose id matches, shows it, and then chains requests for its price: subscriptions with
 * products as fallback, or products directly, depending on AppConfig.isNotBolivia(). Adding or
 * removing a number sends one request and, on success, clears the favorites cache before telling
 * the view. Every request is held in one CompositeDisposable that subscribe creates and
 * unsubscribe disposes, and results arrive on the Android main thread. Most request kinds keep
 * their last observer in a field so that a repeat call can remove it first.
 */
package com.milalor.tigoshop.ui.favorites;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.favorites.model.FavoriteNumber;
import com.milalor.tigoshop.ui.favorites.model.FavoritePlan;
import com.milalor.tigoshop.ui.lvi.favorites.FavoriteNumberLvi;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppException;
import com.milalor.tigoshop.util.ContactsHelper;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;

import java.util.List;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class FavoritesPresenterImpl implements FavoritesContract.FavoritesPresenter {

    private CompositeDisposable compositeDisposable;
    private FavoritesContract.FavoritesView view;
    private ApiService repository;

    /**
     * Set by selectPlan and then changed in place by applySubscription or applyProduct.
     * selectSubscription, selectProduct and the products error path all read it, so they rely on a
     * plan having been selected first.
     */
    private FavoritePlan selectedPlan;
    /**
     * Each of these five fields holds the latest observer of one request kind, kept only so that a
     * repeat call can remove it from compositeDisposable before replacing it.
     */
    private ApiErrorHandler.ErrorObserver<List<TigoModels.FavoritesInfo>> plansSubscription;
    private ApiErrorHandler.ErrorObserver<List<TigoModels.SubscriptionProduct>> subscriptionsSubscription;
    private ApiErrorHandler.ErrorObserver<List<TigoModels.ProductOffer>> productsSubscription;
    private ApiErrorHandler.ErrorObserver<Object> removeSubscription;
    private ApiErrorHandler.ErrorObserver<Object> addSubscription;

    /**
     * Only stores its collaborators and registers itself with the view; no request starts until
     * subscribe and a load method are called.
     */
    public FavoritesPresenterImpl(FavoritesContract.FavoritesView view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // A new instance is made when none exists or when isDisposed() returns true. Every load method uses
        // compositeDisposable, so this must run before any of them or they throw
        // NullPointerException.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // This throws NullPointerException if subscribe has not run first.
        compositeDisposable.dispose();
    }

    /**
     * Starts the whole chain; planId is captured by the observer and used only when the plans
     * response arrives.
     */
    @Override
    public void loadFavoritePlan(final String planId) {

        // The previous observer is passed to remove() before a new one replaces it, so a repeated call
        // is not left tracking the old request.
        if (plansSubscription != null) {
            // CompositeDisposable.remove also disposes the observer, so a pending response for an
            // older planId is not delivered.
            compositeDisposable.remove(plansSubscription);
        }
        plansSubscription = repository.getFavoritePlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<List<TigoModels.FavoritesInfo>>(view) {
                    // Each onNext in this class only forwards the cached response entry to
                    // handleResponse, where the real work is done.
                    @Override public void onNext(CacheEntry<List<TigoModels.FavoritesInfo>> o) {
                        handleResponse(o);
                    }

                    @Override public void handleResponse(CacheEntry<List<TigoModels.FavoritesInfo>> response) {
                        Timber.d("getFavoritePlan onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        selectPlan(planId, response.data);
                    }

                    @Override public void onError(Throwable e) {
                        // The base ErrorObserver's onError runs first, and only then is the screen
                        // switched to its empty state.
                        super.onError(e);
                        Timber.e("getFavoritePlan onError");
                        view.showEmpty();
                    }
                });
        compositeDisposable.add(plansSubscription);
    }

    /**
     * Uses the first entry whose favoritePlan() equals planId. For example, with plans A and B and
     * planId B, B becomes selectedPlan, is shown at once without a price, and its price request
     * starts. A null or empty list, or no match, shows the empty state and starts nothing more.
     */
    private void selectPlan(String planId, List<TigoModels.FavoritesInfo> favoritePlans) {
        if (favoritePlans == null || favoritePlans.isEmpty()) {
            view.showEmpty();
            return;
        }
        for (TigoModels.FavoritesInfo fp : favoritePlans) {
            if (fp.favoritePlan().equals(planId)) {
                selectedPlan = new FavoritePlan(fp);
                view.showPlan(selectedPlan);
                // When isNotBolivia() returns true, pricing comes from subscriptions with products
                // as fallback; otherwise only products are requested.
                if (AppConfig.isNotBolivia()) {
                    loadSubscriptions();
                } else {
                    loadProducts();
                }
                return;
            }
        }
        view.showEmpty();
    }

    /**
     * Middle step of the price chain: a matching subscription ends it with updatePlan, while an
     * empty list, no match or an error all move on to loadProducts.
     */
    private void loadSubscriptions() {
        if (subscriptionsSubscription != null) {
            compositeDisposable.remove(subscriptionsSubscription);
        }
        subscriptionsSubscription = repository.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<List<TigoModels.SubscriptionProduct>>(view) {
                    @Override public void onNext(CacheEntry<List<TigoModels.SubscriptionProduct>> o) {
                        handleResponse(o);
                    }

                    @Override public void handleResponse(CacheEntry<List<TigoModels.SubscriptionProduct>> response) {
                        Timber.d("getSubscriptions onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        selectSubscription(response.data);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getSubscriptions onError");
                        // A failed subscription request still tries product pricing, so the plan
                        // can get a label anyway.
                        loadProducts();
                    }
                });
        compositeDisposable.add(subscriptionsSubscription);
    }

    private void selectSubscription(List<TigoModels.SubscriptionProduct> subscriptions) {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (TigoModels.SubscriptionProduct sp : subscriptions) {
                // A subscription matches when its productId equals the plan id; the first match
                // wins.
                if (sp.productId().equals(selectedPlan.getPlanId())) {
                    selectedPlan.applySubscription(sp);
                    view.updatePlan(selectedPlan);
                    return;
                }
            }
            loadProducts();
        } else {
            loadProducts();
        }
    }

    /**
     * Last step of the price chain, so every outcome ends in updatePlan. A matching product sets
     * the label, while no match, an empty list or an error shows the plan as it stands.
     */
    private void loadProducts() {
        if (productsSubscription != null) {
            compositeDisposable.remove(productsSubscription);
        }
        productsSubscription = repository.getProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<List<TigoModels.ProductOffer>>(view) {
                    @Override public void onNext(CacheEntry<List<TigoModels.ProductOffer>> o) {
                        handleResponse(o);
                    }

                    @Override public void handleResponse(CacheEntry<List<TigoModels.ProductOffer>> response) {
                        Timber.d("getProducts onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        selectProduct(response.data);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getProducts onError");
                        view.updatePlan(selectedPlan);
                    }
                });
        compositeDisposable.add(productsSubscription);
    }

    private void selectProduct(List<TigoModels.ProductOffer> products) {
        if (products != null && !products.isEmpty()) {
            for (TigoModels.ProductOffer po : products) {
                if (po.productId().equals(selectedPlan.getPlanId())) {
                    selectedPlan.applyProduct(po);
                    view.updatePlan(selectedPlan);
                    return;
                }
            }
            view.updatePlan(selectedPlan);
        } else {
            view.updatePlan(selectedPlan);
        }
    }

    @Override
    public void loadContactInfo(final FavoriteNumberLvi item) {
        Timber.d("getContactInfo: %s", item.getFavoriteNumber().getId());
        // Unlike the other requests, this observer is not kept in a field, so each call adds
        // another one to compositeDisposable and none is removed before a repeat call for the same
        // item.
        compositeDisposable.add(ContactsHelper.findContact(item.getFavoriteNumber().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PhoneContact>() {

                    @Override public void onNext(PhoneContact contact) {
                        updateContact(contact);
                    }

                    public void updateContact(PhoneContact phoneContact) {
                        // The item is updated only when the contact has a name or a photo URL. If one
                        // of them is present, both fields are overwritten, even with an empty
                        // value.
                        if (!Strings.isEmpty(phoneContact.getName()) || !Strings.isEmpty(phoneContact.getPhotoUrl())) {
                            item.getFavoriteNumber().setNickname(phoneContact.getName());
                            item.getFavoriteNumber().setPhotoUrl(phoneContact.getPhotoUrl());
                            view.showContact(item);
                        }
                    }

                    // A failed lookup is only logged; the view is not told, and the item keeps its
                    // previous nickname and photo.
                    @Override public void onError(Throwable e) {
                        Timber.e("getContactInfo onError %s ", e.getMessage());
                    }

                    @Override public void onComplete() {
                        Timber.d("getContactInfo onComplete");
                    }
                }));
    }

    @Override
    public void removeFavoriteNumber(final FavoriteNumber favoriteNumber) {
        if (removeSubscription != null) {
            compositeDisposable.remove(removeSubscription);
        }
        // The number's own plan id and id identify it, so the caller passes only the
        // FavoriteNumber and selectedPlan is not consulted.
        removeSubscription = repository.removeFavoriteNumber(favoriteNumber.getPlanId(), favoriteNumber.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<Object>(view) {
                    @Override public void onNext(CacheEntry<Object> o) {
                        handleResponse(o);
                    }

                    @Override public void handleResponse(CacheEntry<Object> response) {
                        Timber.d("removeFavoriteNumber onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        // Runs clearFavoritesCache after a successful change and before the view is
                        // told.
                        repository.clearFavoritesCache();
                        view.showNumberRemoved();
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("removeFavoriteNumber onError");
                        // The message passed may be null when the error carries no server text.
                        view.showRemoveError(getErrorMessage(e));
                    }
                });
        compositeDisposable.add(removeSubscription);
    }

    @Override
    public void addFavoriteNumber(String planId, final String number) {
        if (addSubscription != null) {
            compositeDisposable.remove(addSubscription);
        }
        // planId comes from the caller rather than from selectedPlan, so this request does not
        // depend on a plan having been loaded.
        addSubscription = repository.addFavoriteNumber(planId, number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver<Object>(view) {
                    @Override public void onNext(CacheEntry<Object> o) {
                        handleResponse(o);
                    }

                    @Override public void handleResponse(CacheEntry<Object> response) {
                        Timber.d("addFavoriteNumber onNext status:%s  epoch:%s", response.statusCode, response.timestamp);
                        repository.clearFavoritesCache();
                        // The view is passed the number the caller gave, not text from the
                        // response.
                        view.showNumberAdded(number);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("addFavoriteNumber onError");
                        view.showAddError(getErrorMessage(e));
                    }
                });
        compositeDisposable.add(addSubscription);
    }

    // Server-provided error message, or null when there is none.
    private String getErrorMessage(Throwable e) {
        // Only an ErrorCodeException with an error body and a non-null message yields text; any
        // other Throwable, a missing body or a null message gives null.
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException errorBodyException = (AppException.ErrorCodeException) e;
            if (errorBodyException.getErrorBody() != null && errorBodyException.getErrorBody().message() != null) {
                return errorBodyException.getErrorBody().message();
            }
        }
        return null;
    }
}
