/*
 * Saves events into the repository and always reports onSuccess with the events that were stored.
 */
package com.jalsanex.analytics.sender;

import com.jalsanex.analytics.Config;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.exception.StorageException;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.storage.Repository;
import com.jalsanex.storage.sqlite.DeleteOldestQuery;

import java.util.ArrayList;
import java.util.List;

public class DbSender implements DataSender {

    private Repository<JsonEvent> store;

    public DbSender(Repository<JsonEvent> store) {
        this.store = store;
    }

    @Override
    public void send(List<JsonEvent> data, SendCallback callback) {
        Logger.debug("DbSender | sendData | Send data");
        List<JsonEvent> storedEvents = new ArrayList<>();

        // Deletes the oldest rows first so the store ends within the configured limit; for
        // example, 95 stored, 10 new and a limit of 100 give an overflow of 5, and the 5 oldest
        // rows are removed before adding.
        int dbOverflow = store.size() + data.size() - Config.getInstance().getDbLimit();
        if (dbOverflow > 0) {
            store.execute(new DeleteOldestQuery(dbOverflow));
        }

        for (JsonEvent event : data) {
            try {
                // Adds each event to the store; a StorageException is logged and leaves that event
                // out of the callback list.
                store.add(event);
                storedEvents.add(event);
            } catch (StorageException e) {
                Logger.error(e.getMessage());
            }
        }
        // An empty list is passed when every add failed.
        callback.onSuccess(storedEvents);
    }
}
