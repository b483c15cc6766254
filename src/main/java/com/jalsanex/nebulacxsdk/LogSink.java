/*
 * Output target for SdkLogger, with one method per LogSeverity level.
 */
package com.jalsanex.nebulacxsdk;

interface LogSink {
    void debug(String message);
    void info(String message);
    void warning(String message);
    void error(String message);
}
