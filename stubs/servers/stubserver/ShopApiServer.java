/*
 * Serves the shop API from in-memory state through one synchronized handler, so the synchronized
 * setters called by tests never interleave with a request. Each request passes fixed gates in
 * order: offline drops the connection, maintenance answers 503, then config, the token exchange
 * and the wallet approval page are served without a token, and any other route needs a bearer
 * token that auth/tokens stored. A login code must be registered before the exchange and is
 * removed once a verifier matches. Wallet purchases take three calls: the authorization URL
 * records a waiting payment, opening it delivers the product, and the purchase GET reports its
 * status.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop API behind ShopService (a plain stand-in, not the carrier's server).
 * It keeps accounts (balance, data, voice minutes, SMS, loans, subscriptions, favourite numbers,
 * wallet payments) and a catalog, and answers every ShopService endpoint from that state in the JSON the models'
 * Gson adapters read. Relative paths live under /api/v1/ (point ApiUrls' tigoshop.api.url at
 * {@link #apiUrl()}), the /api/v2/ paths beside them. Tokens come from auth/tokens for a code
 * registered with {@link #registerCode}, and only with the matching PKCE verifier; they are
 * JWT-shaped and name the account. Errors come as the API's error wrapper
 * {status, message, errorCode}.
 */
public class ShopApiServer extends StubHttpsServer {

    /** An error code of the error body: purchase refused for lack of funds. */
    public static final int INSUFFICIENT_FUNDS = 204;
    /** Error codes of the token exchange for accounts that may not use the shop. */
    public static final int POSTPAID = 1001, INACTIVE = 1002;

    /**
     * A product of the catalog; recurring ones (with a renewal period) become subscriptions. It
     * delivers an amount of its category: MB of data, voice minutes or SMS.
     */
    static final class Product {
        final String id, category, name, renewalPeriod;
        final BigDecimal price;
        final int days, amount;

        Product(String id, String category, String name, String price, int days, String renewalPeriod, int amount) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.price = new BigDecimal(price);
            this.days = days;
            this.renewalPeriod = renewalPeriod;
            this.amount = amount;
        }
    }

    public static final class Account {
        final String msisdn;
        String planType = "PREPAID";
        /** null, "postpaid" or "inactive": such accounts get no token. */
        public String refusal;
        public BigDecimal balance, dataMb = BigDecimal.ZERO, voiceMin = BigDecimal.ZERO, sms = BigDecimal.ZERO, debt = BigDecimal.ZERO;
        final BigDecimal creditLimit = new BigDecimal("20.00");
        final Map<String, Product> subscriptions = new LinkedHashMap<>();
        final List<String> favorites = new ArrayList<>();
        public final List<String> devices = new ArrayList<>();
        /** Whether the line has a wallet (MFS) account. */
        public boolean wallet = true;
        final List<Map<String, Object>> usage = new ArrayList<>();

        Account(String msisdn, BigDecimal balance) {
            this.msisdn = msisdn;
            this.balance = balance;
        }

        /** Records traffic of an app on a day (yyyy-MM-dd) and hour. */
        public void addUsage(String app, String day, int hour, long bytes) {
            usage.add(map("app", app, "date", day + "T00:00:00", "hour", hour, "bytes", bytes));
        }
    }

    /** A wallet (MFS) payment, waiting for the callback until the wallet page authorizes it. */
    private static final class Payment {
        final String id;
        final Account account;
        final Product product;
        String status = "WAITING_FOR_CALLBACK";

        Payment(String id, Account account, Product product) {
            this.id = id;
            this.account = account;
            this.product = product;
        }
    }

    private static final String FAVORITE_PLAN = "FAV-3";
    private static final int MAX_FAVORITES = 3;
    private static final Pattern LOAN = Pattern.compile("/api/v1/lend/products/([^/]+)/loans");

    private final Gson gson = new GsonBuilder().create();
    private final Map<String, Product> catalog = new LinkedHashMap<>();
    private final Map<String, Product> loans = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String minimumVersion = "1.0", currentVersion = "1.0";
    private boolean maintenance, offline;

    public ShopApiServer() throws Exception {
        super();
        for (Product p : new Product[]{
                new Product("DATA_1GB", "DATA", "Internet 1 GB", "10.00", 7, null, 1024),
                new Product("DATA_5GB", "DATA", "Internet 5 GB", "35.00", 30, null, 5120),
                new Product("VOICE_60", "VOICE", "60 minutos", "5.00", 1, null, 60),
                new Product("MUSIC", "DATA", "Música sin límite", "15.00", 30, "MONTHLY", 0),
                new Product("SMS_300", "SMS", "300 mensajes al mes", "6.00", 30, "MONTHLY", 300)}) {
            catalog.put(p.id, p);
        }
        for (Product p : new Product[]{
                new Product("LOAN_5", "BALANCE", "Préstamo de saldo 5", "5.00", 3, null, 0),
                new Product("LOAN_10", "BALANCE", "Préstamo de saldo 10", "10.00", 7, null, 0),
                new Product("LOAN_DATA_1GB", "DATA", "Préstamo Internet 1 GB", "8.00", 3, null, 1024)}) {
            loans.put(p.id, p);
        }
        // The favourite numbers plan every account has, sold as a product of its own
        catalog.put(FAVORITE_PLAN, new Product(FAVORITE_PLAN, "FAVORITES", "Plan favoritos", "8.00", 30, null, 0));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, error(500, String.valueOf(e), null));
            }
        });
    }

    private static ShopApiServer shared;

    /**
     * One started server per test JVM, with tigoshop.api.url pointed at it: the repository reads
     * that base URL once.
     */
    public static synchronized ShopApiServer shared() throws Exception {
        if (shared == null) {
            shared = new ShopApiServer();
            shared.start();
            System.setProperty("tigoshop.api.url", shared.apiUrl());
        }
        return shared;
    }

    public String apiUrl() {
        return url() + "/api/v1/";
    }

    public synchronized Account addAccount(String msisdn, String balance) {
        Account account = new Account(msisdn, new BigDecimal(balance));
        accounts.put(msisdn, account);
        return account;
    }

    /**
     * Makes a login code known: it stands for the account and is exchanged once, with the verifier
     * of the PKCE challenge (method "plain" or "S256").
     */
    public synchronized void registerCode(String code, String msisdn, String challenge, String method) {
        codes.put(code, new String[]{msisdn, challenge, method});
    }

    /** Version numbers the config hands out. */
    public synchronized void setAppVersions(String minimum, String current) {
        minimumVersion = minimum;
        currentVersion = current;
    }

    /** While on, every call is answered 503. */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** While on, connections are dropped unanswered, as when the line has no network. */
    public synchronized void setOffline(boolean on) {
        offline = on;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (offline) {
            ex.close();
            return;
        }
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Map<String, String> form = "GET".equals(method) ? new HashMap<>() : form(body(ex));
        if (maintenance) {
            reply(ex, 503, error(503, "Servicio en mantenimiento", null));
            return;
        }
        if (path.equals("/api/v1/config")) {
            reply(ex, 200, json(config()));
            return;
        }
        if (path.equals("/api/v1/auth/tokens") && method.equals("POST")) {
            token(ex, form);
            return;
        }
        if (path.startsWith("/wallet/authorize/")) {
            // The wallet's page: opening it approves the payment
            Payment payment = payments.get(path.substring("/wallet/authorize/".length()));
            if (payment == null || !payment.status.equals("WAITING_FOR_CALLBACK")) {
                reply(ex, 404, error(404, "Transacción desconocida", null));
            } else {
                payment.status = "SUCCESS";
                deliver(payment.account, payment.product);
                reply(ex, 200, json(map("transaction_id", payment.id, "status", payment.status)));
            }
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Account account = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (account == null) {
            reply(ex, 401, error(401, "Token inválido", null));
            return;
        }
        Matcher loan = LOAN.matcher(path);
        String route = method + " " + path;
        if (route.equals("GET /api/v2/account")) {
            reply(ex, 200, json(map("plan_type", account.planType)));
        } else if (route.equals("GET /api/v1/users/profile")) {
            reply(ex, 200, json(map("first_name", "Cliente", "last_name", account.msisdn, "email", account.msisdn + "@correo.test",
                    "phone_number", account.msisdn, "phone_contract_number", account.msisdn)));
        } else if (route.equals("POST /api/v1/devices")) {
            account.devices.add(form.get("device_token"));
            reply(ex, 201, json(map("device_token", form.get("device_token"))));
        } else if (route.equals("GET /api/v1/balance_categories")) {
            reply(ex, 200, json(balances(account)));
        } else if (route.equals("GET /api/v1/products")) {
            List<Object> list = new ArrayList<>();
            int order = 0;
            for (Product p : catalog.values()) {
                order++;
                if (p.renewalPeriod == null || "1".equals(query.get("include_subscriptions"))) {
                    list.add(product(p, order));
                }
            }
            reply(ex, 200, json(list));
        } else if (route.equals("GET /api/v1/promotions")) {
            List<Object> list = new ArrayList<>();
            for (Product p : catalog.values()) {
                if (p.category.equals("DATA") && p.amount > 0) {
                    list.add(map("id", "PROMO_" + p.id, "type", p.category, "title", p.name, "description", p.days + " días",
                            "icon_url", url() + "/icons/" + p.id + ".png", "products", single(map("id", p.id, "title", p.name, "description", p.days + " días",
                                    "carrier_product_id", p.id, "award", false))));
                }
            }
            reply(ex, 200, json(list));
        } else if (route.equals("GET /api/v1/recommendations")) {
            List<Object> list = new ArrayList<>();
            for (Product p : catalog.values()) {
                if (!account.subscriptions.containsKey(p.id) && p.price.compareTo(account.balance) <= 0) {
                    list.add(map("category", p.category, "product_id", p.id));
                }
            }
            reply(ex, 200, json(list));
        } else if (route.equals("GET /api/v1/banners")) {
            List<Object> list = new ArrayList<>();
            long order = 0;
            for (Product p : catalog.values()) {
                list.add(map("id", ++order, "title", p.name, "description", formatted(p.price), "button_text", "Comprar",
                        "carrier_product_id", p.id, "icon_url", url() + "/icons/" + p.id + ".png", "background_color", "#00377B",
                        "title_color", "#FFFFFF", "description_color", "#FFFFFF", "button_text_color", "#00377B",
                        "button_background_color", "#FFFFFF"));
            }
            reply(ex, 200, json(list));
        } else if (route.equals("GET /api/v2/data_usages")) {
            reply(ex, 200, json(usage(account, query)));
        } else if (route.equals("GET /api/v1/subscriptions")) {
            List<Object> list = new ArrayList<>();
            for (Product p : account.subscriptions.values()) {
                list.add(map("product_id", p.id, "name", p.name, "description", p.days + " días", "price", p.price,
                        "formatted_price", formatted(p.price), "next_renewal_date", day(p.days),
                        "formatted_next_renewal_date", day(p.days), "renewal_period", p.renewalPeriod));
            }
            reply(ex, 200, json(list));
        } else if (method.equals("DELETE") && path.startsWith("/api/v1/subscriptions/")) {
            String id = decode(path.substring("/api/v1/subscriptions/".length()));
            if (account.subscriptions.remove(id) == null) {
                reply(ex, 404, error(404, "No tiene esa suscripción", null));
            } else {
                reply(ex, 200, json(map("product_id", id, "status", "CANCELLED")));
            }
        } else if (route.equals("GET /api/v1/lend/score")) {
            reply(ex, 200, json(score(account)));
        } else if (route.equals("GET /api/v1/lend/products")) {
            List<Object> list = new ArrayList<>();
            for (Product p : loans.values()) {
                if (p.price.compareTo(available(account)) <= 0) {
                    BigDecimal fee = fee(p);
                    list.add(map("product_id", p.id, "category", p.category, "name", p.name, "description", "Se descuenta en " + p.days + " días",
                            "price", p.price, "formatted_price", formatted(p.price), "fee", fee, "formatted_fee", formatted(fee),
                            "total_price", p.price.add(fee), "formatted_total_price", formatted(p.price.add(fee)), "currency", "BOB",
                            "term", p.days, "formatted_expiration_date", day(p.days)));
                }
            }
            reply(ex, 200, json(list));
        } else if (loan.matches() && method.equals("POST")) {
            Product p = loans.get(decode(loan.group(1)));
            if (p == null) {
                reply(ex, 404, error(404, "Préstamo desconocido", null));
            } else if (p.price.compareTo(available(account)) > 0) {
                reply(ex, 402, error(402, "Crédito insuficiente", INSUFFICIENT_FUNDS));
            } else {
                if (p.category.equals("BALANCE")) {
                    account.balance = account.balance.add(p.price);
                } else {
                    deliver(account, p);
                }
                account.debt = account.debt.add(p.price).add(fee(p));
                reply(ex, 201, json(map("transaction_id", UUID.randomUUID().toString(), "status", "OK",
                        "message", p.name + " acreditado")));
            }
        } else if (route.equals("GET /api/v1/favorite_plans")) {
            List<Object> numbers = new ArrayList<>();
            for (String n : account.favorites) {
                numbers.add(map("idType", "MSISDN", "status", "ACTIVE", "validityEnd", day(30), "favoriteNumber", n));
            }
            reply(ex, 200, json(single(map("max_favorites", MAX_FAVORITES, "expiration_date", day(30), "message", "Tus números favoritos",
                    "name", "Favoritos", "title", "Plan favoritos", "status", numbers.isEmpty() ? "unconfigured" : "active", "description", "Llamadas a " + MAX_FAVORITES + " números",
                    "favorite_numbers", numbers, "favorite_plan", FAVORITE_PLAN))));
        } else if (route.equals("POST /api/v1/add_favorite_number")) {
            String number = form.get("favorite_number");
            if (!FAVORITE_PLAN.equals(form.get("favorite_plan")) || number == null) {
                reply(ex, 404, error(404, "Plan desconocido", null));
            } else if (account.favorites.contains(number) || account.favorites.size() >= MAX_FAVORITES) {
                reply(ex, 409, error(409, "No se puede agregar el número", null));
            } else {
                account.favorites.add(number);
                reply(ex, 201, json(map("favorite_plan", FAVORITE_PLAN, "favorite_number", number)));
            }
        } else if (route.equals("DELETE /api/v1/remove_favorite_number")) {
            if (!FAVORITE_PLAN.equals(form.get("favorite_plan")) || !account.favorites.remove(form.get("favorite_number"))) {
                reply(ex, 404, error(404, "El número no es favorito", null));
            } else {
                reply(ex, 200, json(map("favorite_plan", FAVORITE_PLAN, "favorite_number", form.get("favorite_number"))));
            }
        } else if (route.equals("POST /api/v1/purchases")) {
            Product p = catalog.get(form.get("product_id"));
            if (p == null) {
                reply(ex, 404, error(404, "Producto desconocido", null));
            } else if (p.price.compareTo(account.balance) > 0) {
                reply(ex, 402, error(402, "Saldo insuficiente", INSUFFICIENT_FUNDS));
            } else {
                account.balance = account.balance.subtract(p.price);
                deliver(account, p);
                reply(ex, 201, json(map("message", p.name + " activado", "favorite_plan_id", null)));
            }
        } else if (route.equals("GET /api/v2/mfs/account_status")) {
            reply(ex, 200, json(map("status", account.wallet ? "OK" : "NO_ACCOUNT", "valid_mfs_account", account.wallet)));
        } else if (route.equals("POST /api/v2/mfs/purchases/authorization_url")) {
            Product p = catalog.get(form.get("product_id"));
            if (p == null) {
                reply(ex, 404, error(404, "Producto desconocido", null));
            } else {
                Payment payment = new Payment(UUID.randomUUID().toString(), account, p);
                payments.put(payment.id, payment);
                reply(ex, 201, json(map("merchantTransactionId", payment.id, "redirectUrl", url() + "/wallet/authorize/" + payment.id,
                        "authCode", Integer.toString(random.nextInt(900000) + 100000))));
            }
        } else if (method.equals("GET") && path.startsWith("/api/v2/mfs/purchases/")) {
            Payment payment = payments.get(decode(path.substring("/api/v2/mfs/purchases/".length())));
            if (payment == null || payment.account != account) {
                reply(ex, 404, error(404, "Transacción desconocida", null));
            } else {
                reply(ex, 200, json(map("transaction_id", payment.id, "status", payment.status, "error_message",
                        payment.status.equals("SUCCESS") ? null : "Tu pago de " + payment.product.name + " espera la autorización de Tigo Money")));
            }
        } else {
            reply(ex, 404, error(404, "No existe " + route, null));
        }
    }

    private void token(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] code = codes.get(form.get("code"));
        String verifier = form.get("pkce_code");
        if (!"oauth".equals(form.get("method")) || code == null || verifier == null
                || !code[1].equals("S256".equals(code[2]) ? sha256(verifier) : verifier)) {
            reply(ex, 400, error(400, "Código de acceso inválido", null));
            return;
        }
        codes.remove(form.get("code"));
        Account account = accounts.get(code[0]);
        if (account == null) {
            reply(ex, 404, error(404, "Línea desconocida", null));
            return;
        }
        String idToken = jwt(map("sub", code[0]));
        if (account.refusal != null) {
            int errorCode = account.refusal.equals("postpaid") ? POSTPAID : INACTIVE;
            Map<String, Object> body = map("status", 403, "message", "Cuenta " + account.refusal, "errorCode", errorCode,
                    "carrier_id_token", idToken);
            reply(ex, 403, json(body));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String token = jwt(map("msisdn", account.msisdn, "plan_type", account.planType, "iat", now, "exp", now + 86400));
        tokens.put(token, account);
        reply(ex, 201, json(map("token", token, "carrier_id_token", idToken)));
    }

    private Map<String, Object> config() {
        return map("carrier_config", map("tigo_id_client_id", "tigo-shop-app", "display_available_credit", true,
                "remove_favorite_enabled", true, "update_app_frequency", 24L,
                "android", map("credit_card_enabled", true, "credit_card_mobile_data_check", false,
                        "credit_card_top_up_url", url() + "/topup/card", "tigo_money_deep_link_top_up_url", url() + "/topup/wallet",
                        "minimum_app_version", minimumVersion, "current_app_version", currentVersion,
                        "app_url", url() + "/store/app", "internet_usage_details_url", url() + "/usage")));
    }

    private Map<String, Object> balances(Account a) {
        Map<String, Object> core = map("amount", a.balance, "formatted_amount", formatted(a.balance), "unit", "BOB",
                "name", "Saldo principal", "auto_renew", false);
        Map<String, Object> data = map("amount", a.dataMb, "formatted_amount", a.dataMb + " MB", "unit", "MB",
                "name", "Internet", "auto_renew", false, "type", "data");
        Map<String, Object> voice = map("amount", a.voiceMin, "formatted_amount", a.voiceMin + " min", "unit", "min",
                "name", "Minutos", "auto_renew", false);
        Map<String, Object> sms = map("amount", a.sms, "formatted_amount", a.sms + " SMS", "unit", "SMS",
                "name", "Mensajes", "auto_renew", false);
        return map("categories", map("core", single(core), "voice", single(voice), "sms", single(sms),
                "promo", new ArrayList<>(), "data", single(data)));
    }

    private Map<String, Object> score(Account a) {
        BigDecimal available = available(a);
        return map("account_type", a.planType, "credit_available", available, "formatted_credit_available", formatted(available),
                "credit_limit", a.creditLimit, "formatted_credit_limit", formatted(a.creditLimit), "total_debt", a.debt,
                "formatted_total_debt", formatted(a.debt), "scoring", a.debt.signum() == 0 ? "A" : "B", "currency", "BOB",
                "credit_level", a.debt.signum() == 0 ? "HIGH" : "LOW", "emergency_call_price", new BigDecimal("1.00"),
                "emergency_calls_available", available.intValue(), "commission", new BigDecimal("0.10"),
                "low_balance_threshold", new BigDecimal("2.00"));
    }

    /**
     * Traffic of the days before date (yyyy-MM-dd, today by default), per app: per hour for one
     * day, else one record per day with the day's total.
     */
    private Map<String, Object> usage(Account a, Map<String, String> query) {
        String to = query.containsKey("date") ? query.get("date") : day(0);
        int days = query.containsKey("days") ? Integer.parseInt(query.get("days")) : 1;
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                new Date(java.sql.Date.valueOf(to).getTime() - (days - 1) * 86400000L));
        Map<String, Map<String, Map<String, Object>>> byApp = new LinkedHashMap<>();
        long total = 0;
        for (int i = 0; i < a.usage.size(); i++) {
            Map<String, Object> u = a.usage.get(i);
            String d = ((String) u.get("date")).substring(0, 10);
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                Map<String, Object> record = byApp.computeIfAbsent((String) u.get("app"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(days > 1 ? d : String.valueOf(i), k -> map("date", d + "T00:00:00",
                                "hour", days > 1 ? 0 : u.get("hour"), "traffic_volume_bytes", 0L));
                record.put("traffic_volume_bytes", (Long) record.get("traffic_volume_bytes") + (Long) u.get("bytes"));
                total += (Long) u.get("bytes");
            }
        }
        List<Object> details = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, Object>>> e : byApp.entrySet()) {
            details.add(map("color", "#00377B", "logo_image_url", url() + "/icons/" + e.getKey() + ".png", "usage", e.getValue().values(),
                    "app_name", e.getKey(), "display_name", e.getKey()));
        }
        return map("last_updated_at", day(0) + "T00:00:00", "total_volume_bytes", total, "details", details);
    }

    private Map<String, Object> product(Product p, int order) {
        return map("id", p.id, "category", p.category, "name", p.name, "description", p.days + " días", "price", p.price,
                "formatted_price", formatted(p.price), "currency", "BOB", "duration_time", p.days, "formatted_expiration_date", day(p.days),
                "renewal_period", p.renewalPeriod, "is_favorite", false, "display_order", (double) order,
                "included_resources", p.amount == 0 ? new ArrayList<>() : single(map("resourceCategory", p.category,
                        "resourceDescription", p.name, "resourceUnits",
                        p.category.equals("VOICE") ? "min" : p.category.equals("SMS") ? "SMS" : "MB", "resourceAmount", p.amount)),
                "related_products", related(p),
                "price_list", java.util.Arrays.asList(
                        map("payment_method_id", "0", "payment_method_name", "Saldo", "price", p.price, "formatted_price", formatted(p.price)),
                        map("payment_method_id", "mfs", "payment_method_name", "Tigo Money", "price", p.price, "formatted_price", formatted(p.price))));
    }

    /** The other products of the same category, offered after a purchase. */
    private List<Object> related(Product p) {
        List<Object> list = new ArrayList<>();
        for (Product other : catalog.values()) {
            if (other != p && other.category.equals(p.category)) {
                list.add(map("upsellRelation", "upsellOptional", "packageId", other.id));
            }
        }
        return list;
    }

    private static void deliver(Account account, Product p) {
        BigDecimal amount = BigDecimal.valueOf(p.amount);
        if (p.category.equals("VOICE")) {
            account.voiceMin = account.voiceMin.add(amount);
        } else if (p.category.equals("SMS")) {
            account.sms = account.sms.add(amount);
        } else {
            account.dataMb = account.dataMb.add(amount);
        }
        if (p.renewalPeriod != null) {
            account.subscriptions.put(p.id, p);
        }
    }

    private static BigDecimal available(Account a) {
        return a.creditLimit.subtract(a.debt).max(BigDecimal.ZERO);
    }

    private static BigDecimal fee(Product loan) {
        return loan.price.divide(BigDecimal.TEN).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static String formatted(BigDecimal amount) {
        return String.format(Locale.US, "Bs %.2f", amount);
    }

    private String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        byte[] signature = new byte[16];
        random.nextBytes(signature);
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(json(claims).getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(signature);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String error(int status, String message, Integer errorCode) {
        return json(map("status", status, "message", message, "errorCode", errorCode));
    }

    private String json(Object value) {
        return gson.toJson(value);
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    private static List<Object> single(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
