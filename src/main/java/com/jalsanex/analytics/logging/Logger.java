/*
 * Static front for all logging: messages go to the current sink only while enabled is set.
 */
package com.jalsanex.analytics.logging;

public class Logger {

    /**
     * Starts as a SilentLogger so sink is never null; setSink keeps the old sink when given null.
     */
    private static LogOutput sink = new SilentLogger();
    /**
     * False by default, so nothing is written until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void setSink(LogOutput sink) {
        if (sink != null) {
            Logger.sink = sink;
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String message) {
        if (enabled) {
            sink.debug(message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            sink.warn(message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            sink.error(message);
        }
    }
}
