/*
 * Static logging front end: log forwards a message to the installed LogSink method for its
 * severity. Nothing is logged when no sink is set or the mode is DISABLE_LOGGING.
 */
package com.jalsanex.nebulacxsdk;

class SdkLogger {

    private static SdkMode level = SdkMode.DISABLE_LOGGING;
    private static LogSink sink;

    static void setup(LogSink logSink, SdkMode logLevel) {
        level = logLevel;
        sink = logSink;
    }

    static SdkMode getLevel() {
        return level;
    }

    public static void log(String logMsg, LogSeverity severity) {
        // PRODUCTION and DEBUG both pass this check, so severity alone picks the sink method;
        // before setup runs, nothing is logged.
        if (sink == null || level == SdkMode.DISABLE_LOGGING) return;

        switch (severity) {
            case ERROR:
                sink.error(logMsg);
                break;
            case WARNING:
                sink.warning(logMsg);
                break;
            case INFO:
                sink.info(logMsg);
                break;
            case DEBUG:
                sink.debug(logMsg);
                break;
        }
    }

}
