/*
 * Source of events for a processor; read returns the events to send next.
 */
package com.jalsanex.analytics.reader;

import com.jalsanex.nebula.event.JsonEvent;

import java.util.List;

public interface DataReader {

    List<JsonEvent> read();
}
