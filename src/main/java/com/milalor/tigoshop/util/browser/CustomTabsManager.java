package com.milalor.tigoshop.util.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.widget.Toast;

import com.milalor.tigoshop.bo.R;
import timber.log.Timber;

import java.util.List;

/**
 * Manages the lifecycle of a Custom Tabs Service connection.
 */
public class CustomTabsManager implements BrowserServiceConnection.ConnectionCallback {

    /** The current active connection to the browser service */
    private CustomTabsServiceConnection connection;

    /**
     * Non-null only between a service connection callback and an unbind or disconnect; isBound and
     * launchUrl depend on this.
     */
    private CustomTabsClient client;
    private CustomTabsSession session;

    private Callback callback;

    public interface Callback {
        /**
         * Called when the browser service actually connects to the app
         */
        void onConnected();
        /**
         * Called when the browser service actually disconnects from the app
         */
        void onDisconnected();
    }

    /**
     * Loads the specified url in a browser, using Chrome custom tabs if the service is connected; otherwise, the url is opened in a regular web browser.
     * @param context used to start the Intent
     * @param url the url to load
     */
    public void launchUrl(Context context, CustomTabsIntent customTabsIntent, Uri url) {
        // Without a connected client the url goes to any app that handles ACTION_VIEW instead of a
        // custom tab.
        if (client == null) {
            openInBrowser(context, url);
        } else {
            // Pins the intent to Chrome, the same package bind() connects to.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(context, url);
        }
    }

    /**
     * Safe to call repeatedly; does nothing unless bind() created a connection.
     */
    public void unbind(Context context) {
        if (connection == null) {
            return;
        }
        context.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }

    /**
     * Creates one session per client and reuses it; returns null while disconnected.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }
        return session;
    }

    /**
     * Connects the browser service to the app if it is present on the user's device.
     *
     * @param activity The context to bind the connection to.
     */
    public void bind(Activity activity) {
        // Already connected, so no second service binding is made.
        if (client != null) {
            return;
        }
        connection = new BrowserServiceConnection(this);
        // Returns whether binding started; the client arrives later through onServiceConnected.
        boolean ok = CustomTabsClient.bindCustomTabsService(activity, "com.android.chrome", connection);
        Timber.d("bindCustomTabsService OK: %s", ok);
        if (!ok) {
            client = null;
            session = null;
        }
    }

    public boolean isBound() {
        return client != null;
    }

    // region: ConnectionCallback

    @Override
    public void onServiceConnected(CustomTabsClient newClient) {
        client = newClient;
        // Warms up the browser so the next launch opens faster.
        client.warmup(0);
        if (callback != null) {
            callback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Dropping the session forces getSession to create a new one on the next connection.
        client = null;
        session = null; // reset the session
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    // endregion

    /**
     * Legacy web browser
     *
     * @param context the context needed to start the Intent
     * @param url     to load on the browser as the Intent data
     */
    public static void openInBrowser(Context context, Uri url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, url);
        // Checks for a handler first, because startActivity with no matching activity would throw.
        List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(webIntent, 0);
        if (packages == null || packages.isEmpty()) {
            Toast.makeText(context, R.string.install_browser_to_continue, Toast.LENGTH_LONG).show();
        } else {
            context.startActivity(webIntent);
        }
    }

}
