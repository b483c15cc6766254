/*
 * TimerTask that calls its captured Processor's process method each time its Timer fires, on that
 * Timer's thread, logging each run.
 */
package com.jalsanex.timer;

import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.processor.Processor;

import java.util.TimerTask;

class DataProcessTask extends TimerTask {

    private Processor processor;

    DataProcessTask(Processor processor) {
        this.processor = processor;
    }

    /**
     Runs the processor when the timer fires
     */
    @Override
    public void run() {
        Logger.debug("DataProcessTask | run | Executing timer.");
        processor.process();
    }
}
