package com.milalor.tigoshop;

import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.data.repository.ShopDataRepository;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ShopApiServer;

import static com.milalor.tigoshop.MainLooper.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A saved session of a new account, as the splash screen leaves it, or none in a new app process,
 * for the tests.
 */
public final class SavedSession {

    /**
     * A new app process per test, with no saved session and no update prompt shown yet: Robolectric
     * drops the answers an earlier test left on the main looper, and the old repository's caches would
     * wait for them forever.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(ShopDataRepository.class, "instance", null);
        AuthSession.clearSession();
        AppPreferences.getInstance().setUpdateAppLastDisplayTime(0);
    }

    /** Logs the new account in as the splash screen does: code with PKCE verifier, then the token. */
    public static ShopApiServer.Account login(String msisdn, String balance) throws Exception {
        ShopApiServer server = ShopApiServer.shared();
        ShopApiServer.Account account = server.addAccount(msisdn, balance);
        // Called after addAccount but before getApi, so the api used below comes from a fresh
        // repository.
        newProcess();
        ApiService api = ApiProvider.getApi();
        // The code is registered with method "plain", where the PKCE challenge equals the
        // verifier. The same value can therefore serve as challenge and as verifier in the token
        // call.
        String verifier = AuthSession.getCodeChallenge();
        server.registerCode("code-" + msisdn, msisdn, verifier, "plain");
        AppPreferences.getInstance().setAuthToken(await(api.getToken("code-" + msisdn, verifier)).token());
        // The session must be restorable from the token just saved, as on the next app start.
        assertTrue(AuthSession.restoreSession());
        // No browser here offers a custom tabs service (Robolectric would connect with no binder).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        return account;
    }
}
