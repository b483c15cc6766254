/*
 * Serves the shop's data to the app as RxJava Observables of CacheEntry values. It is built on two
 * Retrofit interfaces that share one API base URL and Gson setup and differ only in their HTTP
 * client. Read-mostly areas such as config, balances, lend score, products and profile are wrapped
 * in SimpleCache objects; each is created on its first getter call, except config, which the
 * private constructor builds at once. Actions such as purchases, device registration and favorite
 * edits go to the service on every call, with no cache. Every request is lifted through
 * ResponseProcessor, subscribed on a background scheduler and observed on the Android main thread,
 * and the clear-after methods decide which caches go stale after a purchase, a loan or an
 * unsubscribe.
 */
package com.milalor.tigoshop.data.repository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.milalor.tigoshop.ApiUrls;
import com.milalor.tigoshop.data.HttpClients;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.data.gson.SimpleCache;
import com.milalor.tigoshop.data.model.TigoModels.AccountBalance;
import com.milalor.tigoshop.data.model.TigoModels.AccountInfo;
import com.milalor.tigoshop.data.model.TigoModels.CarrierToken;
import com.milalor.tigoshop.data.model.TigoModels.CategoriesResponse;
import com.milalor.tigoshop.data.model.TigoModels.ConfigResponse;
import com.milalor.tigoshop.data.model.TigoModels.FavoritePlan;
import com.milalor.tigoshop.data.model.TigoModels.FavoritesInfo;
import com.milalor.tigoshop.data.model.TigoModels.LoanProduct;
import com.milalor.tigoshop.data.model.TigoModels.MfsStatus;
import com.milalor.tigoshop.data.model.TigoModels.PaymentCallback;
import com.milalor.tigoshop.data.model.TigoModels.ProductGroup;
import com.milalor.tigoshop.data.model.TigoModels.ProductIdentifier;
import com.milalor.tigoshop.data.model.TigoModels.ProductOffer;
import com.milalor.tigoshop.data.model.TigoModels.PromoBanner;
import com.milalor.tigoshop.data.model.TigoModels.SubscriptionProduct;
import com.milalor.tigoshop.data.model.TigoModels.TransactionInfo;
import com.milalor.tigoshop.data.model.TigoModels.TransactionReceipt;
import com.milalor.tigoshop.data.model.TigoModels.UsageSummary;
import com.milalor.tigoshop.data.model.TigoModels.UserProfile;
import com.milalor.tigoshop.data.service.ResponseProcessor;
import com.milalor.tigoshop.data.service.ShopService;
import com.milalor.tigoshop.data.service.ShopTracker;
import com.milalor.tigoshop.util.AppConfig;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * @brief Data repository using Tigo Shop APIs.
 *
 * @details Provides methods for accessing data arranged by functional area
 *          and caches the fetched results.
 */
public class ShopDataRepository implements ApiService {

    // Cache of the data
    private SimpleCache<ConfigResponse> configCache;
    /**
     * Each cache from here down stays null until its getter first runs, and each clear method
     * skips a null cache. Clearing keeps the SimpleCache object instead of nulling it, so the
     * fetch Observable passed in at creation is the one held for all later loads.
     */
    private SimpleCache<CategoriesResponse> balancesCache;
    /**
     * Also read by fetchLoanProducts, which takes its scoring value from this cache's stream.
     */
    private SimpleCache<AccountBalance> loanAccountCache;
    private SimpleCache<List<ProductOffer>> productsCache;
    private SimpleCache<List<LoanProduct>> loanProductsCache;
    private SimpleCache<UserProfile> userProfileCache;
    private SimpleCache<List<SubscriptionProduct>> subscriptionsCache;
    private SimpleCache<List<FavoritesInfo>> favoritesCache;
    private SimpleCache<List<ProductGroup>> promotionsCache;
    private SimpleCache<List<PromoBanner>> bannersCache;
    private SimpleCache<List<ProductIdentifier>> recommendationsCache;

    // Singleton instance
    private static ShopDataRepository instance;

    // Retrofit interfaces to access the shop endpoints, each with its own HTTP client
    private static ShopService primaryService;
    /**
     * Built like primaryService but over HttpClients.getRetryClient(). Config and token requests
     * use the primary service; every other request in this class goes through this one.
     */
    private static ShopService secondaryService;

    // Singleton access
    public static ShopDataRepository getInstance() {
        // The first call creates the repository. Because the constructor calls fetchConfig, that
        // first call also builds the primary Retrofit service.
        if (instance == null) {
            instance = new ShopDataRepository();
        }
        return instance;
    }

    // Retrofit interface accessor
    private static ShopService getPrimaryService() {
        if (primaryService == null) {
            // Double-checked creation: the outer null test avoids the lock once the service
            // exists. The inner test stops a thread that waited on the lock from building a second
            // Retrofit. Both service getters lock on ApiService.class, so the two builds never run
            // at the same time.
            synchronized (ApiService.class) {
                if (primaryService == null) {
                    // The converter uses the Gson instance from GsonProvider, so responses are
                    // parsed into the TigoModels types with that shared setup.
                    GsonConverterFactory factory = GsonConverterFactory.create(GsonProvider.getGson());
                    Retrofit adapter = new Retrofit.Builder()
                            .baseUrl(ApiUrls.getApiBaseUrl())
                            .addConverterFactory(factory)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(HttpClients.getClient())
                            .build();
                    // Retrofit generates the ShopService implementation here. With the RxJava2
                    // adapter its methods return Observables that send the request only when
                    // subscribed.
                    primaryService = adapter.create(ShopService.class);
                }
            }
        }
        return primaryService;
    }

    // Retrofit interface accessor
    private static ShopService getSecondaryService() {
        if (secondaryService == null) {
            synchronized (ApiService.class) {
                if (secondaryService == null) {
                    // The same steps as the primary service; only the client passed to the builder
                    // differs.
                    GsonConverterFactory factory = GsonConverterFactory.create(GsonProvider.getGson());
                    Retrofit adapter = new Retrofit.Builder()
                            .baseUrl(ApiUrls.getApiBaseUrl())
                            .addConverterFactory(factory)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(HttpClients.getRetryClient())
                            .build();
                    secondaryService = adapter.create(ShopService.class);
                }
            }
        }
        return secondaryService;
    }


    /**
     * Private, so getInstance is the only way to get a repository. Building the config cache here
     * makes configCache the one cache that is never null, which is why clearConfigCache has no
     * null check.
     */
    private ShopDataRepository() {
        // The config cache is created eagerly
        configCache = new SimpleCache<>(fetchConfig());
    }


    @Override
    public void clearSession() {
        // Clear all cached data
        clearConfigCache();
        // The order has no effect on the result. Each of the following clear methods returns
        // without work for an area that was never loaded, so this runs safely before any data has
        // been requested.
        clearBalancesCache();
        clearLendScoreCache();
        clearProductsCache();
        clearLoanProductsCache();
        clearPromotionsCache();
        clearFavoritesCache();
        clearSubscriptionsCache();
        clearUserProfileCache();
        clearRecommendationsCache();
    }

    @Override
    public void clearCachesAfterPurchase() {
        // Refresh data
        clearBalancesCache();
        clearProductsCache();
        clearRecommendationsCache();
        // Subscriptions are cleared only outside Bolivia, the same condition fetchProducts uses to
        // ask for subscriptions. Favorites are cleared only in Guatemala or Bolivia.
        if(AppConfig.isNotBolivia()) clearSubscriptionsCache();
        if(AppConfig.isGuatemalaOrBolivia()) clearFavoritesCache();
    }

    @Override
    public void clearCachesAfterLoan() {
        // Refresh data
        clearBalancesCache();
        // Lend score and loan products are both cleared after a loan, because the loan products
        // request is sent with the scoring read from the lend score.
        clearLendScoreCache();
        clearLoanProductsCache();
        clearProductsCache();
        clearRecommendationsCache();
    }

    @Override
    public void clearCachesAfterUnsubscribe() {
        // Refresh data
        clearBalancesCache();
        // This clears the subscriptions cache whatever the country.
        clearSubscriptionsCache();
        clearProductsCache();
        clearRecommendationsCache();
        if(AppConfig.isGuatemalaOrBolivia()) clearFavoritesCache();
    }


    /**
     * @return Config info
     */
    private Observable<CacheEntry<ConfigResponse>> fetchConfig() {
        // The request is sent only when something subscribes, through the SimpleCache created in
        // the constructor. It uses the primary service, so it goes over HttpClients.getClient()
        // and not the retry client.
        return getPrimaryService().getConfig()
            .lift(new ResponseProcessor<>("Fetch Config failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<ConfigResponse>> getConfig() {
        // unsubscribeOn moves the disposal of the upstream chain onto the computation scheduler,
        // away from the main thread where results are observed.
        return configCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    public void clearConfigCache() {
        Timber.d("clearConfigCache");
        configCache.clear();
    }

    @Override
    public Observable<CacheEntry<CarrierToken>> getToken(String code, String codeVerifier) {
        // The literal "oauth" is sent as the first argument, and code and codeVerifier are passed
        // through as given. The token is not cached, so each subscription makes a fresh request.
        return getPrimaryService().getToken("oauth", code, codeVerifier)
            .lift(new ResponseProcessor<>("Fetch Token failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<Object>> addDevice(String deviceToken) {
        // The response is returned without caching.
        return getSecondaryService().addDevice(deviceToken)
            .lift(new ResponseProcessor<>("Add Device failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return Balances info
     */
    private Observable<CacheEntry<CategoriesResponse>> fetchBalances() {
        // Built once, when balancesCache is created in getBalances; it is not called again after
        // clearBalancesCache.
        return getSecondaryService().getBalances()
            .lift(new ResponseProcessor<>("Fetch Balances failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<CategoriesResponse>> getBalances() {
        if (balancesCache == null) {
            balancesCache = new SimpleCache<>(fetchBalances());
        }
        Observable<CacheEntry<CategoriesResponse>> observable = balancesCache.loadCached().unsubscribeOn(Schedulers.computation());
        // The tracker gets the same Observable that is returned to the caller. Every getBalances
        // call registers its stream, not only the first.
        ShopTracker.getInstance().trackBalances(observable);
        return observable;
    }

    @Override
    public void clearBalancesCache() {
        Timber.d("clearBalancesCache");
        // The tracker's balances are cleared only when a balances cache exists. Before the first
        // getBalances there is nothing to reset.
        if(balancesCache != null) {
            balancesCache.clear();
            // Reset together with the cache, so the tracker's balances are cleared whenever the
            // cached balances are.
            ShopTracker.getInstance().clearBalances();
        }
    }

    /**
     * @return Lend score info
     */
    private Observable<CacheEntry<AccountBalance>> fetchLoanAccount() {
        return getSecondaryService().getLendScore()
                .lift(new ResponseProcessor<>("Fetch Loan Account failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<AccountBalance>> getLendScore() {
        // fetchLoanProducts depends on this cache too.
        if (loanAccountCache == null) {
            // fetchLoanAccount runs only here, so the lend score request is fixed when this cache
            // is first created, whether by a direct caller or through fetchLoanProducts.
            loanAccountCache = new SimpleCache<>(fetchLoanAccount());
        }
        Observable<CacheEntry<AccountBalance>> observable = loanAccountCache.loadCached().unsubscribeOn(Schedulers.computation());
        // As with balances, every call registers its Observable with the tracker, including the
        // call that fetchLoanProducts makes.
        ShopTracker.getInstance().trackLendScore(observable);
        return observable;
    }

    @Override
    public void clearLendScoreCache() {
        Timber.d("clearLendScoreCache");
        if(loanAccountCache != null) {
            loanAccountCache.clear();
            // Runs only when a lend score cache exists, so the tracker is not reset before the
            // first getLendScore.
            ShopTracker.getInstance().clearLendScore();
        }
    }

    /**
     * @return Products info
     */
    private Observable<CacheEntry<List<ProductOffer>>> fetchProducts() {
        // Outside Bolivia the products request asks to include subscriptions (1). In Bolivia it
        // passes null, so no include_subscriptions value is sent with the request.
        Integer includeSubscriptions = AppConfig.isNotBolivia() ? 1 : null;
        // The country check is made once, when productsCache is created, because fetchProducts is
        // not called again after clearProductsCache. For example, if the cache is first built
        // outside Bolivia, include_subscriptions=1 stays part of every later product load from
        // that cache.
        return getSecondaryService().getProducts(includeSubscriptions)
            .lift(new ResponseProcessor<>("Fetch Products failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<List<ProductOffer>>> getProducts() {
        if (productsCache == null) {
            productsCache = new SimpleCache<>(fetchProducts());
        }
        // Unlike balances and lend score, product streams are not registered with ShopTracker.
        return productsCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    public void clearProductsCache() {
        Timber.d("clearProductsCache");
        if (productsCache != null) {
            productsCache.clear();
        }
    }

    /**
     * Loan products are built from the lend score the first time they are requested.
     */
    @Override
    public Observable<CacheEntry<List<LoanProduct>>> getLoanProducts() {
        // fetchLoanProducts is called only here, so the chained lend score stream is captured
        // once, when loanProductsCache is created.
        if (loanProductsCache == null) {
            loanProductsCache = new SimpleCache<>(fetchLoanProducts());
        }
        return loanProductsCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    /**
     * @return Loan products info, requested with the value taken from the lend score
     */
    private Observable<CacheEntry<List<LoanProduct>>> fetchLoanProducts() {
        // Loan products need the scoring of the lend score, so the request is chained behind
        // getLendScore. That call also creates the lend score cache if needed and registers its
        // stream with the tracker. A failed lend score load means the loan products request is
        // never sent.
        return getLendScore()
            .flatMap(entry -> getSecondaryService().getLendProducts(entry.data.scoring())
                .lift(new ResponseProcessor<>("Fetch Loans failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Clears only the loan products; the lend score cache is left as it is. clearCachesAfterLoan
     * clears both.
     */
    @Override
    public void clearLoanProductsCache() {
        Timber.d("clearLendProductsCache");
        if (loanProductsCache != null) {
            loanProductsCache.clear();
        }
    }

    @Override
    public Observable<CacheEntry<UserProfile>> getUserProfile() {
        if (userProfileCache == null) {
            userProfileCache = new SimpleCache<>(fetchUserProfile());
        }
        // Like the other cached getters, it returns the cache's stream. A second call does not
        // start a new SimpleCache.
        return userProfileCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    /**
     * @return User profile info
     */
    private Observable<CacheEntry<UserProfile>> fetchUserProfile() {
        // The profile fetch is built once per cache. clearUserProfileCache keeps the cache object,
        // which goes on using this Observable.
        return getSecondaryService().getUserProfile()
            .lift(new ResponseProcessor<>("Fetch User Profile failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void clearUserProfileCache() {
        Timber.d("clearUserInfoCache");
        if (userProfileCache != null) {
            userProfileCache.clear();
        }
    }

    @Override
    public Observable<CacheEntry<List<SubscriptionProduct>>> getSubscriptions() {
        if (subscriptionsCache == null) {
            subscriptionsCache = new SimpleCache<>(fetchSubscriptions());
        }
        // Unlike the product request, no country check happens here; the subscriptions request is
        // the same in every country.
        return subscriptionsCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    /**
     * @return Subscriptions info
     */
    private Observable<CacheEntry<List<SubscriptionProduct>>> fetchSubscriptions() {
        return getSecondaryService().getSubscriptions()
            .lift(new ResponseProcessor<>("Fetch Subscriptions failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void clearSubscriptionsCache() {
        Timber.d("clearSubscriptions");
        if (subscriptionsCache != null) {
            subscriptionsCache.clear();
        }
    }

    @Override
    public Observable<CacheEntry<Object>> deleteSubscription(String productId, String productName) {
        // The action calls in this class pass null to ResponseProcessor, while the fetch calls
        // pass a failure text. The result is not cached, and clearCachesAfterUnsubscribe is a
        // separate call.
        return getSecondaryService().deleteSubscription(productId, productName)
            .lift(new ResponseProcessor<>(null))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<List<FavoritesInfo>>> getFavoritePlans() {
        if (favoritesCache == null) {
            favoritesCache = new SimpleCache<>(fetchFavoritePlans());
        }
        // Favorites are cached like the other read areas. The add and remove calls below do not
        // touch this cache.
        return favoritesCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    /**
     * @return Favorite plans info
     */
    private Observable<CacheEntry<List<FavoritesInfo>>> fetchFavoritePlans() {
        return getSecondaryService().getFavoritePlans()
            .lift(new ResponseProcessor<>("Fetch Favorite Plans failed"))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void clearFavoritesCache() {
        Timber.d("clearFavorites");
        if (favoritesCache != null) {
            favoritesCache.clear();
        }
    }

    @Override
    public Observable<CacheEntry<Object>> removeFavoriteNumber(String planId, String msisdn) {
        // Not cached, and favoritesCache is left as it is. clearFavoritesCache is the call that
        // marks favorites stale.
        return getSecondaryService().removeFavoriteNumber(planId, msisdn)
            .lift(new ResponseProcessor<>(null))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<Object>> addFavoriteNumber(String planId, String msisdn) {
        // The same shape as removeFavoriteNumber, with the plan id and number passed through
        // unchanged.
        return getSecondaryService().addFavoriteNumber(planId, msisdn)
            .lift(new ResponseProcessor<>(null))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return Promotions info
     */
    private Observable<CacheEntry<List<ProductGroup>>> fetchPromotions() {
        return getSecondaryService().getPromotions()
                .lift(new ResponseProcessor<>("Fetch Promotions failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<List<ProductGroup>>> getPromotions() {
        if (promotionsCache == null) {
            promotionsCache = new SimpleCache<>(fetchPromotions());
        }
        // The promotions stream comes from one SimpleCache, built from fetchPromotions on the
        // first call.
        return promotionsCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    public void clearPromotionsCache() {
        Timber.d("clearPromotionsCache");
        if (promotionsCache != null) {
            promotionsCache.clear();
        }
    }

    /**
     * @return Banners info
     */
    private Observable<CacheEntry<List<PromoBanner>>> fetchBanners() {
        return getSecondaryService().getBanners()
                .lift(new ResponseProcessor<>("Fetch Banners failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<List<PromoBanner>>> getBanners() {
        if (bannersCache == null) {
            bannersCache = new SimpleCache<>(fetchBanners());
        }
        // Banners follow the same lazy pattern: the cache is created from fetchBanners on the
        // first call and reused after that.
        return bannersCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    @Override
    public Observable<CacheEntry<FavoritePlan>> purchaseProduct(String productId, String category, String name, String price, String validity) {
        // Every call sends a new purchase request. Refreshing balances, products and
        // recommendations afterwards is left to clearCachesAfterPurchase.
        return getSecondaryService().purchaseProduct(productId, category, name, price, validity)
                .lift(new ResponseProcessor<>(null))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<TransactionReceipt>> purchaseLendProduct(String productId, String amount, String fee, String productName) {
        // Not cached. The caches that depend on the loan are cleared by clearCachesAfterLoan, not
        // here.
        return getSecondaryService().purchaseLendProduct(productId, amount, fee, productName)
            .lift(new ResponseProcessor<>(null))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @return Recommendations info
     */
    private Observable<CacheEntry<List<ProductIdentifier>>> fetchRecommendations() {
        // Recommendations are cleared after purchases, loans and unsubscribes, so a later
        // getRecommendations reads through a cleared cache.
        return getSecondaryService().getRecommendations()
                .lift(new ResponseProcessor<>("Fetch Recommendations failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<List<ProductIdentifier>>> getRecommendations() {
        if (recommendationsCache == null) {
            recommendationsCache = new SimpleCache<>(fetchRecommendations());
        }
        return recommendationsCache.loadCached().unsubscribeOn(Schedulers.computation());
    }

    public void clearRecommendationsCache() {
        Timber.d("clearRecommendationsCache");
        if (recommendationsCache != null) {
            recommendationsCache.clear();
        }
    }

    @Override
    public Observable<CacheEntry<MfsStatus>> getMfsAccountStatus() {
        // The MFS calls subscribe on Schedulers.io(), which reuses a pool of threads, while most
        // other requests here start a new thread for each subscription.
        return getSecondaryService().getMfsAccountStatus()
                .lift(new ResponseProcessor<>("Fetch MFS Account Status failed"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<PaymentCallback>> getMfsAuthorizationUrl(String productId, String category, String name, String price, String validity, String methodId) {
        // Takes the same product arguments as purchaseProduct plus methodId. The result goes to
        // the caller with no caching.
        return getSecondaryService().getMfsAuthorizationUrl(productId, category, name, price, validity, methodId)
                .lift(new ResponseProcessor<>("Fetch MFS Authorization URL failed"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<TransactionInfo>> getMfsPurchaseStatus(String transactionId) {
        // Not cached: each subscription asks the server again for the status of the given
        // transaction.
        return getSecondaryService().getMfsPurchaseStatus(transactionId)
                .lift(new ResponseProcessor<>("Fetch MFS Purchase Status failed"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<UsageSummary>> getDataUsage(String days, String date) {
        // days and date are passed through as strings, with no parsing or checks in this class.
        return getSecondaryService().getDataUsage(days, date)
                .lift(new ResponseProcessor<>("Data Usage URL failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CacheEntry<AccountInfo>> getAccountDetails() {
        // Account details are fetched on every subscription and are not part of any cache or of
        // clearSession.
        return getSecondaryService().getAccountDetails()
                .lift(new ResponseProcessor<>("Accounts API failed"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
