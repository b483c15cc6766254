package com.milalor.tigoshop.ui.splash;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.util.AuthSession;

public class SplashContract {

    /**
     * Callbacks the presenter uses to drive the splash flow: session check, config results, errors
     * and the account details result.
     */
    interface View extends DataView<Presenter> {
        void checkSession();
        void onLoginSucceeded();
        void showConfigError(boolean networkError);
        void showLoginError();
        void showAccountError(AuthSession.AccountStatus accountErrorType);
        void onAccountDetailsLoaded();
    }

    /**
     * Operations the splash screen asks of its presenter: config loading and the authentication
     * steps.
     */
    interface Presenter extends Navigator {
        void loadFullAccountDetails();
        void loadAccountDetails();
        void authenticateWithCode(String code);
        void loadConfig();
    }
}
