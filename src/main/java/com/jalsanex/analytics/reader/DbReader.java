/*
 * Reads every stored event from the repository with a select-all query and sets no limit on how
 * many are returned.
 */
package com.jalsanex.analytics.reader;

import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.storage.Repository;
import com.jalsanex.storage.sqlite.SelectAllQuery;

import java.util.List;

public class DbReader implements DataReader {

    private Repository<JsonEvent> store;

    public DbReader(Repository<JsonEvent> store) {
        this.store = store;
    }

    @Override
    public List<JsonEvent> read() {
        return store.query(new SelectAllQuery());
    }
}
