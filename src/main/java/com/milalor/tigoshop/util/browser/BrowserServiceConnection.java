/*
 * Forwards Custom Tabs service connect and disconnect events to a callback held through a
 * WeakReference, so the connection does not keep the callback alive. Once the callback has been
 * collected, events are silently ignored.
 */
package com.milalor.tigoshop.util.browser;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class BrowserServiceConnection extends CustomTabsServiceConnection {

    private WeakReference<ConnectionCallback> managerRef;

    public BrowserServiceConnection(ConnectionCallback manager) {
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        // Read once into a local, so the null check and the call use the same object.
        ConnectionCallback manager = managerRef.get();
        if (manager != null) {
            manager.onServiceConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        ConnectionCallback manager = managerRef.get();
        if (manager != null) {
            manager.onServiceDisconnected();
        }
    }

    public interface ConnectionCallback {
        /**
         * Called when the service is connected.
         * @param client a CustomTabsClient
         */
        void onServiceConnected(CustomTabsClient client);
        /**
         * Called when the service is disconnected.
         */
        void onServiceDisconnected();
    }
}
