package com.milalor.tigoshop.ui.maintenance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

/**
 * Shown when the shop API answers 503 (ApiErrorHandler.ErrorObserver calls openMaintenance). It
 * replaces the whole task, so the user can only retry, which starts the app again from splash.
 */
public class MaintenanceActivity extends BaseActivity {

    public static void startMaintenanceMode(Context context) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen. CLEAR_TASK removes
        // every other screen, so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_activity);
        ButterKnife.bind(this);
        AnalyticsTracker.trackScreenView("Maintenance");
    }

    @OnClick(R.id.maintenance_retry_text)
    public void retry() {
        // Splash starts as a new screen and finish removes maintenance, so back does not return
        // here.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
