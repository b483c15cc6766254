/*
 * Holds override values for event logging, load retries and session inactivity, each with an
 * on/off flag, in a single instance created on first use; each getter logs the value it returns at
 * DEBUG level.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.config.LoggerConfig;

/**
 * QA overrides for event logger, retry and session inactivity settings.
 */
class QaConfig {

    private static QaConfig instance;
    private LoggerConfig eventLoggerConfig;
    private RetryConfig retryConfig;
    /**
     * The constructor leaves all three flags false, and inactivityTime starts at 10.
     */
    private boolean eventLoggerEnabled = false;
    private boolean retryEnabled = false;
    private boolean inactivityEnabled;
    private int inactivityTime = 10;

    private QaConfig() {
        inactivityEnabled = false;

        // Both configs are built in the constructor, so getEventLoggerConfig() and
        // getRetryConfig() never call toString() on a null reference; timer values are written as
        // products, for example 60 * 1000 = 60000.
        eventLoggerConfig = new LoggerConfig.Builder()
                .withSendTimerTime(60 * 1000)
                .withDropQueueToDbTimerTime(30 * 1000)
                .withSizeEventsQueue(5)
                .withSizeEventsDB(50)
                .withSendEventsCount(10)
                .withLoggerUrl("https://api.cooladata.com/v3/YOUR_COOLADATA_APP_KEY/track")
                .withEnabled(true)
                .build();

        // Replaces the Builder's preload timeout of 15000 with 30000 and its show timeout of 30000
        // with 20000; both counts match the Builder defaults of 5 and 1.
        retryConfig = new RetryConfig.Builder()
                .withPreloadRetriesCount(5)
                .withPreloadRetriesTimeout(30 * 1000)
                .withShowRetriesCount(1)
                .withShowRetriesTimeout(20 * 1000)
                .build();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    static QaConfig getInstance() {
        if (instance == null) {
            instance = new QaConfig();
        }
        return instance;
    }

    boolean isInactivityEnabled() {
        SdkLogger.log("QAConfig | Session inactivity time enableL: " + this.inactivityEnabled, LogSeverity.DEBUG);
        return inactivityEnabled;
    }

    int getInactivityTime() {
        SdkLogger.log("QAConfig | Session inactivity time: " + this.inactivityTime, LogSeverity.DEBUG);
        return inactivityTime;
    }

    boolean isEventLoggerEnabled() {
        SdkLogger.log("QAConfig | EventLogger config enable: " + this.eventLoggerEnabled, LogSeverity.DEBUG);
        return eventLoggerEnabled;
    }

    LoggerConfig getEventLoggerConfig() {
        SdkLogger.log("QAConfig | EventLogger config: " + this.eventLoggerConfig.toString(), LogSeverity.DEBUG);
        return eventLoggerConfig;
    }

    boolean isRetryEnabled() {
        SdkLogger.log("QAConfig | Retry config enable: " + this.retryEnabled, LogSeverity.DEBUG);
        return retryEnabled;
    }

    RetryConfig getRetryConfig() {
        SdkLogger.log("QAConfig | Retry config: " + this.retryConfig.toString(), LogSeverity.DEBUG);
        return retryConfig;
    }
}
