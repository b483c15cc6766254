/*
 * Tests the repository that ApiProvider.getApi() returns, against the shared ShopApiServer, after
 * SavedSession.login has set up a new account's session. One test shows that balances are served
 * from cache until clearCachesAfterPurchase drops it. The other shows that a request without a
 * token fails with an ErrorCodeException that carries the status and the parsed error body.
 */
package com.milalor.tigoshop.data.repository;

import com.milalor.tigoshop.SavedSession;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.AppException.ErrorCodeException;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.ShopApiServer;

import static com.milalor.tigoshop.MainLooper.await;
import static com.milalor.tigoshop.MainLooper.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The repository as the screens get it (ApiProvider.getApi()), against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDataRepositoryTest {

    /**
     * Assigned only in login, after SavedSession.login has nulled the repository's static
     * instance, so each test uses the repository that exists after that reset.
     */
    private ApiService api;

    private ShopApiServer.Account login(String msisdn, String balance) throws Exception {
        ShopApiServer.Account account = SavedSession.login(msisdn, balance);
        api = ApiProvider.getApi();
        // Confirms that the restored session belongs to the number just logged in.
        assertEquals(msisdn, AuthSession.getMsisdn());
        return account;
    }

    @Test
    public void theBalanceStaysCachedUntilClearCachesAfterPurchase() throws Exception {
        ShopApiServer.Account account = login("59170000001", "50.00");
        // The server changes to 40.00 between calls, but the second call still gets 50.00 from the
        // cache. Only after clearCachesAfterPurchase does a call reach the server and get 40.00.
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalances())));
        account.balance = new BigDecimal("40.00");
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalances())));
        api.clearCachesAfterPurchase();
        assertEquals(new BigDecimal("40.00"), core(await(api.getBalances())));
    }

    @Test
    public void anInvalidTokenFailsWith401AndItsErrorBody() throws Exception {
        login("59170000002", "3.00");
        // With the saved token cleared, the server rejects the balances call with 401.
        AppPreferences.getInstance().clearAuthToken();
        ErrorCodeException unauthorized = error(api.getBalances());
        assertEquals(401, unauthorized.getStatusCode());
        assertEquals("Token inválido", unauthorized.getErrorBody().message());
        assertNull(unauthorized.getErrorBody().errorCode());
    }

    /**
     * Reads the first core category; throws if the core list is empty.
     */
    private static BigDecimal core(TigoModels.CategoriesResponse balances) {
        return balances.categories().core().get(0).amount();
    }

    /**
     * Casts the source to a concrete element type so run accepts it. The unchecked cast is
     * harmless here because run only counts values and errors. assertError fails unless the error
     * is an ErrorCodeException.
     */
    private static ErrorCodeException error(Observable<? extends CacheEntry<?>> source) throws InterruptedException {
        @SuppressWarnings("unchecked")
        TestObserver<CacheEntry<Object>> observer = run((Observable<CacheEntry<Object>>) source);
        return (ErrorCodeException) observer.assertError(ErrorCodeException.class).errors().get(0);
    }
}
