/*
 * Keeps events in memory in arrival order and tells every subscriber after each addition or
 * removal. All methods lock on the queue instance, and subscribers run inside notifySubscribers on
 * the thread that changed the queue, still holding that lock.
 */
package com.jalsanex.analytics.queue;

import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventQueue {

    private List<QueueSubscriber> subscribers = new ArrayList<>();
    private List<JsonEvent> events = new ArrayList<>();

    /**
     * A null event is logged and dropped without notifying subscribers.
     */
    public synchronized void addEvent(JsonEvent event) {
        if (event == null) {
            Logger.error("EventQueue | addEvent | Event is NULL");
            return;
        }
        Logger.debug("EventQueue | addEvent | Add event - " + event.toString());
        this.events.add(event);
        notifySubscribers();
    }

    public synchronized JsonEvent getEvent(int index) {
        Logger.debug("EventQueue | getEvent | Get event");
        // An index outside 0 to size minus one throws IndexOutOfBoundsException from the list.
        return events.get(index);
    }

    public synchronized void removeEvents(List<JsonEvent> eventsToRemove) {
        Logger.debug("EventQueue | removeEvents | Remove events list");
        // removeAll drops every element equal to one in eventsToRemove, and subscribers are
        // notified even when nothing matched.
        events.removeAll(eventsToRemove);
        notifySubscribers();
    }

    private synchronized List<JsonEvent> getEvents() {
        return events;
    }

    public synchronized int size() {
        return events.size();
    }

    public synchronized void addSubscriber(QueueSubscriber subscriber) {
        Logger.debug("EventQueue | addSubscriber | Add subscriber");
        this.subscribers.add(subscriber);
    }

    public synchronized void notifySubscribers() {
        Logger.debug("EventQueue | notifySubscribers | Notify subscribers");
        for (QueueSubscriber subscriber: getSubscribers()) {
            Logger.debug("EventQueue | notifySubscribers | Notify: " + subscriber.getClass().getName());
            // Passes the queue's own list, not a copy, so a subscriber reads its current contents.
            subscriber.onEventsChanged(getEvents());
        }
    }

    private synchronized List<QueueSubscriber> getSubscribers() {
        return subscribers;
    }
}
