/*
 * Subclasses get ready-made versions of the navigation methods that DataView declares.
 */
package com.milalor.tigoshop.ui;

import android.support.v7.app.AppCompatActivity;

import com.milalor.tigoshop.ui.maintenance.MaintenanceActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;

/**
 * Shared activity base: maintenance and logout navigation.
 */
public class BaseActivity extends AppCompatActivity {

    public void openMaintenance() {
        MaintenanceActivity.startMaintenanceMode(this);
    }

    /**
     * Finishing after starting the splash logout removes this activity, so Back cannot return to
     * it.
     */
    public void logout() {
        startActivity(SplashActivity.createIntent(this, SplashActivity.SplashAction.LOGOUT));
        finish();
    }
}
