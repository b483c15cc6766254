package com.jalsanex.nebulacxsdk;

/**
 * The retry policy a pooled web view loads its form under; its info is the retry config of the
 * stored server config.
 */
class RetryPolicyHolder {

    RetryConfig getInfo() {
        return NebulaPrefs.getSdkConfig().getRetryConfig();
    }
}
