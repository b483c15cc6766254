/*
 * Copies events from the front of the queue, up to the configured maximum queue size, and leaves
 * the queue unchanged.
 */
package com.jalsanex.analytics.reader;

import com.jalsanex.analytics.Config;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.queue.EventQueue;

import java.util.ArrayList;
import java.util.List;

public class QueueReader implements DataReader {

    private EventQueue queue;

    public QueueReader(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public List<JsonEvent> read() {

        List<JsonEvent> events = new ArrayList<>();

        Logger.debug("QueueReader | getData | Get events from queue");

        // Caps the count at the limit; for example, 120 queued with a limit of 100 reads indexes 0
        // to 99. Null entries are skipped, so fewer may be returned.
        int eventsCount = queue.size() >= Config.getInstance().getMaxQueueSize() ?
                Config.getInstance().getMaxQueueSize() : queue.size();

        for (int i = 0; i < eventsCount; i++) {
            JsonEvent event = queue.getEvent(i);
            if (event != null) {
                events.add(event);
            }
        }

        return events;
    }
}
