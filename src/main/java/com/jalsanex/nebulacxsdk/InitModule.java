package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class InitModule {
    /**
     * Registers the init broadcast receiver before starting the service, so the receiver is in
     * place when the init broadcast is sent.
     */
    static void initAsync(Context context) {
        SdkLogger.log("InitModule | executeInitAsync", LogSeverity.DEBUG);

        IntentFilter initFilter = new IntentFilter("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
        initFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(new InitBroadcastReceiver(), initFilter);

        ServiceIntent serviceIntent = new ServiceIntent(context, IntentType.INIT);
        serviceIntent.startService();
    }
}
