/*
 * Hands a MainThreadTask to an implementation that decides where it runs.
 */
package com.jalsanex.nebulacxsdk;

interface CallbackExecutor {
    void post(MainThreadTask task);
}
