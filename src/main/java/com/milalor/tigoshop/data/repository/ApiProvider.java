package com.milalor.tigoshop.data.repository;

/**
 * Hands the screens the shop data source.
 */
public class ApiProvider {

    /**
     * Returns whatever ShopDataRepository.getInstance hands out, typed as the ApiService
     * interface.
     */
    public static ApiService getApi() {
        return ShopDataRepository.getInstance();
    }
}
