/*
 * Declares the Retrofit HTTP endpoints of the shop backend: token exchange, account, usage,
 * products, subscriptions, balances, mfs purchases, loans, favourites, device registration, config
 * and banners. Each method returns an RxJava Observable of the raw Response, so non-2xx replies
 * arrive as values rather than errors. A caller can then lift ResponseProcessor to turn them into
 * CacheEntry items or ErrorCodeException errors. Paths that start with a slash resolve against the
 * host root, while the others resolve relative to the configured base URL.
 */
package com.milalor.tigoshop.data.service;

import io.reactivex.Observable;

import com.milalor.tigoshop.data.model.TigoModels;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShopService {

    /**
     * Form-encoded token exchange: the client type, authorization code and PKCE verifier are sent
     * as the fields method, code and pkce_code.
     */
    @FormUrlEncoded
    @POST("auth/tokens")
    Observable<Response<TigoModels.CarrierToken>> getToken(
            @Field("method") String clientType,
            @Field("code") String authCode,
            @Field("pkce_code") String codeVerifier
    );

    @GET("/api/v2/account")
    Observable<Response<TigoModels.AccountInfo>> getAccountDetails();

    /**
     * Both values go out as query strings; Retrofit drops any query parameter whose value is null.
     */
    @GET("/api/v2/data_usages")
    Observable<Response<TigoModels.UsageSummary>> getDataUsage(@Query("days") String days, @Query("date") String date);

    /**
     * Passing null for includeSubscriptions leaves the include_subscriptions parameter out of the
     * URL.
     */
    @GET("products")
    Observable<Response<List<TigoModels.ProductOffer>>> getProducts(@Query("include_subscriptions") Integer includeSubscriptions);

    @GET("promotions")
    Observable<Response<List<TigoModels.ProductGroup>>> getPromotions();

    @GET("subscriptions")
    Observable<Response<List<TigoModels.SubscriptionProduct>>> getSubscriptions();

    /**
     * productId fills the path segment, and productName travels as a query parameter because a
     * plain DELETE carries no form body.
     */
    @DELETE("subscriptions/{product_id}")
    Observable<Response<Object>> deleteSubscription(@Path("product_id") String productId,
                                                    @Query("product_name") String productName);

    @GET("balance_categories")
    Observable<Response<TigoModels.CategoriesResponse>> getBalances();

    @GET("recommendations")
    Observable<Response<List<TigoModels.ProductIdentifier>>> getRecommendations();

    @GET("/api/v2/mfs/account_status")
    Observable<Response<TigoModels.MfsStatus>> getMfsAccountStatus();

    /**
     * Sends the same fields as purchaseProduct plus payment_method_id and returns a
     * PaymentCallback; the resulting purchase can be checked by transaction id with
     * getMfsPurchaseStatus.
     */
    @FormUrlEncoded
    @POST("/api/v2/mfs/purchases/authorization_url")
    Observable<Response<TigoModels.PaymentCallback>> getMfsAuthorizationUrl(@Field("product_id") String productId,
                                                                            @Field("product_category") String category,
                                                                            @Field("product_name") String name,
                                                                            @Field("price") String price,
                                                                            @Field("duration_time") String validity,
                                                                            @Field("payment_method_id") String methodId);

    @GET("/api/v2/mfs/purchases/{transaction_id}")
    Observable<Response<TigoModels.TransactionInfo>> getMfsPurchaseStatus(@Path("transaction_id") String transactionId);

    @GET("config")
    Observable<Response<TigoModels.ConfigResponse>> getConfig();

    @GET("users/profile")
    Observable<Response<TigoModels.UserProfile>> getUserProfile();

    /**
     * The scoring string is sent as the scoring query parameter.
     */
    @GET("lend/products")
    Observable<Response<List<TigoModels.LoanProduct>>> getLendProducts(@Query("scoring") String scoring);

    @GET("lend/score")
    Observable<Response<TigoModels.AccountBalance>> getLendScore();

    /**
     * The product id goes into the path, and amount, fee and product name go as form fields, all
     * as strings.
     */
    @FormUrlEncoded
    @POST("lend/products/{id}/loans")
    Observable<Response<TigoModels.TransactionReceipt>> purchaseLendProduct(@Path("id") String productId,
                                                                            @Field("amount") String amount,
                                                                            @Field("fee") String fee,
                                                                            @Field("product_name") String productName);

    @GET("favorite_plans")
    Observable<Response<List<TigoModels.FavoritesInfo>>> getFavoritePlans();

    /**
     * Posts the plan id and the number as favorite_plan and favorite_number; removeFavoriteNumber
     * sends the same pair in a DELETE body.
     */
    @FormUrlEncoded
    @POST("add_favorite_number")
    Observable<Response<Object>> addFavoriteNumber(@Field("favorite_plan") String planId, @Field("favorite_number") String msisdn);

    // A form-encoded DELETE needs an explicit request body
    @HTTP(method = "DELETE", path = "remove_favorite_number", hasBody = true)
    @FormUrlEncoded
    Observable<Response<Object>> removeFavoriteNumber(@Field("favorite_plan") String planId, @Field("favorite_number") String msisdn);

    /**
     * Price and validity travel as strings, and the reply is parsed as TigoModels.FavoritePlan.
     */
    @FormUrlEncoded
    @POST("purchases")
    Observable<Response<TigoModels.FavoritePlan>> purchaseProduct(@Field("product_id") String productId,
                                                                  @Field("product_category") String category,
                                                                  @Field("product_name") String name,
                                                                  @Field("price") String price,
                                                                  @Field("duration_time") String validity);

    /**
     * Registers a device token; the reply body stays untyped as Object.
     */
    @FormUrlEncoded
    @POST("devices")
    Observable<Response<Object>> addDevice(@Field("device_token") String deviceToken);

    @GET("banners")
    Observable<Response<List<TigoModels.PromoBanner>>> getBanners();
}
