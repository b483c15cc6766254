/*
 * Removes a batch of events from a Repository by logging the batch size and then issuing one
 * remove call per event.
 */
package com.jalsanex.cleaner;

import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.storage.Repository;

import java.util.List;

public class DbCleaner implements DataCleaner{
    private Repository<JsonEvent> repository;

    public DbCleaner(Repository<JsonEvent> repository) {
        this.repository = repository;
    }

    @Override
    public void removeData(List<JsonEvent> data) {
        Logger.debug("DbCleaner | removeData | Remove events from queue. Size = " + data.size());
        // A batch of n events makes n separate repository calls, and whether an item matches a
        // stored row is decided by the repository.
        for (JsonEvent item : data) {
            repository.remove(item);
        }
    }
}
