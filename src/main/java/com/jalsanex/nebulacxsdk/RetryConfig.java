/*
 * Attempt counts and per-attempt timeouts for preloading and for showing forms. Instances are made
 * only through the nested Builder, since the constructor and setters are private. FormLoader uses
 * the preload count to size its RetrySchedule and the preload timeout to bound each load attempt's
 * wait.
 */
package com.jalsanex.nebulacxsdk;

class RetryConfig {
    private int preloadRetriesCount;
    private long preloadRetriesTimeout;
    private int showRetriesCount;
    private long showRetriesTimeout;

    private RetryConfig() {
    }

    int getPreloadRetriesCount() {
        return preloadRetriesCount;
    }

    private void setPreloadRetriesCount(int preloadRetriesCount) {
        this.preloadRetriesCount = preloadRetriesCount;
    }

    long getPreloadRetriesTimeout() {
        return preloadRetriesTimeout;
    }

    private void setPreloadRetriesTimeout(long preloadRetriesTimeout) {
        this.preloadRetriesTimeout = preloadRetriesTimeout;
    }

    int getShowRetriesCount() {
        return showRetriesCount;
    }

    private void setShowRetriesCount(int showRetriesCount) {
        this.showRetriesCount = showRetriesCount;
    }

    long getShowRetriesTimeout() {
        return showRetriesTimeout;
    }

    private void setShowRetriesTimeout(long showRetriesTimeout) {
        this.showRetriesTimeout = showRetriesTimeout;
    }

    @Override
    public String toString() {
        return "RetryConfig{" +
                "preloadRetiesCount=" + preloadRetriesCount +
                ", preloadRetiesTimeout=" + preloadRetriesTimeout +
                ", showRetiesCount=" + showRetriesCount +
                ", showRetiesTimeout=" + showRetriesTimeout +
                '}';
    }

    static class Builder {
        private int preloadRetriesCount;
        private long preloadRetriesTimeout;
        private int showRetriesCount;
        private long showRetriesTimeout;

        /**
         * Defaults apply to any value not overridden: 5 preload attempts, 3 * 5 * 1000 = 15000 ms
         * per preload attempt, 1 show attempt and 30 * 1000 = 30000 for showing.
         */
        Builder() {
            this.preloadRetriesCount = 5;
            this.preloadRetriesTimeout = 3 * 5 * 1000; // 15 sec
            this.showRetriesCount = 1;
            this.showRetriesTimeout = 30 * 1000; // 30 sec
        }

        /**
         * No range check is made: a count of 0 gives an empty RetrySchedule, so loading fails at
         * once, and a negative count throws when the schedule's array is created.
         */
        public Builder withPreloadRetriesCount(int internalRetiesCount) {
            this.preloadRetriesCount = internalRetiesCount;
            return this;
        }

        /**
         * Passed to Timer.schedule as each load attempt's wait in milliseconds; a negative value
         * makes Timer.schedule throw IllegalArgumentException.
         */
        public Builder withPreloadRetriesTimeout(long internalRetiesTimeout) {
            this.preloadRetriesTimeout = internalRetiesTimeout;
            return this;
        }

        public Builder withShowRetriesCount(int externalRetiesCount) {
            this.showRetriesCount = externalRetiesCount;
            return this;
        }

        public Builder withShowRetriesTimeout(long externalRetiesTimeout) {
            this.showRetriesTimeout = externalRetiesTimeout;
            return this;
        }

        /**
         * Copies the builder's current values into a new RetryConfig, so changing the builder
         * afterwards does not affect configs already built.
         */
        public RetryConfig build() {
            RetryConfig retryConfig = new RetryConfig();
            retryConfig.setPreloadRetriesCount(preloadRetriesCount);
            retryConfig.setPreloadRetriesTimeout(preloadRetriesTimeout);
            retryConfig.setShowRetriesCount(showRetriesCount);
            retryConfig.setShowRetriesTimeout(showRetriesTimeout);
            return retryConfig;
        }
    }
}
