package com.milalor.tigoshop.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milalor.tigoshop.SavedSession;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ShopDataRepository;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ShopApiServer;
import stubserver.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The app's start as the launcher runs it: config, login through the login provider stand-in (the
 * browser's part played by StartApp), token, account, and the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ShopApiServer shop;

    @Before
    public void setUp() throws Exception {
        shop = ShopApiServer.shared();
        // With both values alike, launches reach Home with no update screen. The update test
        // changes them.
        shop.setAppVersions("1.0", "1.0");
        SavedSession.newProcess();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Launches the app and logs in with the line; returns the device where the login ends. */
    private StartApp login(String msisdn) throws Exception {
        StartApp device = new StartApp().device(msisdn);
        device.launch(null);
        // Waits for the login button on the splash screen before tapping it.
        device.until("SplashActivity", text(R.string.login_button)).findViewById(R.id.splash_login_button).performClick();
        return device;
    }

    @Test
    public void loginLandsOnHomeWithTheBalancesAndASavedSessionSkipsIt() throws Exception {
        shop.addAccount("59170001001", "42.50");
        login("59170001001").until("HomeActivity", "Bs 42.50");
        assertEquals("59170001001", AuthSession.getMsisdn());

        // opened again through one of the app's own links: no login, Home hands the link to the store
        StartApp again = new StartApp().device("59170001001");
        // No login is done for this device. The run expects to reach the store on the session left
        // by the login above.
        again.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.tigo.shop://Recargas")));
        again.until("StoreActivity", text(R.string.recharge_balance_lend_products_subcategory_header));
    }

    @Test
    public void inactiveAccountLandsOnAccountTypeError() throws Exception {
        shop.addAccount("59170001002", "5.00").refusal = "inactive";
        login("59170001002").until("AccountTypeErrorActivity", text(R.string.account_type_error_inactive_title));
    }

    @Test
    public void configFailingForWantOfNetworkLandsOnNetworkErrorAndRetryRecovers() throws Exception {
        shop.setOffline(true);
        StartApp device = new StartApp().device("59170001003");
        device.launch(null);
        Activity error;
        // The server is shared across tests, so finally puts it back online even if the wait
        // fails.
        try {
            error = device.until("NetworkErrorActivity", text(R.string.network_error_text));
        } finally {
            shop.setOffline(false);
        }
        error.findViewById(R.id.network_error_next_text).performClick();
        device.until("SplashActivity", text(R.string.login_button));
    }

    @Test
    public void configAskingForUpdateShowsUpdateAppOptionalThenForced() throws Exception {
        shop.addAccount("59170001004", "9.00");
        shop.setAppVersions("1.0", "1.1");
        StartApp device = login("59170001004");
        device.until("UpdateAppActivity", text(R.string.update_app_optional_desc)).findViewById(R.id.cancel_Button).performClick();
        device.until("HomeActivity", "Bs 9.00");

        // started again (the config is read anew), the optional prompt shown a moment ago
        shop.setAppVersions("1.1", "1.1");
        // Cleared so that the next launch reads the versions just set.
        ShopDataRepository.getInstance().clearConfigCache();
        StartApp again = new StartApp().device("59170001004");
        again.launch(null);
        Activity update = again.until("UpdateAppActivity", text(R.string.update_app_to_upgrade_click_here));
        // Forced now: the cancel option is hidden.
        assertEquals(View.GONE, update.findViewById(R.id.cancel_Button).getVisibility());
    }

    @Test
    public void logoutFromTheProfileReturnsToSplashAndANewLaunchAsksForLogin() throws Exception {
        shop.addAccount("59170001005", "7.00");
        StartApp device = login("59170001005");
        device.until("HomeActivity", "Bs 7.00").findViewById(R.id.tbar_profile_icon).performClick();
        // The token is present before logout, so the nulls below come from the logout.
        assertNotNull(AppPreferences.getInstance().getAuthToken());
        device.until("ProfileActivity", text(R.string.logout_button)).findViewById(R.id.tbar_logout_icon).performClick();
        // the login button comes back only with the login provider's redirect from its logout page
        device.until("SplashActivity", text(R.string.login_button));
        assertNull(AppPreferences.getInstance().getAuthToken());
        assertNull(AuthSession.getMsisdn());

        StartApp again = new StartApp().device("59170001005");
        again.launch(null);
        again.until("SplashActivity", text(R.string.login_button));
    }
}
