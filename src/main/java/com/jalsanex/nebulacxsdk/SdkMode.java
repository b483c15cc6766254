/*
 * Logging mode: DISABLE_LOGGING silences SdkLogger, and only DEBUG turns on the event library's
 * logcat output.
 */
package com.jalsanex.nebulacxsdk;

public enum SdkMode {
    DEBUG,
    PRODUCTION,
    DISABLE_LOGGING
}
