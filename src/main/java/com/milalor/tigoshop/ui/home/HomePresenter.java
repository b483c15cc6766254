/*
 * Drives the home screen: it loads balances, the lend score and, from those two, a single
 * promotional banner, and it pushes card models to the view on the main thread. loadData starts
 * three independent chains. The third zips balances with the lend score; if the first core balance
 * is at or below the lend score threshold, it picks the highest-priced affordable BALANCE loan
 * product as the banner. Otherwise, or when that path fails or finds nothing, it falls back to the
 * zipped products, banners and subscriptions feed. Each chain is kept in a field and added to the
 * shared CompositeDisposable, so subscribe must run before any load.
 */
package com.milalor.tigoshop.ui.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.ui.lvi.balances.BalanceItem;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetModel;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceModel;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreBalance;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBanner;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.rx.ApiErrorHandler;
import com.pushwoosh.Pushwoosh;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.List;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.Observable;

public class HomePresenter implements HomeContract.Presenter {

    /**
     * Set once in the constructor; every UI update of this presenter goes through it.
     */
    private HomeContract.View view;

    /**
     * Source of every request and of the cache-clearing calls used by refreshData.
     */
    private ApiService dataManager;

    /**
     * Holds every live subscription; it is created in subscribe and released in unsubscribe.
     */
    private CompositeDisposable disposables;

    /**
     * One field per request kind keeps the latest observer, so the next load of that kind can
     * remove it from disposables before replacing it; remove also disposes it, cancelling a
     * request still in flight.
     */
    private ApiErrorHandler.ErrorObserver<TigoModels.CategoriesResponse> balancesSubscription;
    private ApiErrorHandler.ErrorObserver<TigoModels.AccountBalance> lendScoreSubscription;
    private ApiErrorHandler.ErrorObserver<LendBalanceData> lendBalanceSubscription;
    private ApiErrorHandler.ErrorObserver<List<TigoModels.LoanProduct>> lendProductsSubscription;
    /**
     * Reached from three points: a failed lend balance zip, a failed loan products request and a
     * low balance with no qualifying product.
     */
    private ApiErrorHandler.ErrorObserver<HomeBannerData> productBannerSubscription;


    /**
     * Registers itself with the view but creates no container, so subscribe has to run before
     * loadData or refreshData.
     */
    public HomePresenter(HomeContract.View view, ApiService dataManager) {
        this.view = view;
        this.dataManager = dataManager;

        view.setPresenter(this);
    }


    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // made after unsubscribe while a live one is reused.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

    }

    @Override
    public void unsubscribe() {
        // The container must exist here, so subscribe has to run first.
        Timber.d("CompositeDisposable unsubscribe");
        disposables.dispose();

    }



    @Override
    public void refreshData() {
        // Balance, lend score and loan product caches are cleared first so that loadData fetches
        // fresh entries.
        dataManager.clearBalancesCache();
        dataManager.clearLendScoreCache();
        dataManager.clearLoanProductsCache();
        loadData();
    }

    @Override
    public void loadData() {
        // The three loads run independently; fetchLendBalance requests balances and lend score
        // again through its own zip.
        loadBalances();
        loadLendScore();
        reloadLendBalance();
    }

    @Override
    public void registerPushWoosh() {
        // identifyDevice runs on every call; the request is sent only when the current id differs
        // from the stored one, which includes the case where nothing is stored yet.
        final String hwid = Pushwoosh.getInstance().getHwid();
        AnalyticsTracker.identifyDevice(hwid);
        final String registeredHwid = AppPreferences.getInstance().getPushwooshHwid();
        if (!hwid.equals(registeredHwid)) {
            Timber.i("registerPushWooshHwid %s %s", hwid, registeredHwid);
            registerDevice(hwid);
        } else {
            Timber.d("registerPushWooshHwid already registered %s", hwid);
        }
    }

    private void registerDevice(final String hwid) {
        // The id is stored only in handleResponse, so after a failed request the stored id stays
        // old and the next registerPushWoosh call sends it again; this observer is not added to
        // disposables, so unsubscribe does not cancel it.
        dataManager.addDevice(hwid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        // ErrorObserver is subscribed without type arguments, so onNext gets an
                        // Object and casts it to CacheEntry before handing it to handleResponse;
                        // the other chains follow the same pattern.
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        Timber.d("addDevice onNext status:%s  epoch:%s", cacheData.statusCode, cacheData.timestamp);
                        AppPreferences.getInstance().setPushwooshHwid(hwid);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("addDevice onError");
                    }
                });
    }

    private void loadBalances() {
        if (balancesSubscription != null) {
            disposables.remove(balancesSubscription);
        }

        // A success builds every balance card from the entry's data; a failure turns all five
        // cards into their error state and shows one screen-level error.
        balancesSubscription = dataManager.getBalances()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        Timber.d("getBalances onNext status:%s  epoch:%s", cacheData.statusCode, cacheData.timestamp);
                        showBalances((TigoModels.CategoriesResponse) cacheData.data, cacheData.timestamp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getBalances onError");
                        // The isCustomError result from ErrorObserver picks which kind of error
                        // the view shows.
                        showBalancesError(isCustomError(e));
                    }
                });

        disposables.add(balancesSubscription);
    }

    private void loadLendScore() {
        if (lendScoreSubscription != null) {
            disposables.remove(lendScoreSubscription);
        }

        lendScoreSubscription = dataManager.getLendScore()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        // The superclass handling runs first, then the entry's data is cast to
                        // AccountBalance for the lend card.
                        super.handleResponse(cacheData);
                        showLendScore((TigoModels.AccountBalance) cacheData.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getLendScore onError");
                        showLendScoreError(isCustomError(e));
                    }
                });

        disposables.add(lendScoreSubscription);
    }

    private void reloadLendBalance() {
        fetchLendBalance();
    }


    /**
     * When balances or its categories are null, only the core and internet error cards are shown;
     * the voice, SMS and promo cards receive no update in that case.
     */
    private void showBalances(TigoModels.CategoriesResponse balances, long lastUpdated) {
        // Stops the refresh indicator and hides any earlier error.
        view.hideRefreshing();

        view.hideError();
        view.setLastUpdated(lastUpdated);

        // Both cards start as SUCCESS, and the fill methods downgrade them to ERROR when their
        // source list is missing or empty.
        CoreBalanceInternetModel coreBalanceCard = new CoreBalanceInternetModel(BalanceCard.LoadState.SUCCESS);
        InternetBalanceModel internetBalanceCard = new InternetBalanceModel(BalanceCard.LoadState.SUCCESS);

        fillCoreBalance(balances, coreBalanceCard);
        // fillInternetBalance also writes the internet part of the core card, so both fills must
        // finish before the core card is shown. If core is missing, that internet amount is
        // dropped, because a fresh error card replaces the core card.
        fillInternetBalance(balances, coreBalanceCard, internetBalanceCard);

        if (coreBalanceCard.getState() == BalanceCard.LoadState.ERROR) {
            showCoreBalanceError();
        } else {
            view.showCoreBalance(coreBalanceCard);
        }
        if (internetBalanceCard.getState() == BalanceCard.LoadState.ERROR) {
            showInternetBalanceError();
        } else {
            view.showInternetBalance(internetBalanceCard);
        }

        if (balances != null && balances.categories() != null) {
            // Each of voice, SMS and promo gets a success card carrying its list only when that
            // list is non-null and non-empty; otherwise it gets an error card.
            if (balances.categories().voice() != null && !balances.categories().voice().isEmpty()) {
                BalanceCard voiceBalance = new BalanceCard(BalanceCard.CardType.VOICE, BalanceCard.LoadState.SUCCESS, balances.categories().voice());
                view.showVoiceBalance(voiceBalance);
            } else {
                showVoiceBalanceError();
            }

            if (balances.categories().sms() != null && !balances.categories().sms().isEmpty()) {
                BalanceCard smsBalance = new BalanceCard(BalanceCard.CardType.SMS, BalanceCard.LoadState.SUCCESS, balances.categories().sms());
                view.showSmsBalance(smsBalance);
            } else {
                showSmsBalanceError();
            }

            if (balances.categories().promo() != null && !balances.categories().promo().isEmpty()) {
                BalanceCard promoBalance = new BalanceCard(BalanceCard.CardType.PROMO, BalanceCard.LoadState.SUCCESS, balances.categories().promo());
                view.showPromoBalance(promoBalance);
            } else {
                showPromoBalanceError();
            }

        }
    }

    /**
     * Only the first core bundle is used; any further core bundles are ignored.
     */
    private void fillCoreBalance(TigoModels.CategoriesResponse balances, CoreBalanceInternetModel coreBalanceCard) {
        if (balances != null && balances.categories() != null && balances.categories().core() != null && !balances.categories().core().isEmpty()) {
            TigoModels.DataBundle coreBundle = balances.categories().core().get(0);
            coreBalanceCard.setCoreBalance(coreBundle.formattedAmount(), coreBundle.amount());
        } else {
            coreBalanceCard.setState(BalanceCard.LoadState.ERROR);
        }
    }

    /**
     * Every data bundle becomes one item, in list order, whatever its type; only its type decides
     * the style and whether it feeds the core card.
     */
    private void fillInternetBalance(TigoModels.CategoriesResponse balances, CoreBalanceInternetModel coreBalanceCard, InternetBalanceModel internetBalanceCard) {
        if (balances != null && balances.categories() != null && balances.categories().data() != null && !balances.categories().data().isEmpty()) {
            boolean isFirstInternetBalance = true;
            for (TigoModels.DataBundle dataBundle : balances.categories().data()) {

                // Only the first DATA bundle feeds the internet part of the core card
                if (dataBundle.type() != null && dataBundle.type() == TigoModels.DataBundle.BundleType.DATA && isFirstInternetBalance) {
                    isFirstInternetBalance = false;
                    coreBalanceCard.setInternetBalance(dataBundle.formattedAmount(), dataBundle.amount());
                }

                BalanceItem balanceItem = new BalanceItem(dataBundle.amount());
                balanceItem.setTitle(dataBundle.name());
                balanceItem.setSubTitle(dataBundle.formattedExpirationDate());
                balanceItem.setLabel(dataBundle.formattedAmount());
                if (dataBundle.type() != null && dataBundle.type() == TigoModels.DataBundle.BundleType.QUEUED || dataBundle.type() == TigoModels.DataBundle.BundleType.ACCUMULATED) {
                    // Queued and accumulated bundles get the greyed secondary style; every other
                    // type keeps the default.
                    balanceItem.setStyle(BalanceItem.TextStyle.SECONDARY_GRAYED);
                }
                internetBalanceCard.addItem(balanceItem);

            }
        } else {
            // The core card's state is not touched here; it depends only on the core list.
            internetBalanceCard.setState(BalanceCard.LoadState.ERROR);
        }

    }

    /**
     * This also hides the error notice, even when the balances request is still running.
     */
    protected void showLendScore(TigoModels.AccountBalance lendScore) {
        LendScoreBalance lendScoreBalance = new LendScoreBalance(lendScore);
        view.showLendBalance(lendScoreBalance);
        view.hideError();
    }

    /**
     * A whole-request failure shows the screen error once, then puts each of the five cards into
     * its error state.
     */
    private void showBalancesError(boolean isCustomError) {
        view.hideRefreshing();
        view.showError(isCustomError);
        showCoreBalanceError();
        showInternetBalanceError();
        showVoiceBalanceError();
        showSmsBalanceError();
        showPromoBalanceError();

    }

    /**
     * Error cards carry only their state and no amounts.
     */
    private void showCoreBalanceError() {
        CoreBalanceInternetModel coreBalanceInternetModel = new CoreBalanceInternetModel(BalanceCard.LoadState.ERROR);
        view.showCoreBalance(coreBalanceInternetModel);
    }

    private void showInternetBalanceError() {
        InternetBalanceModel internetBalanceModel = new InternetBalanceModel(BalanceCard.LoadState.ERROR);
        view.showInternetBalance(internetBalanceModel);
    }

    private void showVoiceBalanceError() {
        BalanceCard voiceBalanceError = new BalanceCard(BalanceCard.CardType.VOICE, BalanceCard.LoadState.ERROR);
        view.showVoiceBalance(voiceBalanceError);
    }

    private void showSmsBalanceError() {
        BalanceCard smsBalanceError = new BalanceCard(BalanceCard.CardType.SMS, BalanceCard.LoadState.ERROR);
        view.showSmsBalance(smsBalanceError);
    }

    private void showPromoBalanceError() {
        BalanceCard promoBalanceError = new BalanceCard(BalanceCard.CardType.PROMO, BalanceCard.LoadState.ERROR);
        view.showPromoBalance(promoBalanceError);
    }

    /**
     * Example: in Bolivia a non-custom error gives a HIDDEN lend card, while a custom error there,
     * or any error elsewhere, gives an ERROR card.
     */
    protected void showLendScoreError(boolean isCustomError) {
        view.showError(isCustomError);
        if (!isCustomError && AppConfig.isBolivia()) {
            view.showLendBalance(new LendScoreBalance(BalanceCard.LoadState.HIDDEN));
        } else {
            view.showLendBalance(new LendScoreBalance(BalanceCard.LoadState.ERROR));
        }
    }

    /**
     * Zip pairs the n-th balances entry with the n-th lend score entry and emits only once both
     * have a value. onError does not call the superclass handling, so this chain never shows an
     * error; loadBalances and loadLendScore report failures of the same requests.
     */
    private void fetchLendBalance() {
        if (lendBalanceSubscription != null) {
            disposables.remove(lendBalanceSubscription);
        }

        lendBalanceSubscription = Observable.zip(dataManager.getBalances(), dataManager.getLendScore(), lendBalanceZipper())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        Timber.d("getLendBalanceData onNext");
                        showLendBalance((LendBalanceData) cacheData.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("getLendBalanceData onError");
                        // Even when the zip fails, the general banner feed is still loaded, so the
                        // banner slot can still be filled.
                        fetchProductBanners();
                    }
                });

        disposables.add(lendBalanceSubscription);
    }

    /**
     * A low balance leads to a loan offer banner; any other result, including missing data, leads
     * to the general banner feed.
     */
    private void showLendBalance(LendBalanceData lendBalanceData) {
        if (isLowBalance(lendBalanceData)) {
            Timber.d("User is in low balance");
            fetchLendProducts(lendBalanceData.lendScore);
        } else {
            fetchProductBanners();
        }
    }

    // Low balance: the first core balance is at or below the lend score's threshold
    private boolean isLowBalance(LendBalanceData lendBalanceData) {
        // Missing data counts as not low.
        if (lendBalanceData.balance == null || lendBalanceData.balance.categories() == null ||
                lendBalanceData.balance.categories().core() == null || lendBalanceData.balance.categories().core().isEmpty() ||
                lendBalanceData.lendScore == null ||
                lendBalanceData.lendScore.lowBalanceThreshold() == null) {
            return false;
        }

        TigoModels.DataBundle coreBalance = lendBalanceData.balance.categories().core().get(0);
        // BigDecimal.compareTo ignores scale. Example with a threshold of 10.00: a balance of 5.00
        // gives -1 and counts as low; 10.0 gives 0 and counts as low; 10.01 gives 1 and does not.
        return coreBalance.amount().compareTo(lendBalanceData.lendScore.lowBalanceThreshold()) <= 0;
    }

    /**
     * The combined entry takes a fresh timestamp and status 200 whatever the two inputs' statuses
     * were, and passes null for the other two constructor arguments.
     */
    private BiFunction<CacheEntry<TigoModels.CategoriesResponse>, CacheEntry<TigoModels.AccountBalance>, CacheEntry<LendBalanceData>> lendBalanceZipper() {
        return (balances, lendScore) -> {
            LendBalanceData lendBalanceData = new LendBalanceData(balances.data, lendScore.data);
            return new CacheEntry<>(lendBalanceData, null, System.currentTimeMillis(), HttpURLConnection.HTTP_OK, null);
        };
    }

    /**
     * The lend score is kept by the observer so the product filter can check its available credit
     * once the products arrive.
     */
    private void fetchLendProducts(TigoModels.AccountBalance lendScore) {
        if (lendProductsSubscription != null) {
            disposables.remove(lendProductsSubscription);
        }

        lendProductsSubscription = dataManager.getLoanProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        Timber.d("getLendProducts onNext status:%s  epoch:%s", cacheData.statusCode, cacheData.timestamp);
                        showProductBanner(lendScore, (List<TigoModels.LoanProduct>) cacheData.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("getLendProducts onError");
                        fetchProductBanners();
                    }
                });

        disposables.add(lendProductsSubscription);
    }

    /**
     * Only one of the two banner paths shows a banner: a loan product banner here, or the general
     * feed when no product qualifies.
     */
    private void showProductBanner(TigoModels.AccountBalance lendScore, List<TigoModels.LoanProduct> loanProducts) {
        TigoModels.LoanProduct product = findBalanceProduct(lendScore, loanProducts);
        if (product == null) {
            fetchProductBanners();
            return;
        }
        HomeBanner homeBanner = new HomeBanner(product);
        view.showHomeBanner(homeBanner);
        AnalyticsTracker.promotionViewed("LOAN", "",
                homeBanner.getTitle(), "home_banner", homeBanner.getProductId());
    }

    /**
     * Keeps the highest-priced BALANCE product the credit covers; ties keep the earlier one
     * because the comparison is strict. Example: with credit 50 and BALANCE prices 20, 60 and 40,
     * the 60 fails the credit check and 40 beats 20, so the 40 product is chosen.
     */
    private TigoModels.LoanProduct findBalanceProduct(TigoModels.AccountBalance lendScore, List<TigoModels.LoanProduct> loanProducts) {
        TigoModels.LoanProduct balanceProduct = null;

        if (loanProducts != null && !loanProducts.isEmpty()) {
            for (TigoModels.LoanProduct loanProduct : loanProducts) {
                if (loanProduct.category().equalsIgnoreCase("BALANCE") && hasEnoughCredit(lendScore, loanProduct.totalPrice())) {
                    if (balanceProduct == null || loanProduct.totalPrice().compareTo(balanceProduct.totalPrice()) > 0) {
                        balanceProduct = loanProduct;
                    }
                }
            }
        }

        return balanceProduct;
    }

    /**
     * A null credit never qualifies; a price equal to the credit does.
     */
    private boolean hasEnoughCredit(TigoModels.AccountBalance lendScore, BigDecimal price) {
        return lendScore.creditAvailable() != null && lendScore.creditAvailable().compareTo(price) >= 0;
    }

    /**
     * If the products or banners request fails, the zip ends and onError only logs, so no banner
     * is shown for this call.
     */
    private void fetchProductBanners() {
        if (productBannerSubscription != null) {
            disposables.remove(productBannerSubscription);
        }

        // The subscriptions source never fails, so a subscriptions error cannot cancel the zip and
        // block the banners.
        productBannerSubscription = Observable.zip(dataManager.getProducts(), dataManager.getBanners(), getSubscriptionsSource(), bannerZipper())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribeWith(new ApiErrorHandler.ErrorObserver(view) {
                    @Override
                    public void onNext(Object cacheData) {
                        handleResponse((CacheEntry) cacheData);
                    }

                    @Override
                    public void handleResponse(CacheEntry cacheData) {
                        Timber.d("getProductBannerData onNext");
                        showHomeBanners((HomeBannerData) cacheData.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("getProductBannerData onError");
                    }
                });

        disposables.add(productBannerSubscription);
    }

    /**
     * Outside Bolivia the subscriptions are fetched and any error is replaced by an empty list; in
     * Bolivia the empty list is used directly.
     */
    private Observable<CacheEntry<List<TigoModels.SubscriptionProduct>>> getSubscriptionsSource() {
        if (AppConfig.isNotBolivia()) {
            return dataManager.getSubscriptions()
                    .onErrorResumeNext(emptySubscriptionsSource())
                    .onExceptionResumeNext(emptySubscriptionsSource());
        } else {
            return emptySubscriptionsSource();
        }
    }

    private Observable<CacheEntry<List<TigoModels.SubscriptionProduct>>> emptySubscriptionsSource() {
        // A ready entry with status 200 and an empty list, built without a request, so the zip
        // always gets a subscriptions value.
        CacheEntry<List<TigoModels.SubscriptionProduct>> emptySource = new CacheEntry<>();
        emptySource.statusCode = HttpURLConnection.HTTP_OK;
        emptySource.timestamp = System.currentTimeMillis();
        Gson gson = GsonProvider.getGson();
        Type listType = new TypeToken<List<TigoModels.SubscriptionProduct>>() {
        }.getType();
        // The empty list is parsed from JSON through the Gson type.
        emptySource.data = gson.fromJson("[]", listType);
        return Observable.just(emptySource);
    }

    /**
     * The three lists pass through unchanged, and the entry gets a fresh timestamp and status 200,
     * as in lendBalanceZipper.
     */
    private Function3<CacheEntry<List<TigoModels.ProductOffer>>, CacheEntry<List<TigoModels.PromoBanner>>, CacheEntry<List<TigoModels.SubscriptionProduct>>, CacheEntry<HomeBannerData>> bannerZipper() {
        return (products, homeBanners, subscriptions) -> {
            HomeBannerData homeBannerData = new HomeBannerData(products.data, homeBanners.data, subscriptions.data);
            return new CacheEntry<>(homeBannerData, null, System.currentTimeMillis(), HttpURLConnection.HTTP_OK, null);
        };
    }


    /**
     * Returns without calling the view when there are no banners or no products, so any banner
     * already shown stays.
     */
    private void showHomeBanners(HomeBannerData homeBannerData) {
        if (homeBannerData.homeBanners == null || homeBannerData.homeBanners.isEmpty() || homeBannerData.products == null || homeBannerData.products.isEmpty()) {
            return;
        }

        // Shows only the first home banner that has a matching, not dismissed product
        for (TigoModels.PromoBanner promoBanner : homeBannerData.homeBanners) {
            // A banner's carrier product id is matched against each offer's product id.
            TigoModels.ProductOffer productOffer = findBannerProduct(promoBanner.carrierProductId(), homeBannerData.products, homeBannerData.subscriptions);
            if (productOffer == null) {
                continue;
            }

            // The deep link opens the matched offer by its product id, in the section chosen from
            // its category.
            DeepLink deepLink = new DeepLink(toDeeplinkType(productOffer.category()));
            deepLink.setItemId(productOffer.productId());
            HomeBanner homeBanner = new HomeBanner(promoBanner);
            homeBanner.setDeepLink(deepLink);
            view.showHomeBanner(homeBanner);
           AnalyticsTracker.promotionViewed(promoBanner.id().toString(), promoBanner.iconUrl(),
                    homeBanner.getTitle(), "home_banner", homeBanner.getProductId());

            // At most one banner is shown per call, and the order of the banners list decides
            // which one.
            break;
        }
    }

    /**
     * Returns the first offer in list order whose id matches and that is not dismissed, or null if
     * none does.
     */
    private TigoModels.ProductOffer findBannerProduct(String productId, List<TigoModels.ProductOffer> products, List<TigoModels.SubscriptionProduct> subscriptions) {
        for (TigoModels.ProductOffer productOffer : products) {
            if (productId.equals(productOffer.productId()) && !isBannerDismissed(subscriptions, productOffer)) {
                return productOffer;
            }
        }

        return null;
    }

    /**
     * Dismissal applies only outside Bolivia: a product counts as dismissed when a subscription
     * carries the same product id.
     */
    private boolean isBannerDismissed(List<TigoModels.SubscriptionProduct> subscriptions, TigoModels.ProductOffer productOffer) {
        if (AppConfig.isNotBolivia() && subscriptions != null && !subscriptions.isEmpty()) {
            for (TigoModels.SubscriptionProduct subscription : subscriptions) {
                if (subscription.productId().equals(productOffer.productId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: a category equal, ignoring case, to the VOICE, SMS or COMBO category name maps to
     * VOICE, the DATA name maps to DATA, and any other value maps to PROMO.
     */
    private DeepLinkType toDeeplinkType(String category) {
        DeepLinkType deepLinkType = DeepLinkType.PROMO;

        if (category.equalsIgnoreCase(ServiceCategory.VOICE.categoryName) ||
                category.equalsIgnoreCase(ServiceCategory.SMS.categoryName) ||
                category.equalsIgnoreCase(ServiceCategory.COMBO.categoryName)) {
            deepLinkType = DeepLinkType.VOICE;
        } else if (category.equalsIgnoreCase(ServiceCategory.DATA.categoryName)) {
            deepLinkType = DeepLinkType.DATA;
        }
        return deepLinkType;
    }

    /**
     * Pairs the two zipped results; either field may be null when its entry carried no data, which
     * isLowBalance treats as not low.
     */
    private class LendBalanceData {

        TigoModels.CategoriesResponse balance;
        TigoModels.AccountBalance lendScore;

        LendBalanceData(TigoModels.CategoriesResponse balance, TigoModels.AccountBalance lendScore) {
            this.balance = balance;
            this.lendScore = lendScore;
        }
    }

    /**
     * Product offers, promo banners and subscriptions from the three zipped sources; any of the
     * lists may be null.
     */
    private class HomeBannerData {

        List<TigoModels.ProductOffer> products;
        List<TigoModels.PromoBanner> homeBanners;
        List<TigoModels.SubscriptionProduct> subscriptions;

        HomeBannerData(List<TigoModels.ProductOffer> products, List<TigoModels.PromoBanner> homeBanners, List<TigoModels.SubscriptionProduct> subscriptions) {
            this.products = products;
            this.homeBanners = homeBanners;
            this.subscriptions = subscriptions;
        }
    }

}
