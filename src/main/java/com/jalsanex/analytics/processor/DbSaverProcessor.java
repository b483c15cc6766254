/*
 * Reads every event from the reader and passes them all to the sender in one call on the calling
 * thread. On success the cleaner removes the events the sender reports; on failure nothing is
 * removed, so the events remain for a later run. Unlike CooladataProcessor it has no busy flag,
 * network check or batching, and it calls send even when the read returns no events.
 */
package com.jalsanex.analytics.processor;

import com.jalsanex.cleaner.DataCleaner;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.reader.DataReader;
import com.jalsanex.analytics.sender.DataSender;
import com.jalsanex.analytics.sender.SendCallback;

import java.util.List;

public class DbSaverProcessor implements Processor {

    private DataReader reader;
    private DataSender sender;
    private DataCleaner cleaner;

    public DbSaverProcessor(DataReader reader, DataSender sender, DataCleaner cleaner) {
        this.reader = reader;
        this.sender = sender;
        this.cleaner = cleaner;
    }

    @Override
    public void process() {
        Logger.debug("DbSaverProcessor | process | Process: getting data");
        final List<JsonEvent> data = reader.read();
        Logger.debug("DbSaverProcessor | process | Data size: " + data.size());
        Logger.debug("DbSaverProcessor | process | Process: sending data");
        sender.send(data, new SendCallback() {
            @Override
            public void onSuccess(List<JsonEvent> events) {
                // Removes only the events passed to the callback; the rest stay queued.
                cleaner.removeData(events);
                Logger.debug("DbSaverProcessor | onRequestSuccess | Request success");
            }

            @Override
            public void onFailure() {
                Logger.debug("DbSaverProcessor | onRequestFail | Request fail");
            }
        });
        Logger.debug("DbSaverProcessor | process | Process: finished");
    }
}
