/*
 * Contract for discarding a given batch of events from some backing store.
 */
package com.jalsanex.cleaner;

import com.jalsanex.nebula.event.JsonEvent;

import java.util.List;

public interface DataCleaner {
    void removeData(List<JsonEvent> data);
}
