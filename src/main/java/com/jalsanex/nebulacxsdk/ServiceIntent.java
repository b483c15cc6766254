package com.jalsanex.nebulacxsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

@SuppressLint("ParcelCreator")
/**
 Intent implementation
 */
class ServiceIntent extends Intent {
    private Context context;

    /**
     Constructor
     @param context object
     @param intentType type
     */
    public ServiceIntent(Context context, IntentType intentType) {
        super(context, NebulaService.class);
        this.context = context;
        // The key must match NebulaService's lookup exactly, including its prefix.
        this.putExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_INTENT_TYPE", intentType);
    }


    /**
     Start the intent service
     */
    public void startService() {
        context.startService(this);
    }

}
