package com.milalor.tigoshop.util;

import android.net.Uri;
import android.util.Base64;

import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.data.repository.ApiProvider;

import java.security.SecureRandom;

/**
 * The signed-in account, read from the API token (a JWT) that AppPreferences keeps, and the
 * login provider's OAuth addresses (authorization code with PKCE). The login provider's address
 * is the system property tigoshop.login.url.
 */
public class AuthSession {

    /**
     * The same address goes out as redirect_uri on login and as post_logout_redirect_uri on
     * logout. One handler gets both answers and tells them apart by state.
     */
    private static final String REDIRECT_URI = "com.tigo.shop://tigoid";

    /**
     * These are set by restoreSession and emptied by clearSession, so they are null while no
     * account is restored.
     */
    private static String msisdn;
    private static String planName;
    private static String authenticationMethod;
    /**
     * Created on first use and kept until clearSession, so the authorization request and the later
     * token exchange send the same value.
     */
    private static String codeChallenge;

    /** Account states that the token exchange refuses, by the error code of its error body. */
    public enum AccountStatus {
        POSTPAID(1001),
        INACTIVE(1002);

        private final int errorCode;

        AccountStatus(int errorCode) {
            this.errorCode = errorCode;
        }

        public static AccountStatus fromErrorCode(Integer errorCode) {
            for (AccountStatus status : values()) {
                // A null code matches no status, and the null check comes first so the Integer is
                // never unboxed while null.
                if (errorCode != null && status.errorCode == errorCode) {
                    return status;
                }
            }
            return null;
        }
    }

    /** The state sent with a login or logout, which the provider's redirect hands back. */
    public enum OAuthState {
        LOGIN, LOGOUT, LOGOUT_INACTIVE, LOGOUT_POSTPAID;

        public static OAuthState fromState(String state) {
            for (OAuthState value : values()) {
                // Case is ignored because the URLs send the lower-case name, for example
                // "logout_postpaid".
                if (value.name().equalsIgnoreCase(state)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Reads the account from the stored token; false when there is none or it has expired.
     */
    public static boolean restoreSession() {
        String token = AppPreferences.getInstance().getAuthToken();
        if (Strings.isEmpty(token)) {
            return false;
        }
        try {
            TigoModels.JwtClaims claims = TigoModels.JwtClaims.parse(token);
            // The exp claim is in seconds, so it is scaled to milliseconds before comparing. A
            // token without exp counts as unexpired.
            if (claims.expiresAt() != null && claims.expiresAt() * 1000 < System.currentTimeMillis()) {
                return false;
            }
            msisdn = claims.msisdn();
            planName = claims.planType();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Forgets the account everywhere: both stored tokens, the API session, analytics, subscription
     * state and the cached fields. Dropping the PKCE value makes the next login create a new one.
     */
    public static void clearSession() {
        AppPreferences.getInstance().clearAuthToken();
        AppPreferences.getInstance().clearTigoIdAuthToken();
        ApiProvider.getApi().clearSession();
        AnalyticsTracker.reset();
        SubscriptionState.reset();
        msisdn = null;
        planName = null;
        authenticationMethod = null;
        codeChallenge = null;
    }

    public static String getMsisdn() {
        return msisdn;
    }

    public static String getPlanName() {
        return planName;
    }

    public static String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public static void setAuthenticationMethod(String method) {
        authenticationMethod = method;
    }

    /**
     * The PKCE value of this login, sent as the plain code challenge with the authorization request
     * and as the verifier with the token exchange.
     */
    public static synchronized String getCodeChallenge() {
        if (codeChallenge == null) {
            // 32 random bytes give a 43-character URL-safe string without padding. That is within
            // PKCE's 43 to 128 character range.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            codeChallenge = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return codeChallenge;
    }

    /**
     * @param webView in-app login on mobile data, which must not ask the user (prompt=none)
     */
    public static String buildLoginUrl(boolean webView) {
        Uri.Builder builder = Uri.parse(loginUrl()).buildUpon().appendPath("authorize")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", AppConfig.getTigoIdClientId())
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("state", OAuthState.LOGIN.name().toLowerCase())
                .appendQueryParameter("code_challenge", getCodeChallenge())
                .appendQueryParameter("code_challenge_method", "plain");
        if (webView) {
            builder.appendQueryParameter("prompt", "none");
        }
        return builder.build().toString();
    }

    public static String buildDefaultLogoutUrl() {
        return buildLogoutUrl(OAuthState.LOGOUT);
    }

    public static String buildLogoutUrlForStatus(AccountStatus status) {
        // Any status other than POSTPAID, null included, logs out with the inactive state.
        return buildLogoutUrl(status == AccountStatus.POSTPAID ? OAuthState.LOGOUT_POSTPAID : OAuthState.LOGOUT_INACTIVE);
    }

    private static String buildLogoutUrl(OAuthState state) {
        String idToken = AppPreferences.getInstance().getTigoIdAuthToken();
        Uri.Builder builder = Uri.parse(loginUrl()).buildUpon().appendPath("logout")
                .appendQueryParameter("client_id", AppConfig.getTigoIdClientId())
                .appendQueryParameter("post_logout_redirect_uri", REDIRECT_URI)
                .appendQueryParameter("state", state.name().toLowerCase());
        // id_token_hint is optional, so the logout is still sent when no id token is stored.
        if (idToken != null) {
            builder.appendQueryParameter("id_token_hint", idToken);
        }
        return builder.build().toString();
    }

    /**
     * The "authorize" or "logout" path is appended under this base. The default applies when the
     * property is unset.
     */
    private static String loginUrl() {
        return System.getProperty("tigoshop.login.url", "https://localhost:8444/");
    }
}
