/*
 * Result of a send: onSuccess with the events handled, or onFailure with none.
 */
package com.jalsanex.analytics.sender;

import com.jalsanex.nebula.event.JsonEvent;

import java.util.List;

public interface SendCallback {

    void onSuccess(List<JsonEvent> events);
    void onFailure();
}
