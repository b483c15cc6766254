/*
 * Starts initialization in the background. It registers a receiver for the SDK's init broadcast
 * action and then starts the INIT service intent.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

class InitModule {
    static void initAsync(Context context) {
        SdkLogger.log("InitModule | executeInitAsync", LogSeverity.DEBUG);

        IntentFilter initFilter = new IntentFilter("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
        initFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 the receiver must say it is not exported (a must when targeting 34).
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new InitBroadcastReceiver(), initFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new InitBroadcastReceiver(), initFilter);
        }

        // The receiver is registered before the service starts, so an early broadcast is not
        // missed. Every call registers one more receiver.
        ServiceIntent serviceIntent = new ServiceIntent(context, IntentType.INIT);
        serviceIntent.startService();
    }
}
