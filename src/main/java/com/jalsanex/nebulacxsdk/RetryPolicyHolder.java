package com.jalsanex.nebulacxsdk;

/**
 * The retry policy a pooled web view loads its form under: the retry config of the
 * stored server config.
 */
class RetryPolicyHolder {

    RetryConfig getRetryConfig() {
        // Read from prefs on every call, so a newly stored config applies at once.
        return NebulaPrefs.getSdkConfig().getRetryConfig();
    }
}
