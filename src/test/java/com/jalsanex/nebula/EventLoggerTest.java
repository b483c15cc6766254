package com.jalsanex.nebula;

import android.content.Context;
import android.database.Cursor;

import com.jalsanex.config.LoggerConfig;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.nebula.event.SetCustomParamEvent;
import com.jalsanex.storage.EventLoggerDbHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Logged events reach the Events table (real SQLite) when the queue fills or the drop timer fires;
 * the table keeps the newest within its limit.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fullQueueIsStoredAndTableKeepsTheNewestWithinTheDbLimit() throws Exception {
        // A queue of 3 is stored at its third event, and the table keeps at most 4 rows.
        EventLogger logger = new EventLogger(context, new LoggerConfig.Builder()
                .withSizeEventsQueue(3).withSizeEventsDB(4).build());
        log(logger, "p0", "p1", "p2");
        assertEquals(Arrays.asList("p0", "p1", "p2"), stored());

        log(logger, "p3", "p4", "p5");
        // After the second store the table would hold six rows, over its limit of 4, so p0 and p1,
        // the oldest, are dropped.
        assertEquals(Arrays.asList("p2", "p3", "p4", "p5"), stored());

        // a disabled config stores nothing (and stops this logger's timers)
        logger.setConfig(context, new LoggerConfig.Builder().withSizeEventsQueue(1).withEnabled(false).build());
        // With a queue of 1, p6 would be stored at once if the logger were still enabled.
        log(logger, "p6");
        assertEquals(Arrays.asList("p2", "p3", "p4", "p5"), stored());
    }

    @Test
    public void dropTimerStoresQueuedEvents() throws Exception {
        // a second logger with the same interval as the last config must still start its own timer
        LoggerConfig config = new LoggerConfig.Builder().withDropQueueToDbTimerTime(100).build();
        EventLogger first = new EventLogger(context, config);
        EventLogger logger = new EventLogger(context, config);
        log(logger, "p0", "p1");
        // Polls for up to 5 seconds on the 100 ms timer rather than sleeping a fixed time, so a
        // slow run does not fail.
        for (long end = System.currentTimeMillis() + 5000; stored().size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("p0", "p1"), stored());
        // Both loggers are disabled so their timers stop once the test ends.
        LoggerConfig disabled = new LoggerConfig.Builder().withEnabled(false).build();
        first.setConfig(context, disabled);
        logger.setConfig(context, disabled);
    }

    @Test
    public void anEventTheTableCannotTakeStaysQueued() throws Exception {
        EventLogger logger = new EventLogger(context, new LoggerConfig.Builder().withSizeEventsQueue(2).build());
        log(logger, "p0");
        // an event without a source can't be stored: it stays queued, so p1 fills the queue again
        logger.logEvent(new JsonEvent(null));
        log(logger, "p1");
        // With a queue of 2, p0 and the sourceless event cause a store that takes only p0. That
        // event and p1 then fill the queue again, and p1 is stored.
        assertEquals(Arrays.asList("p0", "p1"), stored());
        // Disabling stops this logger's timers.
        logger.setConfig(context, new LoggerConfig.Builder().withEnabled(false).build());
    }

    private static void log(EventLogger logger, String... params) {
        for (String param : params) {
            // Each event carries its name as nebula_param_name, which stored() reads back.
            logger.logEvent(EventBuilder.build(new SetCustomParamEvent(param)));
        }
    }

    /** nebula_param_name of each stored event, oldest first. */
    private List<String> stored() throws Exception {
        List<String> names = new ArrayList<>();
        try (EventLoggerDbHelper helper = new EventLoggerDbHelper(context);
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT event_data FROM Events ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                names.add(new JSONObject(cursor.getString(0)).getString("nebula_param_name"));
            }
        }
        return names;
    }
}
