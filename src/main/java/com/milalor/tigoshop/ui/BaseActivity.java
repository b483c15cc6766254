package com.milalor.tigoshop.ui;

import android.support.v7.app.AppCompatActivity;

import com.milalor.tigoshop.ui.maintenance.MaintenanceActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

/**
 * Shared activity base: maintenance and logout navigation, plus lifecycle signals to New Relic's
 * app state monitor.
 */
@Instrumented
public class BaseActivity extends AppCompatActivity implements TraceFieldInterface {

    public Trace _nr_trace;

    public void openMaintenance() {
        MaintenanceActivity.startMaintenanceMode(this);
    }

    public void logout() {
        // Finishing this activity keeps it out of the back stack after logout.
        startActivity(SplashActivity.createIntent(this, SplashActivity.SplashAction.LOGOUT));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start must be paired with the stop below so the monitor can tell foreground from
        // background.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    // Receives the trace set by the New Relic instrumentation
    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }
}
