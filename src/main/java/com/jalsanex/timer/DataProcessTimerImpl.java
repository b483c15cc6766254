/*
 * DataProcessTimer backed by java.util.Timer that wraps the current processor in a new
 * DataProcessTask on every start call. Timer and processor are created lazily, with an
 * EmptyProcessor when none was set.
 */
package com.jalsanex.timer;

import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.processor.EmptyProcessor;
import com.jalsanex.analytics.processor.Processor;

import java.util.Timer;

public class DataProcessTimerImpl implements DataProcessTimer {

    protected Timer timer;
    protected Processor processor;

    protected Timer getTimer() {
        if(timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    protected Processor getProcessor() {
        if(processor == null) {
            processor = new EmptyProcessor();
        }
        return processor;
    }

    @Override
    public void setProcessor(Processor processor) {
        this.processor = processor;
    }

    @Override
    public void startPeriodic(long delay, long interval) {
        Logger.debug("DataProcessTimerImpl | start | Start timer. Time: " + delay + " milliseconds. Interval: " + interval + " milliseconds");
        getTimer().schedule(new DataProcessTask(getProcessor()), delay, interval);
    }

    @Override
    public void startOnce(long scheduleTime) {
        Logger.debug("DataProcessTimerImpl | start | Start timer. Time: " + scheduleTime + " milliseconds");
        // The delay is in milliseconds, and the task runs only once.
        getTimer().schedule(new DataProcessTask(getProcessor()), scheduleTime);
    }

    /**
     Cancel current executing timer
     */
    @Override
    public void stop() {
        if (timer != null) {
            Logger.debug("DataProcessTimerImpl | cancel | Cancel timer");
            timer.cancel();
            // Cleared because a cancelled Timer rejects new tasks; the next start builds a fresh
            // one.
            timer = null;
        }
    }
}
