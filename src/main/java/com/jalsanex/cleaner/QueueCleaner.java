/*
 * Removes a batch of events from an EventQueue by logging the batch size and then handing the
 * whole list to the queue in one call.
 */
package com.jalsanex.cleaner;

import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.queue.EventQueue;

import java.util.List;

public class QueueCleaner implements DataCleaner {
    private EventQueue queue;

    public QueueCleaner(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void removeData(List<JsonEvent> data) {
        // data must be non-null, because its size is read before the queue ever sees the list.
        Logger.debug("QueueCleaner | removeData | Remove events from queue. Size = " + data.size());
        this.queue.removeEvents(data);
    }
}
