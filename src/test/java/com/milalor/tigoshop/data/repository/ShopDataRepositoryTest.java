package com.milalor.tigoshop.data.repository;

import android.os.Looper;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.AppException.ErrorCodeException;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.AuthSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.ShopApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The repository as the screens get it (ApiProvider.getApi()), against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDataRepositoryTest {

    private static ShopApiServer server;

    private ApiService api;

    private static ShopApiServer server() throws Exception {
        server = ShopApiServer.shared();
        return server;
    }

    /** Logs the account in as the splash screen does: code with PKCE verifier, then the token. */
    private void login(String msisdn, String balance) throws Exception {
        server().addAccount(msisdn, balance);
        // A new app process per test: Robolectric drops the answers an earlier test left on the main
        // looper, and the old repository's caches would wait for them forever
        ReflectionHelpers.setStaticField(ShopDataRepository.class, "instance", null);
        api = ApiProvider.getApi();
        api.clearSession();
        String verifier = AuthSession.getCodeChallenge();
        server.registerCode("code-" + msisdn, msisdn, verifier, "plain");
        TigoModels.CarrierToken token = await(api.authenticate("code-" + msisdn, verifier)).data;
        AppPreferences.getInstance().setAuthToken(token.subscriberId());
        assertTrue(AuthSession.restoreSession());
        assertEquals(msisdn, AuthSession.getMsisdn());
    }

    @Test
    public void purchaseLowersTheCachedBalanceAfterClearCache() throws Exception {
        login("59170000001", "50.00");
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalance())));
        List<TigoModels.ProductOffer> products = await(api.getProducts2()).data;
        assertEquals("DATA_1GB", products.get(0).productId());
        assertSame(products, await(api.getProducts2()).data);

        TigoModels.ProductOffer p = products.get(0);
        await(api.updateProfile(p.productId(), p.category(), p.name(), p.price().toString(), p.durationDays().toString()));
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalance())));
        api.clearCache();
        TigoModels.CategoriesResponse balances = await(api.getBalance()).data;
        assertEquals(new BigDecimal("40.00"), balances.categories().core().get(0).amount());
        assertEquals(0, new BigDecimal(1024).compareTo(balances.categories().data().get(0).amount()));
    }

    @Test
    public void failedCallsCarryStatusAndErrorBody() throws Exception {
        login("59170000002", "3.00");
        ErrorCodeException noFunds = error(api.updateProfile("DATA_1GB", "DATA", "Internet 1 GB", "10.00", "7"));
        assertEquals(402, noFunds.getStatusCode());
        assertEquals(ErrorCodeException.NO_CONTENT_STATUS, (int) noFunds.getErrorBody().limit());

        server.setMaintenance(true);
        try {
            ErrorCodeException maintenance = error(api.getLogs());
            assertEquals(503, maintenance.getStatusCode());
            assertEquals("Servicio en mantenimiento", maintenance.getErrorBody().message());
        } finally {
            server.setMaintenance(false);
        }

        AppPreferences.getInstance().clearAuthToken();
        ErrorCodeException unauthorized = error(api.getBalance());
        assertEquals(401, unauthorized.getStatusCode());
        assertEquals("Token inválido", unauthorized.getErrorBody().message());
        assertNull(unauthorized.getErrorBody().limit());
    }

    private static BigDecimal core(CacheEntry<TigoModels.CategoriesResponse> entry) {
        return entry.data.categories().core().get(0).amount();
    }

    /** Runs the main looper, where the repository delivers, until the first item or error. */
    private static <T> TestObserver<CacheEntry<T>> run(Observable<CacheEntry<T>> source) throws InterruptedException {
        TestObserver<CacheEntry<T>> observer = source.take(1).test();
        for (int i = 0; i < 1000 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return observer;
    }

    private static <T> CacheEntry<T> await(Observable<CacheEntry<T>> source) throws InterruptedException {
        return run(source).assertNoErrors().values().get(0);
    }

    private static ErrorCodeException error(Observable<? extends CacheEntry<?>> source) throws InterruptedException {
        @SuppressWarnings("unchecked")
        TestObserver<CacheEntry<Object>> observer = run((Observable<CacheEntry<Object>>) source);
        return (ErrorCodeException) observer.assertError(ErrorCodeException.class).errors().get(0);
    }
}
