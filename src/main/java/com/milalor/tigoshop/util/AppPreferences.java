/*
 * Singleton wrapper around one SharedPreferences file that exposes typed getters and setters for
 * tokens, UI flags, a list of favourite numbers, a timestamp, a push device id and a pending
 * transaction stored as JSON. Every write uses apply(), so the in-memory value changes at once and
 * disk persistence happens in the background. getInstance depends on App.getAppContext() returning
 * a usable context the first time it is called.
 */
package com.milalor.tigoshop.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.milalor.tigoshop.App;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {

    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Created on the first call. Mode 0 is Context.MODE_PRIVATE, and later calls reuse the same
     * instance and preferences.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(
                    App.getAppContext().getSharedPreferences("TIGO_SHOP_PREFERENCES", 0));
        }
        return instance;
    }

    /**
     * Gets the authorization token provided by the api
     */
    public String getAuthToken() {
        return preferences.getString("AUTH_TOKEN_KEY", null);
    }

    /**
     * Sets the authorization token
     *
     * @param token authorization token
     */
    public void setAuthToken(String token) {
        preferences.edit().putString("AUTH_TOKEN_KEY", token).apply();
    }

    public void clearAuthToken() {
        // After removal, getAuthToken falls back to its null default.
        preferences.edit().remove("AUTH_TOKEN_KEY").apply();
    }

    /** Gets the Tigo Id user auth token */
    public String getTigoIdAuthToken() {
        return preferences.getString("TIGO_ID_AUTH_TOKEN_KEY", null);
    }

    /** Sets the Tigo Id user auth token */
    public void setTigoIdAuthToken(String token) {
        preferences.edit().putString("TIGO_ID_AUTH_TOKEN_KEY", token).apply();
    }

    public void clearTigoIdAuthToken() {
        preferences.edit().remove("TIGO_ID_AUTH_TOKEN_KEY").apply();
    }

    public boolean isFloatingButtonTutorialShown() {
        return preferences.getBoolean("FLOATING_BTN_TUTORIAL_SHOWN", false);
    }

    public void markFloatingButtonTutorialShown() {
        preferences.edit().putBoolean("FLOATING_BTN_TUTORIAL_SHOWN", true).apply();
    }

    public boolean isTigoIdLoginWebView() {
        return preferences.getBoolean("TIGO_ID_LOGIN_WEB_VIEW_KEY", false);
    }

    public void setTigoIdLoginWebView(boolean b) {
        preferences.edit().putBoolean("TIGO_ID_LOGIN_WEB_VIEW_KEY", b).apply();
    }

    /**
     * Each entry is followed by a comma: ["123","456"] is stored as "123,456,", and an empty list
     * as "". Entries must not contain commas, or they are split apart on read. A null list throws
     * NullPointerException.
     */
    public void setLastConfiguredFavoriteNumbers(List<String> numbers) {
        final StringBuilder builder = new StringBuilder();
        for (String n : numbers) {
            builder.append(n).append(",");
        }
        preferences.edit().putString("last_configured_favorite_number", builder.toString()).apply();
    }

    public ArrayList<String> getLastConfiguredFavoriteNumbers() {
        final String value = preferences.getString("last_configured_favorite_number", "");
        // String.split drops trailing empty strings, so "123,456," gives ["123","456"]. An empty
        // stored value gives [""], and the check below removes that single empty piece.
        final String[] numbers = value.split(",");
        final ArrayList<String> data = new ArrayList<>();
        for (final String n : numbers) {
            // Skip empty entries
            if (Strings.isEmpty(n)) {
                continue;
            }
            data.add(n);
        }
        return data;
    }

    public long getUpdateAppLastDisplayTime() {
        // Returns 0 when nothing has been stored.
        return preferences.getLong("update_app_last_display_time", 0);
    }

    public void setUpdateAppLastDisplayTime(long clock) {
        preferences.edit().putLong("update_app_last_display_time", clock).apply();
    }

    public String getPushwooshHwid() {
        return preferences.getString("PUSHWOOSH_HWID", null);
    }

    public void setPushwooshHwid(String value) {
        preferences.edit().putString("PUSHWOOSH_HWID", value).apply();
    }

    public void savePendingTransaction(MfsTransaction txn) {
        Gson g = GsonProvider.getGson();
        // Serialized with the shared Gson instance, so reading must use the same provider for
        // field names to match.
        String json = g.toJson(txn);
        preferences.edit().putString("tigo_money_pending_transaction", json).apply();
    }

    /**
     * Returns null when nothing is stored, the stored string is empty, or the JSON is malformed.
     */
    public MfsTransaction getPendingTransaction() {
        MfsTransaction txn = null;
        String json = preferences.getString("tigo_money_pending_transaction", null);
        if (!Strings.isEmpty(json)) {
            try {
                Gson g = GsonProvider.getGson();
                txn = g.fromJson(json, MfsTransaction.class);
            } catch (JsonSyntaxException e) {
                // Malformed stored data yields no transaction
            }
        }
        return txn;
    }

    public void clearPendingTransaction() {
        preferences.edit().remove("tigo_money_pending_transaction").apply();
    }

}
