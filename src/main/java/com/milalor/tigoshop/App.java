package com.milalor.tigoshop;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the helpers that have none at hand.
 */
public class App extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every screen, so holding it statically keeps no
        // activity alive.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return appContext;
    }
}
