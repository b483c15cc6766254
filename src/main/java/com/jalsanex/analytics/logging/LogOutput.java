/*
 * Contract for where log text goes: Logger forwards each enabled debug, warn or error call to one
 * implementation.
 */
package com.jalsanex.analytics.logging;

public interface LogOutput {

    void debug(String message);
    void warn(String message);
    void error(String message);
}
