/*
 * Sends app analytics events through the Segment library, and every Segment call is skipped unless
 * AppConfig.isReleaseMode() was true when the class loaded. Public event methods build a
 * Properties object and pass it to track or trackCategorized. Those add a category and an optional
 * label, then addCommonProperties appends the network type and any balance figures cached in
 * static fields. updateBalances and updateAccountBalance fill those fields and reset clears them,
 * so each event carries the latest balances known at the moment it is sent. identifyUser and
 * identifyDevice attach traits to the current Segment user.
 */
package com.milalor.tigoshop.util;

import android.text.TextUtils;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.internetDetails.model.UsageItem;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Sent by its enum name (TAB, PULL or AUTO) as the trigger property of a balance refresh
     * event.
     */
    public enum RefreshTrigger {TAB, PULL, AUTO}

    /**
     * Cached balance figures that addCommonProperties adds to every tracked event and screen; null
     * means not known yet, and the matching key is then left out of the event.
     */
    private static BigDecimal coreBalance;
    private static BigDecimal creditAvailable;
    private static BigDecimal debt;
    /**
     * One map per data bundle, with available_quota, units and, if known, expiration_date; this
     * field is null rather than empty when there is no positive data balance.
     */
    private static List<Map<String, Object>> dataBalances;
    /**
     * Boxed so that null can mean unknown; these two keys are sent only after something assigns
     * them.
     */
    private static Boolean hasTigoMoneyAccount;
    private static Boolean lotusFlareEnabled;

    /**
     * Read once when the class loads; every method here that calls the Segment Analytics instance
     * checks this first, so outside release mode nothing reaches Segment.
     */
    private static boolean analyticsEnabled = AppConfig.isReleaseMode();

    /**
     * The msisdn serves both as the Segment user id and as a trait, so later events are tied to
     * that number; the options argument is left null.
     */
    public static void identifyUser(String msisdn, String authenticationMethod, String planType) {
        if (!analyticsEnabled) {
            return;
        }
        // Traits is a map of user attributes; identify sends them together with the user id.
        Traits ids = new Traits();
        ids.putValue("msisdn", msisdn);
        ids.putValue("authentication_method", authenticationMethod);
        ids.putValue("plan_type", planType);
        Analytics.with(App.getAppContext()).identify(msisdn, ids, null);
    }

    /**
     * Adds the deviceToken trait without passing a user id, so it goes to whatever identity
     * Segment currently holds.
     */
    public static void identifyDevice(String deviceToken) {
        if (!analyticsEnabled) {
            return;
        }
        Traits ids = new Traits();
        ids.putValue("deviceToken", deviceToken);
        Analytics.with(App.getAppContext()).identify(ids);
    }

    /**
     * Clears the cached balances before Segment's own reset, so a later login does not send the
     * previous user's figures; when analytics are off the cached fields are left as they are.
     */
    public static void reset() {
        if (!analyticsEnabled) {
            return;
        }
        coreBalance = null;
        creditAvailable = null;
        debt = null;
        dataBalances = null;
        hasTigoMoneyAccount = null;
        lotusFlareEnabled = null;

        Analytics.with(App.getAppContext()).reset();
    }

    /**
     * Adds the shared keys to the given properties and mutates the caller's object. For example,
     * with coreBalance 12.50 and everything else null, it adds connectionType,
     * isCoreBalanceAvailable true and coreBalance 12.50.
     */
    private static void addCommonProperties(Properties properties) {
        properties.putValue("connectionType", ConnectivityUtils.getNetworkType());

        // Unlike the other flags, this one is sent as false as well as true.
        properties.putValue("isCoreBalanceAvailable", coreBalance != null);

        if (coreBalance != null) {
            properties.putValue("coreBalance", coreBalance);
        }

        if (creditAvailable != null) {
            properties.putValue("creditAvailable", creditAvailable);
        }

        if (debt != null) {
            properties.putValue("debt", debt);
        }

        // hasDataBalance is added only when it is true, so an event without a data balance has no
        // such key at all.
        if (dataBalances != null && !dataBalances.isEmpty()) {
            properties.putValue("hasDataBalance", dataBalances != null && !dataBalances.isEmpty());
        }
        if (dataBalances != null) {
            properties.putValue("dataBalances", dataBalances);
        }

        if (hasTigoMoneyAccount != null) {
            properties.putValue("hasTigoMoneyAccount", hasTigoMoneyAccount);
        }

        if (lotusFlareEnabled != null) {
            properties.putValue("lotusFlareEnabled", lotusFlareEnabled);
        }
    }

    /**
     * The screen category is passed as null, and only the screen name and common properties are
     * sent.
     */
    private static void trackScreen(String screenName) {
        if (!analyticsEnabled) {
            return;
        }
        final Properties properties = new Properties();
        addCommonProperties(properties);
        Analytics.with(App.getAppContext()).screen(null, screenName, properties);
    }

    /**
     * Also forwards the name to MedalliaTracker.trackScreen, which runs whether or not Segment
     * analytics are enabled.
     */
    public static void trackScreenView(String screenName) {
        trackScreen(screenName);
        MedalliaTracker.trackScreen(screenName);
    }

    /**
     * Writes category and label into the given properties, then adds the common keys last, so a
     * common key overwrites any event key with the same name. A null or empty label is left out;
     * for example, userLogout sends only category Session and the common keys.
     */
    private static void trackCategorized(String action, String category, String label, Properties eventProperties) {
        if (!analyticsEnabled) {
            return;
        }
        if (eventProperties == null) {
            eventProperties = new Properties();
        }
        eventProperties.putValue("category", category);
        if (!TextUtils.isEmpty(label)) {
            eventProperties.putValue("label", label);
        }
        addCommonProperties(eventProperties);
        Analytics.with(App.getAppContext()).track(action, eventProperties);
    }

    /**
     * Same as trackCategorized but without category or label keys; a null properties argument is
     * replaced by an empty one.
     */
    private static void track(String action, Properties properties) {
        if (!analyticsEnabled) {
            return;
        }
        if (properties == null) {
            properties = new Properties();
        }
        addCommonProperties(properties);
        Analytics.with(App.getAppContext()).track(action, properties);
    }

    /**
     * Asks Segment to send its queued events now instead of waiting for the next batch.
     */
    private static void flush() {
        if (!analyticsEnabled) {
            return;
        }
        Analytics.with(App.getAppContext()).flush();
    }

    /**
     * The permission name goes both into a permission property and into the label.
     */
    public static void permissionNotified(String permission) {
        final Properties properties = new Properties();
        properties.putValue("permission", permission);
        trackCategorized("Permission Required Notified", "Permission", permission, properties);
    }

    public static void permissionGranted(String permission) {
        final Properties properties = new Properties();
        properties.putValue("permission", permission);
        trackCategorized("Permission Required Granted", "Permission", permission, properties);
    }

    public static void permissionDenied(String permission) {
        final Properties properties = new Properties();
        properties.putValue("permission", permission);
        trackCategorized("Permission Required Denied", "Permission", permission, properties);
    }

    //-- ===========================================================
    //-- Authentication
    //-- ===========================================================

    public static void deepLinkOpened(String url) {
        if (!analyticsEnabled) {
            return;
        }
        final Properties properties = new Properties();
        // The action is always Accept, and the url is sent unchanged.
        properties.putValue("action", "Accept")
                .putValue("url", url);
        track("Deep Link Opened", properties);
    }

    public static void pushNotificationTapped(String name, String content) {
        final Properties properties = new Properties();
        // The campaign value is a nested Properties object holding medium Push with the given name
        // and content.
        properties.putValue("action", "Accept")
                .putValue("campaign",
                        new Properties().putValue("medium", "Push")
                        .putValue("name", name)
                        .putValue("content", content));
        track("Push Notification Tapped", properties);
    }

    /**
     * Flushes right after queuing the event, so Start Login is sent without waiting for a batch.
     */
    public static void loginStarted() {
        track("Start Login", null);
        flush();
    }

    public static void loginSucceeded(String authenticationMethod) {
        final Properties properties = new Properties();
        properties.putValue("authentication_method", authenticationMethod);
        trackCategorized("Login Succeeded", "Login", authenticationMethod, properties);
    }

    /**
     * Every failure kind goes under category Errors, with the same text as both reason and label.
     */
    private static void loginFailed(String label) {
        final Properties properties = new Properties();
        properties.putValue("reason", label);
        trackCategorized("Login Failed","Errors", label, properties);
    }

    public static void loginExpiredToken() {
        loginFailed("Expired Auth Token");
    }

    public static void loginTigoIdError(String label) {
        // Prefixes the given label so that these failures share one reason prefix, separate from
        // the fixed reasons below.
        loginFailed("TigoId error: " + label);
    }

    public static void loginPostpaidAccount() {
        loginFailed("Postpaid Account");
    }

    public static void loginInactiveAccount() {
        loginFailed("Inactive Account");
    }

    public static void userLogout() {
        trackCategorized("User Logout", "Session", null, null);
    }

    //-- ===========================================================
    //-- Errors
    //-- ===========================================================

    private static String describeError(Throwable e) {
        String errorMsg = "";
        if (e instanceof AppException.ErrorCodeException) {
            AppException.ErrorCodeException exception = (AppException.ErrorCodeException) e;
            errorMsg = "HTTP error: " + exception.getStatusCode();
            if (exception.getErrorBody() != null) {
                if (exception.getErrorBody().errorCode() != null) {
                    errorMsg += " - Tigo error code: " + exception.getErrorBody().errorCode();
                }
                if (exception.getErrorBody().platformCode() != null) {
                    errorMsg += " - Platform error code: " + exception.getErrorBody().platformCode();
                }
            }
        }
        return errorMsg;
    }

    /**
     * When describeError returns an empty string, reason is sent as empty and trackCategorized
     * leaves the label out.
     */
    public static void trackError(String eventName, Throwable throwable) {
        String errorMsg = describeError(throwable);
        final Properties properties = new Properties();
        properties.putValue("reason", errorMsg);
        trackCategorized(eventName, "Errors", errorMsg, properties);
    }

    //-- ===========================================================
    //-- Data currency
    //-- ===========================================================

    public static void updateBalances(TigoModels.CategoriesResponse response) {
        if (response == null || response.categories() == null) {
            return;
        }

        // Only the first core category is used as the core balance.
        if (response.categories().core() != null && !response.categories().core().isEmpty()) {
            BigDecimal amount = response.categories().core().get(0).amount();
            // balanceUpdated runs before coreBalance is assigned, so the Balance Updated event
            // still carries the previous balance in its common properties (or
            // isCoreBalanceAvailable false on the first load).
            balanceUpdated(amount);
            coreBalance = amount;
        }

        // Only the first data bundle's amount decides; if it is zero or below, dataBalances is set
        // to null even when later bundles have quota, while a positive first amount causes every
        // bundle to be listed.
        if (response.categories().data() != null && !response.categories().data().isEmpty()
                && response.categories().data().get(0).amount().compareTo(BigDecimal.ZERO) > 0) {
            dataBalances = new ArrayList<>();
            for (TigoModels.DataBundle dataBundle : response.categories().data()) {
                Map<String, Object> map = new HashMap<>();
                map.put("available_quota", dataBundle.amount());
                map.put("units", dataBundle.unit());
                // Expiration dates at or before the epoch are treated as unknown and left out of
                // the map.
                if (dataBundle.expirationDate() != null
                        && dataBundle.expirationDate().compareTo(new Date(0)) > 0) {
                    // Formatted in the device's default time zone, with the offset written in Z
                    // form such as +0000.
                    map.put("expiration_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            .format(dataBundle.expirationDate()));
                }
                dataBalances.add(map);
            }
        } else {
            dataBalances = null;
        }
    }

    /**
     * Fields that are null in the response keep their previous cached values instead of being
     * cleared.
     */
    public static void updateAccountBalance(TigoModels.AccountBalance response) {
        if (response == null) {
            return;
        }

        if (response.creditAvailable() != null) {
            creditAvailable = response.creditAvailable();
        }
        if (response.totalDebt() != null) {
            debt = response.totalDebt();
        }
    }

    /**
     * The trigger must not be null, because its name() is taken directly.
     */
    public static void balanceRefreshStarted(RefreshTrigger trigger) {
        final Properties properties = new Properties();
        properties.putValue("trigger", trigger.name());
        trackCategorized("Balance Refresh Started", "Balances", null, properties);
    }

    private static void balanceUpdated(BigDecimal coreBalance) {
        final Properties properties = new Properties();
        // Sent as a double, so the BigDecimal is rounded to the nearest double value.
        properties.putValue("value", coreBalance.doubleValue());
        trackCategorized("Balance Updated", "Balances", null, properties);
    }

    //-- ===========================================================
    //-- Internet usage
    //-- ===========================================================

    public static void internetUsageDetailsAccessed() {
        track("Access Internet Usage Details", null);
    }

    public static void tapNoData() {
        track("Tap No Data", null);
    }

    public static void tapNoVoice() {
        track("Tap No Voice", null);
    }

    public static void tapNoSms() {
        track("Tap No SMS", null);
    }

    //-- ===========================================================
    //-- Promotions
    //-- ===========================================================

    public static void promotionViewed(
            String promotionId,
            String creative,
            String name,
            String position,
            String productId
    ) {
        // The promotion id is sent both as promotion_id and as the label.
        final Properties properties = new Properties();
        addPromotionProperties(properties, promotionId, creative, name, position, productId);
        trackCategorized("Promotion Viewed", "Promotions", promotionId, properties);
    }

    public static void promotionClicked(
            String promotionId,
            String creative,
            String name,
            String position,
            String productId
    ) {
        final Properties properties = new Properties();
        addPromotionProperties(properties, promotionId, creative, name, position, productId);
        trackCategorized("Promotion Clicked", "Promotions", promotionId, properties);
    }

    /**
     * Puts the five values in as given, nulls included, and mutates the caller's properties.
     */
    private static void addPromotionProperties(final Properties properties,
                                               String promotionId,
                                               String creative,
                                               String name,
                                               String position,
                                               String productId) {
        properties.putValue("promotion_id", promotionId)
                .putValue("creative", creative)
                .putValue("name", name)
                .putValue("position", position)
                .putValue("product_id", productId);
    }

    //-- ===========================================================
    //-- Subscriptions
    //-- ===========================================================

    public static void subscriptionViewed(String id, String state, String name, String description,
                                          String renewalPeriod, String renewalTimeUnits,
                                          BigDecimal recurrentPrice, String nextPaymentDate) {
        final Properties properties = new Properties();
        // All eight values are sent as given, nulls included, under category Subscriptions with no
        // label.
        properties.putValue("product_id", id)
                .putValue("state", state)
                .putValue("name", name)
                .putValue("description", description)
                .putValue("renewal_period", renewalPeriod)
                .putValue("renewal_time_units", renewalTimeUnits)
                .putValue("recurrent_price", recurrentPrice)
                .putValue("next_payment_date", nextPaymentDate);
        trackCategorized("Subscription Viewed", "Subscriptions", null, properties);
    }

    public static void subscriptionCancelled(String id, String state, String name, String description,
                                             String renewalPeriod, String renewalTimeUnits,
                                             BigDecimal recurrentPrice, String nextPaymentDate) {
        final Properties properties = new Properties();
        properties.putValue("product_id", id)
                .putValue("state", state)
                .putValue("name", name)
                .putValue("description", description)
                .putValue("renewal_period", renewalPeriod)
                .putValue("renewal_time_units", renewalTimeUnits)
                .putValue("recurrent_price", recurrentPrice)
                .putValue("next_payment_date", nextPaymentDate);
        trackCategorized("Subscription Cancelled", "Subscriptions", null, properties);
    }

    public static void browseSubscriptions() {
        track("Browse Subscriptions", null);
    }

    //-- ===========================================================
    //-- Favorites
    //-- ===========================================================

    public static void favoriteViewed() {
        // These favorite events pass an empty Properties object, so they send only category, an
        // optional label and the common keys.
        trackCategorized("Favorite Viewed", "Favorites", null, new Properties());
    }

    public static void favoriteConfigurationStarted() {
        trackCategorized("Favorite Configuration Started", "Favorites", null, new Properties());
    }

    public static void favoriteSelected(String destination) {
        trackCategorized("Favorite Selected", "Favorites", destination, new Properties());
    }

    public static void favoriteAdded() {
        trackCategorized("Favorite Added", "Favorites", null, new Properties());
    }

    public static void favoriteRejected() {
        trackCategorized("Favorite Rejected", "Favorites", null, new Properties());
    }

    public static void favoriteRemoved() {
        trackCategorized("Favorite Removed", "Favorites", null, new Properties());
    }

    public static void favoriteRemoveRejected() {
        trackCategorized("Favorite Remove Rejected", "Favorites", null, new Properties());
    }

    public static void browseFavorites() {
        track("Browse Favorites", null);
    }

    //-- ===========================================================
    //-- Products
    //-- ===========================================================

    public static void browseProducts() {
        track("Browse Products", null);
    }

    /**
     * The caller's category becomes the event category. listId and upsellType are left out when
     * Strings.isEmpty reports them empty, and enabled and products are always sent.
     */
    public static void productListViewed(
            String listId,
            String category,
            List<Map<String, Object>> products,
            String upsellType,
            boolean enabled
    ) {
        final Properties properties = new Properties();
        if (!Strings.isEmpty(listId)) {
            properties.putValue("list_id", listId);
        }
        if (!Strings.isEmpty(upsellType)) {
            properties.putValue("upsell_type", upsellType);
        }
        properties.putValue("enabled", enabled);
        properties.putValue("products", products);
        trackCategorized("Product List Viewed", category, null, properties);
    }

    /**
     * product_id and sku hold the same id, quantity is fixed at 1, and brand is a fixed prefix
     * followed by the default Country's name().
     */
    private static void addProductProperties(Properties properties, String productId,
            String productCategory, String productName, String variant, BigDecimal price,
            String currency
    ) {
        properties.putValue("product_id", productId)
                .putValue("sku", productId)
                .putValue("product_category", productCategory)
                .putValue("name", productName)
                .putValue("brand", "Tigo " + Country.getDefault().name())
                .putValue("variant", variant)
                .putValue("price", price)
                .putValue("quantity", 1)
                .putValue("currency", currency);
    }

    public static void productClicked(
            String productId,
            String category,
            String productName,
            String variant,
            BigDecimal price,
            String currency,
            int position,
            boolean enabled
    ) {
        // The product name is sent as the label, and the caller's category as both
        // product_category and event category.
        final Properties properties = new Properties();
        addProductProperties(properties, productId, category, productName, variant, price, currency);
        properties.putValue("enabled", enabled);
        trackCategorized("Product Clicked", category, productName, properties);
    }

    public static void productViewed(
            String productId,
            String category,
            String productName,
            String variant,
            BigDecimal price,
            String currency,
            int position,
            List<Map<String, Object>> paymentMethods
    ) {
        final Properties properties = new Properties();
        addProductProperties(properties, productId, category, productName, variant, price, currency);
        // Unlike productClicked, this adds payment_methods and has no enabled flag.
        properties.putValue("payment_methods", paymentMethods);
        trackCategorized("Product Viewed", category, productName, properties);
    }

    public static void productMoreDetailsViewed(
            String productId,
            String category,
            String productName,
            String variant,
            BigDecimal price,
            String currency,
            int position,
            List<Map<String, Object>> paymentMethods
    ) {
        final Properties properties = new Properties();
        addProductProperties(properties, productId, category, productName, variant, price, currency);
        properties.putValue("payment_methods", paymentMethods);
        trackCategorized("Product More Details Viewed", category, productName, properties);
    }

    //-- ===========================================================
    //-- Checkout
    //-- ===========================================================

    private static void addOrderProperties(
            final Properties properties,
            String orderId,
            final BigDecimal value,
            final BigDecimal revenue,
            final String currency,
            final String paymentMethod
    ) {
        properties.putValue("order_id", orderId)
                .putValue("checkout_id", orderId)
                .putValue("value", value)
                .putValue("revenue", revenue)
                .putValue("currency", currency)
                .putValue("payment_method", paymentMethod);
    }

    public static void checkoutStarted(
            final String orderId,
            final String category,
            final BigDecimal value,
            final String currency,
            final String paymentMethod,
            final Map<String, Object> product
    ) {
        final Properties properties = new Properties();
        addOrderProperties(properties, orderId, value, value, currency, paymentMethod);
        // The single product map is wrapped in a one-element list so that products is shaped like
        // a list of products.
        final List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        properties.putValue("products", products);
        // In the checkout events the caller's category becomes the label, and the event category
        // is fixed.
        trackCategorized("Checkout Started", "Product Checkout", category, properties);
    }

    public static void orderCancelled(
            final String orderId,
            final String category,
            final BigDecimal value,
            final String currency,
            final String paymentMethod,
            final Map<String, Object> product
    ) {
        final Properties properties = new Properties();
        addOrderProperties(properties, orderId, value, value, currency, paymentMethod);
        final List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        properties.putValue("products", products);
        trackCategorized("Order Cancelled", "Product Checkout", category, properties);
    }

    public static void orderCompleted(
            final String orderId,
            final String category,
            final BigDecimal value,
            final String currency,
            final String paymentMethod,
            final Map<String, Object> product
    ) {
        final Properties properties = new Properties();
        addOrderProperties(properties, orderId, value, value, currency, paymentMethod);
        final List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        properties.putValue("products", products);
        trackCategorized("Order Completed", "Product Checkout", category, properties);
    }

    public static void orderFailed(
            final String orderId,
            final BigDecimal value,
            final String currency,
            final String paymentMethod,
            final String errorCode,
            final String errorStatus,
            final String errorMessage,
            final Map<String, Object> product
    ) {
        final Properties properties = new Properties();
        addOrderProperties(properties, orderId, value, value, currency, paymentMethod);
        // Here the label is errorStatus, while code, message and status are also sent as separate
        // properties.
        properties.putValue("error_code", errorCode)
                .putValue("error_message", errorMessage)
                .putValue("error_status", errorStatus);
        final List<Map<String, Object>> products = new ArrayList<>();
        products.add(product);
        properties.putValue("products", products);
        trackCategorized("Order Failed", "Product Checkout", errorStatus, properties);
    }

    //-- ===========================================================
    //-- Help
    //-- ===========================================================

    public static void helpClicked() {
        // Null properties are replaced with a new object inside trackCategorized, so these help
        // events send only category and the common keys.
        trackCategorized("Help Clicked", "Help", null, null);
    }

    public static void faqClicked() {
        trackCategorized("FAQ Clicked", "Help", null, null);
    }

    public static void chatClicked() {
        trackCategorized("Chat Clicked", "Help", null, null);
    }

    public static void contactUsClicked() {
        trackCategorized("Contact Us Clicked", "Help", null, null);
    }

    //-- ===========================================================
    //-- Misc
    //-- ===========================================================

    public static void onboardingDisplayed() {
        track("Onboarding Displayed", null);
    }

    public static void onboardingTapped() {
        track("Onboarding Tapped", null);
    }

    public static void swipeAttempt(String tabName) {
        final Properties properties = new Properties();
        // The key is the capitalized Screen, unlike the lowercase keys used elsewhere.
        properties.putValue("Screen", tabName);
        track("Swipe Attempt", properties);
    }

    public static void upgradeNotified() {
        trackCategorized("New Version Upgrade Notified","Interactive Notification", null, null);
    }

    public static void upgradeRequired() {
        trackCategorized("New Version Upgrade Required", "Interactive Notification", null, null);
    }

    public static void upgradeClicked() {
        trackCategorized("New Version Upgrade Clicked", "Interactive Notification", null, null);
    }

    /**
     * The button passed in becomes the label, so a null or empty value leaves it out.
     */
    public static void upgradeDismissed(String button) {
        trackCategorized("New Version Upgrade Dismissed", "Interactive Notification", button, null);
    }

    //-- ===========================================================
    //-- Top-up
    //-- ===========================================================

    private static void topUpStarted(
            String paymentMethod,
            BigDecimal price,
            String productId,
            String appStatus,
            String targetUrl
    ) {
        final Properties properties = new Properties();
        properties.putValue("payment_method", paymentMethod);
        if (price != null) {
            properties.putValue("price", price);
        }
        if (!Strings.isEmpty(productId)) {
            properties.putValue("product_id", productId);
        }
        if (!Strings.isEmpty(appStatus)) {
            properties.putValue("app_status", appStatus);
        }
        if (!Strings.isEmpty(targetUrl)) {
            properties.putValue("target_url", targetUrl);
        }
        trackCategorized("Top-Up Started", "Top-Up", paymentMethod, properties);
    }

    public static void topUpCreditCard(String url) {
        // Only payment_method and, when the url is not empty, target_url are sent with this event.
        topUpStarted("CREDIT_CARD", null, null, null, url);
    }

    public static void topUpTigoMoney(String appStatus, String url) {
        topUpStarted("TIGO_MONEY", null, null, appStatus, url);
    }

    public static void topUpFromBalances() {
        track("Top-up From Balances", null);
    }

    //-- ===========================================================
    //-- Data Usage History
    //-- ===========================================================

    public static void dataUsageHistoryReceived(String dataRange, List<UsageItem> usedApplications, String mbConsumed) {
        final Properties properties = new Properties();
        properties.putValue("data_range", dataRange);
        for (int i = 0; i < usedApplications.size(); i++) {
            properties.putValue("most used application " + (i + 1), usedApplications.get(i).getTitle());
        }
        properties.putValue("# of applications", usedApplications.size());
        properties.putValue("MB consumed", mbConsumed);
        // The labels in this section are fixed strings naming each outcome.
        trackCategorized("Data Usage History Received", "Data-Usage-History", "received", properties);
    }

    public static void dataUsageHistoryFailed(String dataRange, int errorCode, String errorDescription) {
        final Properties properties = new Properties();
        properties.putValue("data_range", dataRange);
        properties.putValue("error_code", errorCode);
        properties.putValue("error_message", errorDescription);
        trackCategorized("DData Usage History Failed", "Data-Usage-History", "failed", properties);
    }

    public static void dataUsageBarSelected(String dataRange, int position) {
        final Properties properties = new Properties();
        properties.putValue("data_range", dataRange);
        properties.putValue("selected_bar", position);
        trackCategorized("Data Usage History Bar Selected", "Data-Usage-History", "usage_bar_selected", properties);
    }

    public static void dataUsageErrorTryAgainClicked(String dataRange) {
        final Properties properties = new Properties();
        properties.putValue("data_range", dataRange);
        trackCategorized("Data Usage History Error Try Again Clicked", "Data-Usage-History", "error_try_again_clicked", properties);
    }

    //-- ===========================================================
    //-- Tigo Money Authorization
    //-- ===========================================================
    public static void tigoMoneyAuthorizationDisplayed() {
        trackCategorized("Tigo Money Authorization Displayed", "Tigo Money", null, null);
    }

    public static void tigoMoneyAuthorizationRedirected(String transactionStatus, String transactionDescription) {
        final Properties properties = new Properties();
        properties.putValue("transactionStatus", transactionStatus);
        properties.putValue("transactionDescription", transactionDescription);
        // The transaction status is sent both as a property and as the label.
        trackCategorized("Tigo Money Authorization Redirected", "Tigo Money", transactionStatus, properties);
    }

    public static void tigoMoneyAuthorizationTimedOut() {
        trackCategorized("Tigo Money Authorization TimeOut", "Tigo Money", null, null);
    }

    public static void tigoMoneyAuthorizationAbandoned() {
        trackCategorized("Tigo Money Authorization Abandoned", "Tigo Money", null, null);
    }

    public static void tigoMoneyCheckStatusClicked(String orderId, String productId, String category) {
        final Properties properties = new Properties();
        properties.putValue("order_id", orderId);
        properties.putValue("product_id", productId);
        properties.putValue("product_category", category);
        // No label is sent; the order, product and category appear only as properties.
        trackCategorized("Tigo Money Check Status Clicked", "Tigo Money", null, properties);
    }
}
