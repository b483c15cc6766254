/*
 * Runs each posted task on the main thread by wrapping it in a Runnable for a main-looper Handler.
 */
package com.jalsanex.nebulacxsdk;

import android.os.Handler;
import android.os.Looper;

class MainThreadCallbackExecutor implements CallbackExecutor {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadCallbackExecutor() {}

    @Override
    public void post(final MainThreadTask task) {
        // The task is always queued, so it runs later even when post is called from the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

}
