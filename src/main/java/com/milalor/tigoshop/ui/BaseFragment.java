package com.milalor.tigoshop.ui;

import android.support.v4.app.Fragment;

import com.milalor.tigoshop.ui.maintenance.MaintenanceActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

/**
 * Fragment version of BaseActivity, reporting the same lifecycle signals. This requires the
 * fragment to be attached, because getActivity is used directly.
 */
@Instrumented
public class BaseFragment extends Fragment implements TraceFieldInterface {

    public Trace _nr_trace;

    public void openMaintenance() {
        MaintenanceActivity.startMaintenanceMode(getActivity());
    }

    public void logout() {
        startActivity(SplashActivity.createIntent(getActivity(), SplashActivity.SplashAction.LOGOUT));
        // Throws if the fragment is detached, since getActivity then returns null.
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are counted per fragment as well as per activity, so the monitor sees
        // extra start and stop events.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    // Receives the trace set by the New Relic instrumentation
    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }
}
