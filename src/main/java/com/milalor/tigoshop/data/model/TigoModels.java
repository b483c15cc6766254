/*
 * Groups the request and response shapes of the Tigo API as abstract value types whose accessors
 * name their JSON keys through @SerializedName. Gson cannot construct an abstract class by itself,
 * so every abstract type exposes a static typeAdapter(Gson) that returns the adapter to use for
 * it. Larger responses nest smaller ones: ConfigResponse holds CarrierConfig and its
 * AndroidConfig, CategoriesResponse holds DataBundle lists, UsageSummary holds UsageDetail entries
 * with DailyUsage rows, and ProductOffer holds resources, related products and PaymentOption
 * prices. A few types add helpers that decode JWT claims, build tracking maps and choose a default
 * payment method.
 */
package com.milalor.tigoshop.data.model;

import android.text.TextUtils;
import android.util.Base64;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.util.Country;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container to hold all request/response models for Tigo API
 */
public class TigoModels {

    /**
     * Auth
     */

    @AutoValue
    public abstract static class JwtClaims {

        /**
         * Splits the token on literal dots (the regex must be escaped, since a bare dot matches
         * any character), decodes the second segment and maps its JSON with the shared Gson from
         * GsonProvider. The token must have at least two segments, or split[1] throws
         * ArrayIndexOutOfBoundsException. A segment that isn't valid Base64 makes decode throw
         * IllegalArgumentException.
         */
        public static JwtClaims parse(String jwt) throws UnsupportedEncodingException {
            // The claims are the Base64 encoded middle segment of the token
            String[] split = jwt.split("\\.");
            // JWT segments use the URL-safe alphabet without padding
            byte[] data = Base64.decode(split[1], Base64.URL_SAFE);
            // The charset is named by string, which is why parse declares
            // UnsupportedEncodingException.
            String text = new String(data, "UTF-8");
            Gson gson = GsonProvider.getGson();
            // Gson.fromJson returns null rather than throwing when the decoded text is empty, so
            // callers can receive null claims.
            return gson.fromJson(text, JwtClaims.class);
        }

        /**
         * Static factory that hands Gson an adapter for this abstract type, because Gson's
         * reflective path cannot create an abstract class; every model below uses the same
         * pattern.
         */
        public static TypeAdapter<JwtClaims> typeAdapter(Gson gson) {
            return new TokenClaimsData.TokenClaimsAdapter(gson);
        }

        public abstract String msisdn();
        public abstract Long expiresAt();
        public abstract Long issuedAt();
        @SerializedName("plan_type")
        public abstract String planType();
    }

    @AutoValue
    public abstract static class CarrierToken {

        public static TypeAdapter<CarrierToken> typeAdapter(Gson gson) {
            return new CarrierTokenRecord.CarrierTokenRecordAdapter(gson);
        }

        public abstract String token();
        /**
         * Held alongside token; the same carrier_id_token key also appears in TokenInfo.
         */
        @SerializedName("carrier_id_token")
        public abstract String carrierIdToken();
    }

    // Account

    @AutoValue
    public abstract static class AccountInfo {
        public static TypeAdapter<AccountInfo> typeAdapter(Gson gson) {
            return new PlanTypeValue.PlanTypeAdapter(gson);
        }

        /**
         * The same plan_type key also appears in JwtClaims, so the plan can come from either the
         * decoded token or this response.
         */
        @SerializedName("plan_type")
        public abstract String planType();
    }

    @AutoValue
    public abstract static class AccountBalance {
        /**
         * Balance and credit figures for the account. Each monetary amount is a BigDecimal, which
         * keeps exact decimal digits, and is paired with a formatted_ string taken from the JSON
         * for display.
         */
        public static TypeAdapter<AccountBalance> typeAdapter(Gson gson) {
            return new CreditAccountInfo.CreditAccountAdapter(gson);
        }

        @SerializedName("account_type")
        public abstract String accountType();

        @SerializedName("credit_available")
        public abstract BigDecimal creditAvailable();

        @SerializedName("formatted_credit_available")
        public abstract String formattedCreditAvailable();

        @SerializedName("credit_limit")
        public abstract BigDecimal creditLimit();

        @SerializedName("formatted_credit_limit")
        public abstract String formattedCreditLimit();

        @SerializedName("total_debt")
        public abstract BigDecimal totalDebt();

        @SerializedName("formatted_total_debt")
        public abstract String formattedTotalDebt();

        public abstract String scoring();

        public abstract String currency();

        @SerializedName("credit_level")
        public abstract String creditLevel();

        @SerializedName("emergency_call_price")
        public abstract BigDecimal emergencyCallPrice();

        /**
         * A boxed Integer, unlike the primitive counts in other models, so it can hold null.
         */
        @SerializedName("emergency_calls_available")
        public abstract Integer emergencyCallsAvailable();

        public abstract String tip();

        public abstract BigDecimal commission();

        @SerializedName("low_balance_threshold")
        public abstract BigDecimal lowBalanceThreshold();
    }

    @AutoValue
    public abstract static class DailyUsage {
        /**
         * One traffic sample: a date string plus an hour. The byte count is a primitive long and
         * cannot be null.
         */
        public static TypeAdapter<DailyUsage> typeAdapter(Gson gson) {
            return new UsageRecordData.UsageRecordAdapter(gson);
        }

        @SerializedName("date")
        public abstract String date();

        @SerializedName("hour")
        public abstract Integer hour();

        @SerializedName("traffic_volume_bytes")
        public abstract long trafficVolumeBytes();
    }

    @AutoValue
    public abstract static class UsageDetail {
        /**
         * A per-app usage entry: display branding (color, logo, names) together with the
         * DailyUsage rows for that app.
         */
        public static TypeAdapter<UsageDetail> typeAdapter(Gson gson) {
            return new BrandingData.BrandingAdapter(gson);
        }

        @SerializedName("color")
        public abstract String color();

        @SerializedName("logo_image_url")
        public abstract String logoImageUrl();

        @SerializedName("usage")
        public abstract List<DailyUsage> usage();

        @SerializedName("app_name")
        public abstract String appName();

        @SerializedName("display_name")
        public abstract String displayName();
    }

    @AutoValue
    public abstract static class UsageSummary {
        /**
         * Top of the usage hierarchy: the total bytes plus the details list of UsageDetail
         * entries, each of which carries its own DailyUsage list.
         */
        public static TypeAdapter<UsageSummary> typeAdapter(Gson gson) {
            return new DataUsageValue.DataUsageAdapter(gson);
        }

        @SerializedName("last_updated_at")
        public abstract String lastUpdatedAt();

        @SerializedName("total_volume_bytes")
        public abstract long totalVolumeBytes();

        @SerializedName("details")
        public abstract List<UsageDetail> details();
    }

    @AutoValue
    public abstract static class DataBundle {
        public enum BundleType {
            @SerializedName("data") DATA,
            @SerializedName("queued_pack") QUEUED,
            @SerializedName("accumulated") ACCUMULATED,
            @SerializedName("current_pass") CURRENT_PASS
        }

        public static TypeAdapter<DataBundle> typeAdapter(Gson gson) {
            return new ProductCreditValue.ProductCreditAdapter(gson);
        }

        public abstract BigDecimal amount();

        @SerializedName("formatted_amount")
        public abstract String formattedAmount();

        public abstract String unit();

        public abstract String name();

        @SerializedName("expiration_date")
        public abstract Date expirationDate();

        @SerializedName("formatted_expiration_date")
        public abstract String formattedExpirationDate();

        public abstract String description();

        @SerializedName("auto_renew")
        public abstract Boolean autoRenew();

        @SerializedName("type")
        public abstract BundleType type();
    }

    @AutoValue
    public abstract static class TransactionReceipt {

        /**
         * A short result record: the transaction id plus a status and message string, with no
         * error codes, unlike TransactionInfo.
         */
        public static TypeAdapter<TransactionReceipt> typeAdapter(Gson gson) {
            return new TransactionStatusRecord.TransactionStatusRecordAdapter(gson);
        }

        @SerializedName("transaction_id")
        public abstract String transactionId();

        public abstract String status();
        public abstract String message();
    }

    @AutoValue
    public abstract static class MfsStatus {

        public static TypeAdapter<MfsStatus> typeAdapter(Gson gson) {
            return new MfsAccountStatus.MfsStatusAdapter(gson);
        }

        @SerializedName("status")
        public abstract String status();
        /**
         * Read from valid_mfs_account as a String rather than a Boolean, so callers compare its
         * text.
         */
        @SerializedName("valid_mfs_account")
        public abstract String validMfsAccount();
    }

    @AutoValue
    public abstract static class TransactionInfo {

        /**
         * Detailed transaction outcome with platform and error codes held as strings. status is
         * plain text, which TransactionState.fromValue can turn into a constant.
         */
        public static TypeAdapter<TransactionInfo> typeAdapter(Gson gson) {
            return new TransactionStatusInfo.TransactionStatusAdapter(gson);
        }

        @SerializedName("transaction_id")
        public abstract String transactionId();

        @SerializedName("platform_code")
        public abstract String platformCode();

        @SerializedName("error_message")
        public abstract String errorMessage();

        @SerializedName("status")
        public abstract String status();

        @SerializedName("error_code")
        public abstract String errorCode();

        public enum TransactionState {
            WAITING_FOR_CALLBACK,
            AUTHORIZED,
            AUTHORIZATION_FAILED,
            CANCELED,
            PURCHASE_FAILED,
            SUCCESS,
            REVERSED,
            TIMED_OUT,
            REVERSE_FAILED,
            ABANDONED;

            /**
             * Upper-cases the input and matches constant names exactly, so "success" gives SUCCESS
             * and "timed_out" gives TIMED_OUT. Text that matches no constant, such as "pending",
             * makes valueOf throw IllegalArgumentException and falls back to WAITING_FOR_CALLBACK.
             * value must be non-null, because a NullPointerException is not the caught type.
             */
            public static TransactionState fromValue(String value) {
                try {
                    return TransactionState.valueOf(value.toUpperCase());
                } catch (IllegalArgumentException e) {
                    return WAITING_FOR_CALLBACK;
                }
            }
        }


    }

    // Favorites
    @AutoValue
    public abstract static class FavoritesInfo {
        /**
         * Favorites plan state. maxFavorites is a primitive int, so the accessor always yields a
         * number.
         */
        public static TypeAdapter<FavoritesInfo> typeAdapter(Gson gson) {
            return new FavoritesPlanData.FavoritesPlanAdapter(gson);
        }

        @SerializedName("max_favorites")
        public abstract int maxFavorites();

        @SerializedName("expiration_date")
        public abstract String expirationDate();

        public abstract String message();
        public abstract String name();
        public abstract String title();
        public abstract String status();
        public abstract String description();

        @SerializedName("favorite_numbers")
        public abstract List<FavoriteNumber> favoriteNumbers();

        @SerializedName("long_description")
        public abstract String longDescription();

        @SerializedName("favorite_plan")
        public abstract String favoritePlan();

        /**
         * True only when the list is present and has at least one entry; a null list and an empty
         * list both give false.
         */
        public boolean hasFavorites() {
            return favoriteNumbers() != null && favoriteNumbers().size() > 0;
        }
    }

    @AutoValue
    public abstract static class FavoriteNumber {
        public static TypeAdapter<FavoriteNumber> typeAdapter(Gson gson) {
            return new NumberStatusData.NumberStatusAdapter(gson);
        }

        public abstract String idType();
        public abstract String status();
        public abstract String validityEnd();
        public abstract String favoriteNumber();
    }

    @AutoValue
    public abstract static class FavoritePlan {
        /**
         * Pairs a message with the id read from the favorite_plan_id key.
         */
        public static TypeAdapter<FavoritePlan> typeAdapter(Gson gson) {
            return new FavoritePlanRecord.FavoritePlanRecordAdapter(gson);
        }

        public abstract String message();
        @SerializedName("favorite_plan_id")
        public abstract String favoritePlanId();
    }

    // Categories/Products

    @AutoValue
    public abstract static class CategoriesResponse {

        /**
         * A wrapper whose single categories key holds the BundleCategories object, so the bundle
         * lists sit one level down in the JSON.
         */
        public static TypeAdapter<CategoriesResponse> typeAdapter(Gson gson) {
            return new PlanCategoriesValue.PlanCategoriesAdapter(gson);
        }

        @SerializedName("categories")
        public abstract BundleCategories categories();
    }

    @AutoValue
    public abstract static class BundleCategories {

        /**
         * Five DataBundle lists, one per JSON key: core, voice, sms, promo and data.
         */
        public static TypeAdapter<BundleCategories> typeAdapter(Gson gson) {
            return new ServiceBundlesValue.ServiceBundlesAdapter(gson);
        }

        @SerializedName("core")
        public abstract List<DataBundle> core();

        @SerializedName("voice")
        public abstract List<DataBundle> voice();

        @SerializedName("sms")
        public abstract List<DataBundle> sms();

        @SerializedName("promo")
        public abstract List<DataBundle> promo();

        @SerializedName("data")
        public abstract List<DataBundle> data();

    }

    @AutoValue
    public abstract static class IncludedResource {

        public static TypeAdapter<IncludedResource> typeAdapter(Gson gson) {
            return new ResourceRecord.ResourceRecordAdapter(gson);
        }

        /**
         * The JSON keys here are camelCase with a resource prefix, so the accessor names differ
         * from the keys; for example, category() reads resourceCategory.
         */
        @SerializedName("resourceCategory")
        public abstract String category();

        @SerializedName("resourceDescription")
        public abstract String description();

        @SerializedName("resourceUnits")
        public abstract String units();

        @SerializedName("resourceAmount")
        public abstract BigDecimal amount();

        public enum ResourceType {
            DATA,
            VOICE,
            Q,
            APP_PASS,
            SMS,
            FAVORITES,
            UNKNOWN;

            /**
             * Matches the upper-cased text to a constant name: "app_pass" gives APP_PASS, while
             * "app-pass" or "minutes" match nothing and give UNKNOWN. As with TransactionState,
             * value must be non-null.
             */
            public static ResourceType fromValue(String value) {
                try {
                    return ResourceType.valueOf(value.toUpperCase());
                } catch (IllegalArgumentException e) {
                    return ResourceType.UNKNOWN;
                }
            }
        }
    }

    @AutoValue
    public abstract static class ProductGroup {

        /**
         * A titled group of CarrierProduct entries, with an icon URL and a large image URL for
         * display.
         */
        public static TypeAdapter<ProductGroup> typeAdapter(Gson gson) {
            return new CategoryRecord.CategoryRecordAdapter(gson);
        }

        public abstract String id();
        public abstract String type();
        public abstract String title();
        public abstract String description();

        @SerializedName("icon_url")
        public abstract String iconUrl();

        @SerializedName("big_image_url")
        public abstract String bigImageUrl();

        @SerializedName("products")
        public abstract List<CarrierProduct> products();
    }

    @AutoValue
    public abstract static class ProductIdentifier {

        /**
         * Pairs a category with a product_id, which is enough to name one product without its full
         * details.
         */
        public static TypeAdapter<ProductIdentifier> typeAdapter(Gson gson) {
            return new ProductReferenceRecord.ProductReferenceRecordAdapter(gson);
        }

        public abstract String category();

        @SerializedName("product_id")
        public abstract String productId();
    }

    @AutoValue
    public abstract static class CarrierProduct {

        /**
         * An entry of ProductGroup.products(). carrier_product_id is kept apart from id, and award
         * is a primitive boolean, so it is never null.
         */
        public static TypeAdapter<CarrierProduct> typeAdapter(Gson gson) {
            return new ProductRecord.ProductRecordAdapter(gson);
        }

        public abstract String id();
        public abstract String title();
        public abstract String description();

        @SerializedName("carrier_product_id")
        public abstract String carrierProductId();

        @SerializedName("icon_url")
        public abstract String iconUrl();

        public abstract boolean award();
    }

    @AutoValue
    public abstract static class PromoBanner {

        /**
         * A promotional banner: its text, the carrier_product_id it points to, and a color string
         * for each visual part. id is a boxed Long.
         */
        public static TypeAdapter<PromoBanner> typeAdapter(Gson gson) {
            return new PromoBannerValue.PromoBannerAdapter(gson);
        }

        public abstract Long id();
        public abstract String title();
        public abstract String description();

        @SerializedName("button_text")
        public abstract String buttonText();

        @SerializedName("carrier_product_id")
        public abstract String carrierProductId();

        @SerializedName("icon_url")
        public abstract String iconUrl();

        @SerializedName("background_color")
        public abstract String backgroundColor();

        @SerializedName("title_color")
        public abstract String titleColor();

        @SerializedName("description_color")
        public abstract String descriptionColor();

        @SerializedName("button_text_color")
        public abstract String buttonTextColor();

        @SerializedName("button_background_color")
        public abstract String buttonBackgroundColor();
    }

    @AutoValue
    public abstract static class UserProfile {

        public static TypeAdapter<UserProfile> typeAdapter(Gson gson) {
            return new UserProfileData.UserProfileDataAdapter(gson);
        }

        @SerializedName("first_name")
        public abstract String firstName();

        @SerializedName("phone_contract_number")
        public abstract String phoneContractNumber();

        public abstract String email();

        @SerializedName("picture_url")
        public abstract String pictureUrl();

        @SerializedName("last_name")
        public abstract String lastName();

        @SerializedName("phone_number")
        public abstract String phoneNumber();
    }

    @AutoValue
    public abstract static class ProductOffer {

        public static TypeAdapter<ProductOffer> typeAdapter(Gson gson) {
            return new ProductInfo.ProductInfoAdapter(gson);
        }

        /**
         * Recurring means only that recurringPrice is present, so a zero recurring price still
         * counts. productVariant() and the tracking map depend on this.
         */
        public boolean isRecurring() {
            return recurringPrice() != null;
        }

        public List<String> getOptionalUpsells() {
            return filterRelated("upsellOptional");
        }

        public List<String> getPrerequisites() {
            return filterRelated("preRequisite");
        }

        /**
         * Collects the packageId of every related product whose upsellRelation equals filter,
         * ignoring case, and keeps list order and duplicates. When relatedProducts() is null or
         * empty, or filter is empty, it returns a new empty list, never null. Each entry's
         * upsellRelation must be non-null. Example: the relations (UPSELLOPTIONAL, A) and
         * (preRequisite, B) give [A] for getOptionalUpsells() and [B] for getPrerequisites().
         */
        private List<String> filterRelated(String filter) {
            if (relatedProducts() == null || relatedProducts().isEmpty() || TextUtils.isEmpty(filter)) {
                return new ArrayList<>();
            }

            List<String> filtered = new ArrayList<>();

            for (RelatedProduct relatedProduct : relatedProducts()) {
                if (relatedProduct.upsellRelation().equalsIgnoreCase(filter)) {
                    filtered.add(relatedProduct.packageId());
                }
            }

            return filtered;
        }

        /**
         * True only when there is exactly one price entry and it resolves to TIGO_MONEY. Because
         * paymentMethod() lower-cases the id, a lone "MFS" entry qualifies, while two entries give
         * false even if both are mfs.
         */
        public boolean isTigoMoneyOnly() {
            return priceList() != null && priceList().size() == 1
                    && priceList().get(0).paymentMethod() == PaymentOption.PaymentMethod.TIGO_MONEY;
        }

        /**
         * Builds a new map on each call. category is upper-cased, so it must be non-null. brand is
         * "Tigo " plus the default Country constant's name, variant comes from productVariant(),
         * price is the BigDecimal price, and quantity is always 1.
         */
        public Map<String, Object> toTrackingMap() {
            Map<String, Object> productMap = new HashMap<>();
            productMap.put("product_id", productId());
            productMap.put("category", category().toUpperCase());
            productMap.put("name", name());
            productMap.put("brand", "Tigo " + Country.getDefault().name());
            productMap.put("variant", productVariant());
            productMap.put("price", price());
            // The currency comes from the default Country, not from this offer's own currency()
            // value.
            productMap.put("currency", Country.getDefault().getCurrencyCode());
            productMap.put("quantity", 1);

            return productMap;
        }

        public String productVariant() {
            return isRecurring() ? "SUBSCRIPTION" : "PACKAGE";
        }

        /**
         * Only a single price entry decides the method. With no list, several entries, or an entry
         * that resolves to null, the result is CORE_BALANCE. For example, one entry with id "loan"
         * gives LOAN, and two entries give CORE_BALANCE.
         */
        public PaymentOption.PaymentMethod defaultPaymentMethod() {
            if (priceList() != null) {
                if (priceList().size() == 1 && priceList().get(0).paymentMethod() != null) {
                    return priceList().get(0).paymentMethod();
                }
            }

            return PaymentOption.PaymentMethod.CORE_BALANCE;
        }

        public abstract String productId();

        public abstract String category();

        public abstract String name();

        public abstract String description();

        public abstract BigDecimal price();

        @SerializedName("formatted_price")
        public abstract String formattedPrice();

        public abstract String currency();

        @SerializedName("recurring_price")
        public abstract BigDecimal recurringPrice();

        @SerializedName("formatted_recurring_price")
        public abstract String formattedRecurringPrice();

        @SerializedName("formatted_expiration_date")
        public abstract String formattedExpirationDate();

        /**
         * Read from the duration_time key, not from a key named for days.
         */
        @SerializedName("duration_time")
        public abstract Integer durationDays();

        @SerializedName("renewal_period")
        public abstract String renewalPeriod();

        @SerializedName("is_favorite")
        public abstract boolean isFavorite();

        @SerializedName("sub_category")
        public abstract String subCategory();

        @SerializedName("display_order")
        public abstract Double displayOrder();

        @SerializedName("included_resources")
        public abstract List<IncludedResource> includedResources();

        /**
         * The source list for getOptionalUpsells() and getPrerequisites().
         */
        @SerializedName("related_products")
        public abstract List<RelatedProduct> relatedProducts();

        /**
         * Drives isTigoMoneyOnly() and defaultPaymentMethod(), which act on it only when it has
         * exactly one entry.
         */
        @SerializedName("price_list")
        public abstract List<PaymentOption> priceList();
    }

    @AutoValue
    public abstract static class RelatedProduct {

        /**
         * Links a ProductOffer to another package. upsellRelation names the kind of link, and
         * filterRelated() compares it against "upsellOptional" and "preRequisite".
         */
        public static TypeAdapter<RelatedProduct> typeAdapter(Gson gson) {
            return new UpsellRelationRecord.UpsellRelationRecordAdapter(gson);
        }

        @SerializedName("upsellRelation")
        public abstract String upsellRelation();

        @SerializedName("packageId")
        public abstract String packageId();
    }

    @AutoValue
    public abstract static class PaymentOption {

        /**
         * One price option for a ProductOffer: the raw payment_method_id and its name, the price,
         * and a PaymentMethod resolved on demand.
         */
        public static TypeAdapter<PaymentOption> typeAdapter(Gson gson) {
            return new PaymentMethodInfo.PaymentMethodInfoAdapter(gson);
        }

        /**
         * Each constant carries the id text that paymentMethod() matches: "0", "mfs" and "loan".
         */
        public enum PaymentMethod {
            CORE_BALANCE("0"),
            TIGO_MONEY("mfs"),
            LOAN("loan");

            String id;

            PaymentMethod(String id) {
                this.id = id;
            }
        }

        @SerializedName("payment_method_id")
        public abstract String paymentMethodId();

        @SerializedName("payment_method_name")
        public abstract String paymentMethodName();

        public abstract BigDecimal price();

        @SerializedName("formatted_price")
        public abstract String formattedPrice();

        /**
         * Cache for paymentMethod(). It stays null until the first call resolves it, and later
         * calls return it without reading paymentMethodId() again.
         */
        private PaymentMethod paymentMethod;

        // Resolves the payment method from its id once; unknown ids fall back to core balance
        public PaymentMethod paymentMethod() {
            if (paymentMethod == null) {
                try {
                    // Lower-casing makes the match case-insensitive, so "MFS" gives TIGO_MONEY. An
                    // id outside the three known values, such as "card", lands in default.
                    // paymentMethodId() must be non-null.
                    switch (paymentMethodId().toLowerCase()) {
                        case "0":
                            paymentMethod = PaymentMethod.CORE_BALANCE;
                            break;
                        case "mfs":
                            paymentMethod = PaymentMethod.TIGO_MONEY;
                            break;
                        case "loan":
                            paymentMethod = PaymentMethod.LOAN;
                            break;
                        default:
                            paymentMethod = PaymentMethod.CORE_BALANCE;
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    timber.log.Timber.e("ProductPaymentMethod", "Not a valid ProductPaymentMethod");
                    paymentMethod = null;
                }
            }

            return paymentMethod;
        }
    }

    @AutoValue
    public abstract static class SubscriptionProduct {
        /**
         * An active subscription: its price with a display string, and the next renewal both as a
         * Date and as a formatted string.
         */
        public static TypeAdapter<SubscriptionProduct> typeAdapter(Gson gson) {
            return new SubscriptionProductRecord.SubscriptionProductRecordAdapter(gson);
        }

        @SerializedName("product_id")
        public abstract String productId();
        public abstract String name();
        public abstract String description();
        public abstract BigDecimal price();

        @SerializedName("formatted_price")
        public abstract String formattedPrice();

        @SerializedName("next_renewal_date")
        public abstract Date nextRenewalDate();

        @SerializedName("formatted_next_renewal_date")
        public abstract String formattedNextRenewalDate();

        @SerializedName("renewal_period")
        public abstract String renewalPeriod();
    }

    @AutoValue
    public abstract static class LoanProduct {

        public static TypeAdapter<LoanProduct> typeAdapter(Gson gson) {
            return new ProductInfoData.ProductInfoAdapter(gson);
        }

        /**
         * Builds a LoanProduct from its thirteen values, passed positionally in the same order as
         * the accessors below. Two arguments of the same type can be swapped without any compile
         * error, so keep the order.
         */
        public static LoanProduct create(String productId, String category, String name, String description, BigDecimal price, String formattedPrice, BigDecimal fee, String formattedFee, BigDecimal totalPrice, String formattedTotalPrice, String currency, Integer durationDays, String formattedExpirationDate) {
            return new ProductInfoData(productId, category, name, description, price, formattedPrice, fee, formattedFee, totalPrice, formattedTotalPrice, currency, durationDays, formattedExpirationDate);
        }

        /**
         * Same shape as ProductOffer's tracking map, but price is totalPrice() and variant is
         * always "LOAN". An empty or null category becomes "BALANCE" only when the default country
         * is ELSALVADOR; otherwise the category is upper-cased, so "data" gives "DATA".
         */
        public Map<String, Object> toTrackingMap() {
            Map<String, Object> productMap = new HashMap<>();
            productMap.put("product_id", productId());
            productMap.put("category", TextUtils.isEmpty(category()) && Country.isDefault(Country.ELSALVADOR) ? "BALANCE" : category().toUpperCase());
            productMap.put("name", name());
            productMap.put("brand", "Tigo " + Country.getDefault().name());
            productMap.put("variant", paymentVariant());
            productMap.put("price", totalPrice());
            productMap.put("currency", Country.getDefault().getCurrencyCode());
            productMap.put("quantity", 1);

            return productMap;
        }

        /**
         * Static, so every loan uses LOAN whatever its instance data, just as paymentVariant()
         * always gives "LOAN".
         */
        public static PaymentOption.PaymentMethod defaultPaymentMethod() {
            return PaymentOption.PaymentMethod.LOAN;
        }

        public static String paymentVariant() {
            return "LOAN";
        }

        @SerializedName("product_id")
        public abstract String productId();

        public abstract String category();

        public abstract String name();

        public abstract String description();

        public abstract BigDecimal price();

        @SerializedName("formatted_price")
        public abstract String formattedPrice();

        public abstract BigDecimal fee();

        @SerializedName("formatted_fee")
        public abstract String formattedFee();

        @SerializedName("total_price")
        public abstract BigDecimal totalPrice();

        @SerializedName("formatted_total_price")
        public abstract String formattedTotalPrice();

        public abstract String currency();

        public abstract Integer durationDays();

        @SerializedName("formatted_expiration_date")
        public abstract String formattedExpirationDate();
    }

    @AutoValue
    public abstract static class CarrierConfig {
        /**
         * Carrier-wide settings; the Android-specific block sits under the android key as an
         * AndroidConfig.
         */
        public static TypeAdapter<CarrierConfig> typeAdapter(Gson gson) {
            return new ClientConfigValue.ClientConfigAdapter(gson);
        }

        @SerializedName("tigo_id_client_id")
        public abstract String tigoIdClientId();

        @SerializedName("display_available_credit")
        public abstract Boolean displayAvailableCredit();

        @SerializedName("remove_favorite_enabled")
        public abstract Boolean removeFavoriteEnabled();

        @SerializedName("update_app_frequency")
        public abstract Long updateAppFrequency();

        @SerializedName("android")
        public abstract AndroidConfig android();
    }

    @AutoValue
    public abstract static class AndroidConfig {
        /**
         * Android client settings. AndroidConfigValue extends this class and requires its two
         * Boolean flags to be non-null.
         */
        public static TypeAdapter<AndroidConfig> typeAdapter(Gson gson) {
            return new CreditCardConfigValue.CreditCardConfigAdapter(gson);
        }

        @SerializedName("credit_card_enabled")
        public abstract Boolean creditCardEnabled();

        @SerializedName("credit_card_mobile_data_check")
        public abstract Boolean creditCardMobileDataCheck();

        @SerializedName("credit_card_top_up_url")
        public abstract String creditCardTopUpUrl();

        @SerializedName("tigo_money_deep_link_top_up_url")
        public abstract String tigoMoneyDeepLinkTopUpUrl();

        @SerializedName("minimum_app_version")
        public abstract String minimumAppVersion();

        @SerializedName("current_app_version")
        public abstract String currentAppVersion();

        @SerializedName("app_url")
        public abstract String appUrl();

        @SerializedName("internet_usage_details_url")
        public abstract String internetUsageDetailsUrl();
    }

    @AutoValue
    public abstract static class ConfigResponse {

        /**
         * Outer wrapper of the configuration response; the carrier_config key holds the
         * CarrierConfig.
         */
        public static TypeAdapter<ConfigResponse> typeAdapter(Gson gson) {
            return new CarrierConfigValue.CarrierConfigAdapter(gson);
        }

        @SerializedName("carrier_config")
        public abstract CarrierConfig carrierConfig();
    }

    /**
     * Payment
     */

    @AutoValue
    public abstract static class PaymentCallback {

        /**
         * The keys here are camelCase (merchantTransactionId, redirectUrl, authCode), not the
         * snake_case used by most other models.
         */
        public static TypeAdapter<PaymentCallback> typeAdapter(Gson gson) {
            return new TransactionRedirect.RedirectAdapter(gson);
        }

        @SerializedName("merchantTransactionId")
        public abstract String merchantTransactionId();

        @SerializedName("redirectUrl")
        public abstract String redirectUrl();

        @SerializedName("authCode")
        public abstract String authCode();
    }

    @AutoValue
    public abstract static class TokenInfo {
        /**
         * status, errorCode and platformCode are boxed Integers here, whereas TransactionInfo
         * holds its codes as strings.
         */
        public static TypeAdapter<TokenInfo> typeAdapter(Gson gson) {
            return new ApiStatusData.ApiStatusAdapter(gson);
        }

        public abstract Integer status();
        public abstract String message();
        public abstract Integer errorCode();
        public abstract Integer platformCode();

        @SerializedName("carrier_id_token")
        public abstract String carrierIdToken();
    }
}
