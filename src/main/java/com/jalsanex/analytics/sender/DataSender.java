/*
 * Destination for a batch of events; send reports the result through the given callback.
 */
package com.jalsanex.analytics.sender;

import com.jalsanex.nebula.event.JsonEvent;

import java.util.List;

public interface DataSender {

    void send(List<JsonEvent> data, SendCallback callback);
}
