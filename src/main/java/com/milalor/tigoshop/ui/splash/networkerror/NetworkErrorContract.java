package com.milalor.tigoshop.ui.splash.networkerror;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;

public class NetworkErrorContract {


    /**
     * View side of the network-error screen.
     */
    interface NetworkErrorView extends DataView<NetworkErrorPresenter> {

        /**
         * Navigate to Splash activity
         */
        void navigateToSplash();

        /**
         * Show the generic network error again after a failed retry
         */
        void showRetryFailure();
    }

    /**
     * Presenter side; it retries loading config for the network-error screen.
     */
    interface NetworkErrorPresenter extends Navigator {

        /**
         * Load configuration from API
         */
        void loadConfig();
    }
}
