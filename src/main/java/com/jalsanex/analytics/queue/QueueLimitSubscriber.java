/*
 * Triggers the processor whenever a change leaves the queue at or above the configured maximum
 * size.
 */
package com.jalsanex.analytics.queue;

import com.jalsanex.analytics.Config;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.processor.Processor;

import java.util.List;

public class QueueLimitSubscriber implements QueueSubscriber {

    private Processor processor;

    public QueueLimitSubscriber(Processor processor) {
        this.processor = processor;
    }

    @Override
    public void onEventsChanged(List<JsonEvent> events) {
        Logger.debug("QueueLimitSubscriber | update | Queue size - " + events.size());
        int queueSizeLimit = Config.getInstance().getMaxQueueSize();
        // Also fires after a removal, so a queue still at the limit after cleaning triggers
        // another run; for example, with a limit of 100, a size of 100 triggers and 99 does not.
        if (events.size() >= queueSizeLimit) {
            Logger.debug("QueueLimitSubscriber | update | Queue size equals or bigger than MAX value - " + queueSizeLimit);
            processor.process();
        }
    }
}
