/*
 * Process-wide holder for the app's context and lifecycle state. init records the first activity,
 * keeps its application context and registers lifecycle callbacks. The callbacks then track the
 * resumed activity, switch a MutableContextWrapper's base between that activity and the
 * application context, and count started activities to detect backgrounding. init must run first,
 * because the callbacks dereference contextWrapper.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

class ContextManager {

    private static ContextManager instance;
    private Activity currentActivity;
    private Context appContext;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever the
     * caller's thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    MutableContextWrapper contextWrapper;
    private int activityCount;
    private boolean pendingBackground;

    public static synchronized ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Only the first call takes effect; later calls are logged and ignored, even when they
        // pass a different activity.
        if (currentActivity != null) {
            SdkLogger.log("ContextManager | init | ContextManager already initialized", LogSeverity.DEBUG);
            return;
        }
        currentActivity = activity;
        setAppContext(activity);
        // Unregistering first keeps the same callback object from being registered twice with the
        // Application.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        if (currentActivity == null) {
            SdkLogger.log("ContextManager | getCurrentActivity | currentActivity == null", LogSeverity.DEBUG);
        }
        return currentActivity;
    }

    public Context getContextWrapper() {
        return this.contextWrapper;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        // Set once: a later call with another context replaces neither the application context nor
        // the wrapper. The wrapper's initial base is the context passed here.
        if (appContext == null) {
            SdkLogger.log("setting AppContext and UIHandler", LogSeverity.DEBUG);
            appContext = context.getApplicationContext();
            contextWrapper = new MutableContextWrapper(context);
        }
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityCount++;

                    if (pendingBackground) {
                        pendingBackground = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                    contextWrapper.setBaseContext(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Between a pause and the next resume, currentActivity is null and the wrapper
                    // falls back to the application context, so code using the wrapper keeps a
                    // valid base while no activity is in front.
                    currentActivity = null;
                    contextWrapper.setBaseContext(appContext);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    activityCount--;

                    // Example: init from an already-started activity A leaves the count at 0. B
                    // starts (1), A stops (0), then B stops (-1), which marks the app as
                    // backgrounded.
                    if (isBackgrounded()) {
                        pendingBackground = true;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    // the activity passed to init() was already started before the callbacks were registered
    protected boolean isBackgrounded() {
        return activityCount == -1;
    }
}
