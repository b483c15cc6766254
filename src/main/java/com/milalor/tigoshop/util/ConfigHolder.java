package com.milalor.tigoshop.util;

import com.milalor.tigoshop.data.model.TigoModels;

/**
 * Keeps the last config the shop API sent, for {@link AppConfig}.
 */
public class ConfigHolder {

    /**
     * Null until the first config arrives. Each set replaces the previous one.
     */
    private static TigoModels.ConfigResponse config;

    public static void setConfig(TigoModels.ConfigResponse config) {
        ConfigHolder.config = config;
    }

    public static TigoModels.ConfigResponse getConfig() {
        return config;
    }
}
