/*
 * Contract between the shop screens and the data source. Each read or action returns an RxJava
 * Observable that emits a CacheEntry wrapping the result. The void clear methods take and return
 * nothing, so callers get no completion or error signal from them. Arguments are passed mostly as
 * strings, including prices, amounts and dates.
 */
package com.milalor.tigoshop.data.repository;

import io.reactivex.Observable;

import com.milalor.tigoshop.data.gson.CacheEntry;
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

import java.util.List;

/**
 * Shop data the presenters read and write, as implemented by {@link ShopDataRepository}.
 */
public interface ApiService {

    void clearSession();

    /**
     * Like the two methods after it, this one is named for the action it follows and gives the
     * caller nothing to wait on.
     */
    void clearCachesAfterPurchase();

    void clearCachesAfterLoan();

    void clearCachesAfterUnsubscribe();

    Observable<CacheEntry<ConfigResponse>> getConfig();

    /**
     * Takes an authorization code with its code verifier, the pair used in an OAuth 2.0 PKCE code
     * exchange, and answers with a CarrierToken.
     */
    Observable<CacheEntry<CarrierToken>> getToken(String code, String codeVerifier);

    /**
     * Actions whose answer carries no useful payload are typed CacheEntry<Object>, as are
     * deleteSubscription and the favorite number add and remove.
     */
    Observable<CacheEntry<Object>> addDevice(String deviceToken);

    Observable<CacheEntry<CategoriesResponse>> getBalances();

    void clearBalancesCache();

    Observable<CacheEntry<AccountBalance>> getLendScore();

    void clearLendScoreCache();

    Observable<CacheEntry<List<ProductOffer>>> getProducts();

    Observable<CacheEntry<List<LoanProduct>>> getLoanProducts();

    void clearLoanProductsCache();

    Observable<CacheEntry<UserProfile>> getUserProfile();

    void clearUserProfileCache();

    Observable<CacheEntry<List<SubscriptionProduct>>> getSubscriptions();

    void clearSubscriptionsCache();

    Observable<CacheEntry<Object>> deleteSubscription(String productId, String productName);

    Observable<CacheEntry<List<FavoritesInfo>>> getFavoritePlans();

    void clearFavoritesCache();

    Observable<CacheEntry<Object>> removeFavoriteNumber(String planId, String msisdn);

    Observable<CacheEntry<Object>> addFavoriteNumber(String planId, String msisdn);

    Observable<CacheEntry<List<ProductGroup>>> getPromotions();

    Observable<CacheEntry<List<PromoBanner>>> getBanners();

    /**
     * Price and validity go in as strings, not numbers, so any formatting is left to the caller.
     */
    Observable<CacheEntry<FavoritePlan>> purchaseProduct(String productId, String category, String name, String price, String validity);

    Observable<CacheEntry<TransactionReceipt>> purchaseLendProduct(String productId, String amount, String fee, String productName);

    Observable<CacheEntry<List<ProductIdentifier>>> getRecommendations();

    Observable<CacheEntry<MfsStatus>> getMfsAccountStatus();

    /**
     * Takes the same purchase arguments as purchaseProduct plus a methodId, and answers with a
     * PaymentCallback; the transaction id given to getMfsPurchaseStatus identifies a purchase to
     * query.
     */
    Observable<CacheEntry<PaymentCallback>> getMfsAuthorizationUrl(String productId, String category, String name, String price, String validity, String methodId);

    Observable<CacheEntry<TransactionInfo>> getMfsPurchaseStatus(String transactionId);

    /**
     * Both the day count and the date are passed as strings.
     */
    Observable<CacheEntry<UsageSummary>> getDataUsage(String days, String date);

    Observable<CacheEntry<AccountInfo>> getAccountDetails();
}
