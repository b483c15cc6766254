/*
 * Message levels that SdkLogger maps to the matching LogSink method.
 */
package com.jalsanex.nebulacxsdk;

enum LogSeverity {

    ERROR,

    WARNING,

    INFO,

    DEBUG

}
