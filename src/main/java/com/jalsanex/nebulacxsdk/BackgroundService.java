/*
 * Turns the Activity lifecycle into app-level foreground and background signals for registered
 * listeners. A pause schedules a background notice on the main-thread handler 500 ms later, and a
 * resume inside that window cancels it, so moving from one activity to another is not reported as
 * leaving the app. The inBackground flag and the pending runnable are the state that both
 * callbacks read and change. A listener that throws is logged and does not stop the remaining
 * listeners.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class BackgroundService implements Application.ActivityLifecycleCallbacks {

    interface BackgroundListener {

        void onBecameForeground();

        void onBecameBackground();

    }

    private final List<BackgroundListener> listeners = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable backgroundRunnable;

    /**
     * Starts false, so the first resume after construction sends no foreground notice; only a
     * resume that follows a fired background runnable reaches the listeners.
     */
    private boolean inBackground = false;

    BackgroundService(Application application) {
        // Registration happens in the constructor, so lifecycle events start arriving at once,
        // possibly before any listener is added.
        application.registerActivityLifecycleCallbacks(this);
    }

    void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels a background notice still waiting out its delay; a pause followed by a resume
        // 200 ms later leaves inBackground false and calls no listener.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
            backgroundRunnable = null;
        }

        if (inBackground) {
            inBackground = false;
            notifyBecameForeground();
            SdkLogger.log("BackgroundService | onActivityResumed | Application went to foreground", LogSeverity.DEBUG);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Skips scheduling when the app is already in background or a notice is already pending,
        // so repeated pauses never stack runnables.
        if (inBackground || backgroundRunnable != null)
            return;

        backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                //here is a code you need to execute when app went to background
                inBackground = true;
                // Cleared before notifying, so the next pause after a later resume can schedule a
                // new notice.
                backgroundRunnable = null;
                notifyBecameBackground();
                SdkLogger.log("BackgroundService | onActivityPaused | Application went to background", LogSeverity.DEBUG);
            }
        };
        // wait 500 ms before we present being in background.
        handler.postDelayed(backgroundRunnable, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void notifyBecameForeground() {
        for (BackgroundListener backgroundListener : listeners) {
            try {
                backgroundListener.onBecameForeground();
            } catch (Exception e) {
                SdkLogger.log("BackgroundService | notifyOnBecameForeground | Listener threw exception! Error: " + e, LogSeverity.DEBUG);
                e.printStackTrace();
            }
        }
    }

    private void notifyBecameBackground() {
        for (BackgroundListener backgroundListener : listeners) {
            try {
                backgroundListener.onBecameBackground();
            } catch (Exception e) {
                SdkLogger.log("BackgroundService | notifyOnBecameBackground | Listener threw exception! Error: " + e, LogSeverity.DEBUG);
                e.printStackTrace();
            }
        }
    }

}
