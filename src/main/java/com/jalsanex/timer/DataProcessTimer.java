/*
 * Contract for running a Processor once or periodically, and for stopping it.
 */
package com.jalsanex.timer;

import com.jalsanex.analytics.processor.Processor;

public interface DataProcessTimer {

    void setProcessor(Processor processor);

    void startPeriodic(long delay, long interval);

    void startOnce(long scheduleTime);

    void stop();

}
