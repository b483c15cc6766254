/*
 * Answers questions about the device's network from the active NetworkInfo and from global
 * settings, querying the system afresh with the application context on each call.
 */
package com.milalor.tigoshop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.milalor.tigoshop.App;

/**
 * State of the device's network.
 */
public class ConnectivityUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network; every caller treats
        // null as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "mobile", "none" or the name of another network type. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // A connected network that is neither Wi-Fi nor mobile reports its own type name.
        return isWifi() ? "wifi" : isMobile() ? "mobile" : info.getTypeName();
    }

    public static boolean isAirplaneModeOn() {
        // A missing airplane setting reads as 0, so it counts as off.
        return Settings.Global.getInt(App.getAppContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isMobileDataEnabled() {
        // A device without the mobile_data setting counts as enabled, because the default read is
        // 1.
        return Settings.Global.getInt(App.getAppContext().getContentResolver(), "mobile_data", 1) != 0;
    }
}
