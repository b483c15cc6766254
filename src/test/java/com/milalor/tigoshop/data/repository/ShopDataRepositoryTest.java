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
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import stubserver.ShopApiServer;

import static com.milalor.tigoshop.MainLooper.await;
import static com.milalor.tigoshop.MainLooper.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The repository as the screens get it (ApiProvider.getApi()), against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDataRepositoryTest {

    private ApiService api;

    private void login(String msisdn, String balance) throws Exception {
        SavedSession.login(msisdn, balance);
        api = ApiProvider.getApi();
        assertEquals(msisdn, AuthSession.getMsisdn());
    }

    @Test
    public void purchaseLowersTheCachedBalanceAfterClearCache() throws Exception {
        login("59170000001", "50.00");
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalance())));
        List<TigoModels.ProductOffer> products = await(api.getProducts2());
        assertEquals("DATA_1GB", products.get(0).productId());
        assertSame(products, await(api.getProducts2()));

        TigoModels.ProductOffer p = products.get(0);
        await(api.updateProfile(p.productId(), p.category(), p.name(), p.price().toString(), p.durationDays().toString()));
        assertEquals(new BigDecimal("50.00"), core(await(api.getBalance())));
        api.clearCache();
        TigoModels.CategoriesResponse balances = await(api.getBalance());
        assertEquals(new BigDecimal("40.00"), balances.categories().core().get(0).amount());
        assertEquals(0, new BigDecimal(1024).compareTo(balances.categories().data().get(0).amount()));
    }

    @Test
    public void failedCallsCarryStatusAndErrorBody() throws Exception {
        login("59170000002", "3.00");
        ErrorCodeException noFunds = error(api.updateProfile("DATA_1GB", "DATA", "Internet 1 GB", "10.00", "7"));
        assertEquals(402, noFunds.getStatusCode());
        assertEquals(ErrorCodeException.NO_CONTENT_STATUS, (int) noFunds.getErrorBody().limit());

        ShopApiServer.shared().setMaintenance(true);
        try {
            ErrorCodeException maintenance = error(api.getLogs());
            assertEquals(503, maintenance.getStatusCode());
            assertEquals("Servicio en mantenimiento", maintenance.getErrorBody().message());
        } finally {
            ShopApiServer.shared().setMaintenance(false);
        }

        AppPreferences.getInstance().clearAuthToken();
        ErrorCodeException unauthorized = error(api.getBalance());
        assertEquals(401, unauthorized.getStatusCode());
        assertEquals("Token inválido", unauthorized.getErrorBody().message());
        assertNull(unauthorized.getErrorBody().limit());
    }

    private static BigDecimal core(TigoModels.CategoriesResponse balances) {
        return balances.categories().core().get(0).amount();
    }

    private static ErrorCodeException error(Observable<? extends CacheEntry<?>> source) throws InterruptedException {
        @SuppressWarnings("unchecked")
        TestObserver<CacheEntry<Object>> observer = run((Observable<CacheEntry<Object>>) source);
        return (ErrorCodeException) observer.assertError(ErrorCodeException.class).errors().get(0);
    }
}
