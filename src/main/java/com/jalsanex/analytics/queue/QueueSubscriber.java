/*
 * Callback that EventQueue calls with its event list after each addition or removal.
 */
package com.jalsanex.analytics.queue;

import com.jalsanex.nebula.event.JsonEvent;

import java.util.List;

public interface QueueSubscriber {

    void onEventsChanged(List<JsonEvent> events);
}
