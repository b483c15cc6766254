/*
 * Each load runs three independent API requests, each observed on the Android main thread and each
 * reporting to its own card through the view. Every request is tracked in a CompositeDisposable
 * that subscribe creates and unsubscribe disposes, so subscribe must run before loadProfile. A new
 * load replaces the earlier request of each kind, and refreshProfile clears the three repository
 * caches before loading.
 */
package com.milalor.tigoshop.ui.profile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels.FavoritesInfo;
import com.milalor.tigoshop.data.model.TigoModels.SubscriptionProduct;
import com.milalor.tigoshop.data.model.TigoModels.UserProfile;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardData;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionState;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfo;
import com.milalor.tigoshop.util.rx.ApiErrorHandler.ErrorObserver;

import java.util.List;

import timber.log.Timber;

/**
 * Loads the three profile cards: the user profile (getUserProfile), the subscriptions
 * (getSubscriptions) and the favorite plans (getFavoritePlans). Each card gets its own result, so one
 * failed request leaves the other cards as they load.
 */
public class ProfilePresenter implements ProfileContract.Presenter {

    private ApiService repository;
    private ProfileContract.View view;
    /**
     * Recreated in subscribe when it is missing or disposed; adding to a disposed composite would
     * dispose the request at once.
     */
    private CompositeDisposable disposables;
    /**
     * One field per request kind holds the latest request, so the next load can remove it, which
     * also disposes it.
     */
    private ErrorObserver<UserProfile> profileSubscriber;
    private ErrorObserver<List<SubscriptionProduct>> subscriptionsSubscriber;
    private ErrorObserver<List<FavoritesInfo>> favoritesSubscriber;

    public ProfilePresenter(ProfileContract.View view, ApiService repository) {
        this.view = view;
        this.repository = repository;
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
        Timber.d("CompositeDisposable unsubscribe");
        // Requests still running are disposed, so their handlers no longer reach the view.
        disposables.dispose();
    }

    @Override
    public void refreshProfile() {
        // The caches are cleared before loadProfile so the reload asks the repository afresh.
        repository.clearUserProfileCache();
        repository.clearSubscriptionsCache();
        repository.clearFavoritesCache();
        loadProfile();
    }

    @Override
    public void loadProfile() {
        // Removing the previous profile request disposes it, so a slow older answer cannot
        // overwrite the new one.
        if (profileSubscriber != null) disposables.remove(profileSubscriber);
        profileSubscriber = repository.getUserProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<UserProfile>(view) {
                    @Override
                    public void handleResponse(CacheEntry<UserProfile> response) {
                        // The refresh spinner is tied to this request only; the other two requests
                        // never stop it.
                        view.hideRefreshing();
                        view.showUserInfo(new UserInfo(response.data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getUserProfile onError");
                        // On failure the user card keeps what it showed before; only the spinner
                        // stops.
                        view.hideRefreshing();
                    }
                });
        disposables.add(profileSubscriber);

        // The card is reset to LOADING before the new request, so a refresh shows the loading
        // state first, then SUCCESS with the list or ERROR.
        view.showSubscriptions(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.LOADING));
        if (subscriptionsSubscriber != null) disposables.remove(subscriptionsSubscriber);
        subscriptionsSubscriber = repository.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<List<SubscriptionProduct>>(view) {
                    @Override
                    public void handleResponse(CacheEntry<List<SubscriptionProduct>> response) {
                        view.showSubscriptions(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.SUCCESS, response.data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getSubscriptions onError");
                        // ERROR replaces the card's content, while the profile and favorites
                        // requests carry on unaffected.
                        view.showSubscriptions(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.ERROR));
                    }
                });
        disposables.add(subscriptionsSubscriber);

        // Follows the same pattern as subscriptions: LOADING first, then SUCCESS with the list or
        // ERROR.
        view.showFavorites(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.LOADING));
        if (favoritesSubscriber != null) disposables.remove(favoritesSubscriber);
        favoritesSubscriber = repository.getFavoritePlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<List<FavoritesInfo>>(view) {
                    @Override
                    public void handleResponse(CacheEntry<List<FavoritesInfo>> response) {
                        view.showFavorites(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.SUCCESS, response.data));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getFavoritePlans onError");
                        view.showFavorites(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.ERROR));
                    }
                });
        disposables.add(favoritesSubscriber);
    }
}
