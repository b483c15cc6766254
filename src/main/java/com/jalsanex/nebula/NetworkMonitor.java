/*
 * Lazily created process-wide singleton that holds a ConnectivityManager and reports whether the
 * active network is connected. EventLogger supplies the manager when it is constructed.
 */
package com.jalsanex.nebula;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalsanex.analytics.logging.Logger;

public class NetworkMonitor {

    private ConnectivityManager connectivityManager;
    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static NetworkMonitor getInstance() {
        if (instance == null){
            instance = new NetworkMonitor();
        }

        return instance;
    }

    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Returns false when no manager has been set or there is no active network.
     */
    public boolean isOnline() {
        if (connectivityManager == null){
            Logger.warn("NetworkChecker | isOnline | ConnectivityManager is NULL");
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
