/*
 * A LogOutput that discards every message; Logger uses it as the sink until another is set.
 */
package com.jalsanex.analytics.logging;

public class SilentLogger implements LogOutput {

    @Override
    public void debug(String message) {
        // do nothing
    }

    @Override
    public void warn(String message) {
        // do nothing
    }

    @Override
    public void error(String message) {
        // do nothing
    }
}
