package com.milalor.tigoshop.ui.splash;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.util.AuthSession;

public class SplashContract {

    /**
     * Callbacks the presenter uses to drive the splash flow: session check, config results, errors
     * and the update result.
     */
    interface View extends DataView<Presenter> {
        void checkSession();
        void onConfigLoaded();
        void showConfigError(boolean hasNetwork);
        void showLoginError();
        void showAccountError(AuthSession.AccountStatus accountErrorType);
        void onUpdateChecked();
    }

    /**
     * Operations the splash screen asks of its presenter: config loading and the authentication
     * steps.
     */
    interface Presenter extends Navigator {
        void loadLoggedInConfig();
        void loadOfflineConfig();
        void authenticateWithCode(String code);
        void startAuthentication();
    }
}
