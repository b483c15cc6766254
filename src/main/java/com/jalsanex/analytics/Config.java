package com.jalsanex.analytics;

import com.jalsanex.config.LoggerConfig;

/**
 * Holds the active LoggerConfig's limits for the queue, database and sender; EventLogger.setConfig
 * hands it each config it applies.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    /**
     * Until setLoggerConfig is called, the limits are the builder's defaults.
     */
    private LoggerConfig loggerConfig = new LoggerConfig.Builder().build();

    public static Config getInstance() {
        return INSTANCE;
    }

    public void setLoggerConfig(LoggerConfig loggerConfig) {
        this.loggerConfig = loggerConfig;
    }

    /**
     * Each getter reads the current config on every call, so a newly set config applies at once.
     */
    public int getBatchSize() {
        return loggerConfig.getSendEventsCount();
    }

    public int getMaxQueueSize() {
        return loggerConfig.getSizeEventsQueue();
    }

    public int getDbLimit() {
        return loggerConfig.getSizeEventsDB();
    }
}
