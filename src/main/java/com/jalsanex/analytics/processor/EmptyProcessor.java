/*
 * A Processor whose process call only writes a debug log line and does nothing else.
 */
package com.jalsanex.analytics.processor;

import com.jalsanex.analytics.logging.Logger;

public class EmptyProcessor implements Processor {
    @Override
    public void process() {
        Logger.debug("EmptyProcessor | process");
    }
}
