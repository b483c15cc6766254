/*
 * Runs the logger's upload path against a stub collector that first refuses every request, then
 * accepts them. An EventLogger is built with a 200 ms send timer, a 5-event queue and 2-event
 * batches, then handed the collector's URL, and five logged events fill the queue and land in the
 * Events table. While the collector is down, the test waits for more than three refused requests
 * and checks that all five rows remain. Once it is up, the test waits for the table to empty and
 * checks the batches the collector received. Disabling the logger at the end stops its timers
 * before the collector is stopped.
 */
package com.jalsanex.nebula;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalsanex.config.LoggerConfig;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.SetCustomParamEvent;
import com.jalsanex.storage.EventLoggerDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.EventCollectorServer;

import static com.milalor.tigoshop.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stored events are uploaded to the collector in batches and removed once it takes them. */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedEventsAreUploadedInBatchesAndRemovedOnlyWhenTheCollectorTakesThem() throws Exception {
        EventCollectorServer collector = new EventCollectorServer();
        collector.start();
        // Down before any event is logged, so every send run fails until the switch at the end of
        // the first phase.
        collector.setDown(true);
        LoggerConfig.Builder builder = new LoggerConfig.Builder()
                .withSendTimerTime(200).withSizeEventsQueue(5).withSendEventsCount(2);
        // as the SDK joins it: built with a config without url, then given the server's, same interval
        EventLogger logger = new EventLogger(context, builder.build());
        logger.setConfig(context, builder.withLoggerUrl(collector.url() + "/track").build());
        // The fifth event fills the 5-event queue, which moves all five into the Events table at
        // once.
        for (int i = 0; i < 5; i++) {
            logger.logEvent(EventBuilder.build(new SetCustomParamEvent("p" + i)));
        }

        // a run sends 3 batches; a 4th refused request means the next run still found the events
        waitFor(() -> collector.refused() > 3);
        // Refused batches must leave their rows in place.
        assertEquals(5, storedCount());

        collector.setDown(false);
        waitFor(() -> storedCount() == 0);
        List<Integer> sizes = new ArrayList<>();
        List<String> params = new ArrayList<>();
        for (JSONArray batch : collector.batches()) {
            sizes.add(batch.length());
            for (int i = 0; i < batch.length(); i++) {
                JSONObject event = batch.getJSONObject(i);
                assertEquals("neb_mbSDK_android_setCustomParam", event.getString("event_name"));
                assertEquals("unknown_user_id", event.getString("user_id"));
                assertTrue(event.getLong("event_timestamp_epoch") > 0);
                params.add(event.getString("nebula_param_name"));
            }
        }
        // Both lists are sorted because the order of the batches is not checked. Five events at
        // two per batch give sizes 2, 2 and 1, which sort to 1, 2, 2.
        Collections.sort(sizes);
        Collections.sort(params);
        assertEquals(Arrays.asList(1, 2, 2), sizes);
        assertEquals(Arrays.asList("p0", "p1", "p2", "p3", "p4"), params);

        logger.setConfig(context, builder.withEnabled(false).build());
        collector.stop();
    }

    private long storedCount() {
        try (EventLoggerDbHelper helper = new EventLoggerDbHelper(context)) {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Events");
        }
    }
}
