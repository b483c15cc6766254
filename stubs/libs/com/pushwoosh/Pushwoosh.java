package com.pushwoosh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Pushwoosh's Pushwoosh class (the served Pushwoosh artifact has no such class). It
 * gives each install its own hardware id (hwid), kept in SharedPreferences, and answers a push
 * registration with that id; no push service is reached.
 */
public class Pushwoosh {

    private static Pushwoosh instance;

    private final SharedPreferences preferences;

    private Pushwoosh(Context context) {
        preferences = context.getSharedPreferences("pushwoosh", Context.MODE_PRIVATE);
    }

    /**
     * The SDK takes no context; like the SDK, it finds the running application itself.
     */
    public static synchronized Pushwoosh getInstance() {
        if (instance == null) {
            try {
                Context application = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new Pushwoosh(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return instance;
    }

    /**
     * Made on the first call and kept for the life of the install.
     */
    public synchronized String getHwid() {
        String hwid = preferences.getString("hwid", null);
        if (hwid == null) {
            hwid = UUID.randomUUID().toString();
            preferences.edit().putString("hwid", hwid).apply();
        }
        return hwid;
    }

    /**
     * Answers later on the main thread, with the hwid the device is registered under.
     */
    public void registerForPushNotifications(final Callback<String> callback) {
        final String hwid = getHwid();
        // This never fails, whereas the SDK's registration can report an error.
        new Handler(Looper.getMainLooper()).post(() -> callback.process(hwid));
    }

    public interface Callback<T> {
        void process(T result);
    }
}
