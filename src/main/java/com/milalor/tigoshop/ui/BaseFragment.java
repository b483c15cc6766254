package com.milalor.tigoshop.ui;

import android.support.v4.app.Fragment;

import com.milalor.tigoshop.ui.maintenance.MaintenanceActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;

/**
 * Fragment version of BaseActivity. This requires the fragment to be attached, because getActivity
 * is used directly.
 */
public class BaseFragment extends Fragment {

    public void openMaintenance() {
        MaintenanceActivity.startMaintenanceMode(getActivity());
    }

    public void logout() {
        startActivity(SplashActivity.createIntent(getActivity(), SplashActivity.SplashAction.LOGOUT));
        // Throws if the fragment is detached, since getActivity then returns null.
        getActivity().finish();
    }
}
