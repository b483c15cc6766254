/*
 * Holds the settings for event logging: two timer periods, queue and database caps, a send batch
 * size, an on/off switch and a target url. Instances come only from the nested Builder, whose
 * build() copies each builder field onto a new instance through private setters. After that only
 * getters are public, so the values can't be changed through the public API. Nothing is checked on
 * the way, so zero, negative or null values reach callers exactly as given.
 */
package com.jalsanex.config;

public class LoggerConfig {
    private int sendTimerTime;
    /**
     * The queue cap is separate from the database cap below; with the defaults, the queue holds 20
     * events and the database 100000.
     */
    private int sizeEventsQueue;
    private int sizeEventsDB;
    /**
     * With the defaults, a database cap of 100000 equals 400 send batches of 250 events.
     */
    private int sendEventsCount;
    private int dropQueueToDbTimerTime;
    private String loggerUrl;
    private boolean enabled;

    /**
     * The constructor is private, so an instance exists only after Builder.build() has filled
     * every field.
     */
    private LoggerConfig() {}

    public int getSendTimerTime() {
        return sendTimerTime;
    }

    public int getDropQueueToDbTimerTime() {
        return dropQueueToDbTimerTime;
    }

    public int getSizeEventsQueue() {
        return sizeEventsQueue;
    }

    public int getSizeEventsDB() {
        return sizeEventsDB;
    }

    public int getSendEventsCount() {
        return sendEventsCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLoggerUrl() {
        return loggerUrl;
    }

    private void setSendTimerTime(int sendTimerTime) {
        this.sendTimerTime = sendTimerTime;
    }

    private void setDropQueueToDbTimerTime(int dropQueueToDbTimerTime) {
        this.dropQueueToDbTimerTime = dropQueueToDbTimerTime;
    }

    private void setSizeEventsQueue(int sizeEventsQueue) {
        this.sizeEventsQueue = sizeEventsQueue;
    }

    private void setSizeEventsDB(int sizeEventsDB) {
        this.sizeEventsDB = sizeEventsDB;
    }

    private void setSendEventsCount(int sendEventsCount) {
        this.sendEventsCount = sendEventsCount;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setLoggerUrl(String loggerUrl) {
        this.loggerUrl = loggerUrl;
    }

    @Override
    public String toString() {
        // loggerUrl is left out, and enabled is printed under the key isEnable, so this output
        // never shows the url.
        return "LoggerConfig{" +
                "sendTimerTime=" + sendTimerTime +
                ", dropQueueToDbTimerTime=" + dropQueueToDbTimerTime +
                ", sizeEventsQueue=" + sizeEventsQueue +
                ", sizeEventsDB=" + sizeEventsDB +
                ", sendEventsCount=" + sendEventsCount +
                ", isEnable=" + enabled +
                '}';
    }

    /**
     * Defaults below apply to any field not set: a send timer of 900000 and a queue-to-DB drop
     * timer of 60000 (both milliseconds if read as Android timers), a queue size of 20, a DB size
     * of 100000, a batch of 250, logging enabled and no logger url.
     */
    public static class Builder {
        private int sendTimerTime = 900000;
        private int dropQueueToDbTimerTime = 60000;
        private int sizeEventsQueue = 20;
        private int sizeEventsDB = 100000;
        private int sendEventsCount = 250;
        /**
         * Null unless withLoggerUrl is called; getLoggerUrl callers must handle that.
         */
        private String loggerUrl = null;
        private boolean enabled = true;

        /**
         * Each with* method returns the same builder so calls can chain, and if a field is set
         * twice only the last value is kept.
         */
        public Builder withSendTimerTime(int sendTimerTime) {
            this.sendTimerTime = sendTimerTime;
            return this;
        }

        public Builder withDropQueueToDbTimerTime(int dropQueueToDbTimerTime) {
            this.dropQueueToDbTimerTime = dropQueueToDbTimerTime;
            return this;
        }

        public Builder withSizeEventsQueue(int sizeEventsQueue) {
            this.sizeEventsQueue = sizeEventsQueue;
            return this;
        }

        public Builder withSizeEventsDB(int sizeEventsDB) {
            this.sizeEventsDB = sizeEventsDB;
            return this;
        }

        public Builder withSendEventsCount(int sendEventsCount) {
            this.sendEventsCount = sendEventsCount;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder withLoggerUrl(String loggerUrl) {
            this.loggerUrl = loggerUrl;
            return this;
        }

        /**
         * Each call creates a new LoggerConfig, so one builder can produce several configs, and
         * later with* calls don't alter configs already built.
         */
        public LoggerConfig build() {
            LoggerConfig config = new LoggerConfig();
            config.setSendTimerTime(sendTimerTime);
            config.setDropQueueToDbTimerTime(dropQueueToDbTimerTime);
            config.setSizeEventsQueue(sizeEventsQueue);
            config.setSizeEventsDB(sizeEventsDB);
            config.setSendEventsCount(sendEventsCount);
            config.setEnabled(enabled);
            config.setLoggerUrl(loggerUrl);

            return config;
        }
    }

}
