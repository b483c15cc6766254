/*
 * Collects JSON events in an in-memory queue, moves them into a SQLite-backed repository, and
 * uploads stored events to the configured logger url. The constructor registers the
 * ConnectivityManager with the NetworkMonitor singleton and then applies the config. setConfig can
 * be called again later. Events go from logEvent into the queue. The queue is drained into the
 * repository by a queue subscriber and by a periodic timer. Stored events are then read, sent and
 * cleaned by a periodic upload timer and by a one-shot timer started on each setConfig. The config
 * fields are static and shared by every instance. Timers, queue and repository belong to each
 * instance.
 */
package com.jalsanex.nebula;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jalsanex.analytics.Config;
import com.jalsanex.cleaner.DbCleaner;
import com.jalsanex.cleaner.QueueCleaner;
import com.jalsanex.config.LoggerConfig;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.exception.StorageException;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.processor.CooladataProcessor;
import com.jalsanex.analytics.processor.DbSaverProcessor;
import com.jalsanex.analytics.queue.EventQueue;
import com.jalsanex.analytics.queue.QueueLimitSubscriber;
import com.jalsanex.analytics.reader.DbReader;
import com.jalsanex.analytics.reader.QueueReader;
import com.jalsanex.analytics.sender.CooladataSender;
import com.jalsanex.analytics.sender.DbSender;
import com.jalsanex.storage.EventLoggerDbHelper;
import com.jalsanex.storage.Repository;
import com.jalsanex.storage.sqlite.EventMapper;
import com.jalsanex.storage.sqlite.EventRepository;
import com.jalsanex.timer.DataProcessTimer;
import com.jalsanex.timer.DataProcessTimerImpl;

public class EventLogger {

    private enum State {Initialize, NotInitialize}

    private DataProcessTimer dbToCooladataTimer;
    private DataProcessTimer dropQueueToDbTimer;
    private Repository<JsonEvent> repository;

    /**
     * Becomes Initialize only when setConfig runs to its end. A null config or a repository
     * failure leaves it as it was, so logEvent keeps dropping events.
     */
    private State state = State.NotInitialize;
    private EventQueue queue;

    /**
     * Holds the config that was current before the latest setConfig call. The timer methods
     * compare it with config to decide whether a running timer may be kept.
     */
    private static LoggerConfig previousConfig;
    /**
     * Static, so logEvent and the timer methods read whichever config any instance set last, or
     * the one built by getDefaultConfig.
     */
    private static LoggerConfig config;

    public EventLogger(Context context, LoggerConfig config) {
        // Runs before setConfig so the shared NetworkMonitor has a manager to query from the
        // start.
        initNetworkMonitor(context);
        setConfig(context, config);
    }

    private void initNetworkMonitor(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitor.getInstance().setConnectivityManager(connectivityManager);
    }

    public void logEvent(JsonEvent event) {
        if (state == State.NotInitialize) {
            Logger.error("EventLogger | setConfig | EventLogger didn't initialized");
            return;
        }

        // Checked on every call, so a later setConfig with a disabled config stops new events even
        // though the queue is kept.
        if (!config.isEnabled()) {
            Logger.error("EventLogger | logEvent | EventLogger disabled");
            return;
        }

        queue.addEvent(event);
    }

    /**
     * May be called again to reconfigure; repository and queue are created once and kept, while
     * timers restart only when their intervals (or the send url) change.
     */
    public void setConfig(Context context, LoggerConfig config) {
        Logger.debug("EventLogger | setConfig");

        if (config == null) {
            Logger.error("EventLogger | setConfig | Invalid config.");
            return;
        }

        // On the first call this is null, unless getDefaultConfig already stored a default, in
        // which case that default becomes previousConfig.
        previousConfig = EventLogger.config;
        EventLogger.config = config;
        // Also publishes the config to the Config singleton.
        Config.getInstance().setLoggerConfig(config);

        Logger.debug("EventLogger | setConfig | Config: " + EventLogger.config.toString());

        if (EventLogger.config.isEnabled()) {
            // Built once. On StorageException the method returns before the queue, timers or state
            // are touched, and the next setConfig tries again because repository is still null.
            if (repository == null) {
                try {
                    EventLoggerDbHelper dbHelper = new EventLoggerDbHelper(context);
                    EventMapper eventMapper = new EventMapper();
                    repository = new EventRepository(dbHelper.getWritableDatabase(), eventMapper);
                } catch (StorageException e) {
                    Logger.error("EventLogger | setConfig | REPOSITORY ERROR: " + e.getMessage());
                    return;
                }
            }

            // The queue is never replaced, so initQueue attaches its subscriber exactly once per
            // instance.
            if (queue == null) {
                Logger.debug("EventLogger | setConfig | Init QUEUE");
                queue = new EventQueue();
                initQueue();
            }

            // The queue-to-database timer runs whenever logging is enabled, whether or not a
            // logger url is set.
            createDropQueueToDbTimer();

            // Without a logger url nothing is uploaded; queued events still go
            // to the database.
            if (EventLogger.config.getLoggerUrl() != null) {
                Logger.debug("EventLogger | setConfig | Init COOLADATA");
                // The one-shot upload is started on every setConfig with a url, with no comparison
                // against the previous config.
                createInitTimer(EventLogger.config.getLoggerUrl(), repository);
                createDbToCooladataTimer(EventLogger.config.getLoggerUrl());
            } else {
                Logger.debug("EventLogger | setConfig | Maybe it's default config. LoggerUrl from config is NULL. Don't init COOLADATA");
                // Removing the url stops periodic uploads, but the queue-to-database timer keeps
                // running.
                if (dbToCooladataTimer != null) {
                    dbToCooladataTimer.stop();
                    dbToCooladataTimer = null;
                }
            }

        } else {

            // If logger disabled, so no need to run timers
            if (dbToCooladataTimer != null) {
                // Queue and repository are kept, so enabling logging again reuses them.
                dbToCooladataTimer.stop();
                dbToCooladataTimer = null;
            }

            if (dropQueueToDbTimer != null) {
                dropQueueToDbTimer.stop();
                dropQueueToDbTimer = null;
            }

            // Logger disabled, but still need to send data from db to coolData server
            createInitTimerWhenLoggerDisabled(context, config.getLoggerUrl());
        }

        // Reached by both the enabled and disabled paths.
        state = State.Initialize;
    }

    /**
     * If no config is set yet, builds a default one and stores it as the shared config, so later
     * calls and logEvent see it.
     */
    public static LoggerConfig getDefaultConfig() {
        if (config == null) {
            config = new LoggerConfig.Builder().build();
        }

        return config;
    }

    /**
     * Builds a read-send-clean processor over the given repository and runs it once with zero
     * delay. The timer reference is not kept, so no stop call can reach it.
     */
    private void createInitTimer(String loggerUrl, Repository<JsonEvent> repository) {
        if (loggerUrl == null || TextUtils.isEmpty(loggerUrl)) {
            Logger.debug("EventLogger | createInitTimer | Can't create Init Timer - loggerUrl is NULL or empty");
            return;
        }

        if (repository == null) {
            Logger.debug("EventLogger | createInitTimer | Can't create Init Timer - repository object is NULL");
            return;
        }

        CooladataSender sender = new CooladataSender(loggerUrl);
        DbReader reader = new DbReader(repository);
        DbCleaner cleaner = new DbCleaner(repository);
        CooladataProcessor processor = new CooladataProcessor(reader, sender, cleaner);
        DataProcessTimer initCooladataTimer = new DataProcessTimerImpl();
        initCooladataTimer.setProcessor(processor);
        initCooladataTimer.startOnce(0);
    }

    private void createDbToCooladataTimer(String loggerUrl) {
        // Only a timer this instance already runs is kept, and only while interval and url are
        // unchanged.
        if (previousConfig != null && dbToCooladataTimer != null) {
            // Example: previous and current send interval both 60000 with the same url, so the
            // timer is kept. Changing only the url restarts it. loggerUrl is non-null here because
            // setConfig checked it.
            if (previousConfig.getSendTimerTime() == config.getSendTimerTime() && loggerUrl.equals(previousConfig.getLoggerUrl())) {
                Logger.debug("EventLogger | createDbToCooladataTimer | Previous and current timer time are equals, so no need to restart timer.");
                return;
            }
        }

        Logger.debug("EventLogger | createDbToCooladataTimer | Restart timer with new settings");
        CooladataSender sender = new CooladataSender(loggerUrl);
        DbReader reader = new DbReader(repository);
        DbCleaner cleaner = new DbCleaner(repository);
        CooladataProcessor processor = new CooladataProcessor(reader, sender, cleaner);

        // The old timer is stopped before it is replaced, so two periodic uploads never run for
        // the same instance.
        if (dbToCooladataTimer != null) {
            dbToCooladataTimer.stop();
        }
        dbToCooladataTimer = new DataProcessTimerImpl();
        dbToCooladataTimer.setProcessor(processor);
        // The first run waits one full interval, the same as the period.
        dbToCooladataTimer.startPeriodic(config.getSendTimerTime(), config.getSendTimerTime());
    }

    /**
     * The subscriber wraps a processor that reads from the queue, writes through DbSender into the
     * repository, and cleans the queue afterwards.
     */
    private void initQueue() {
        DbSender sender = new DbSender(repository);
        QueueReader queueReader = new QueueReader(queue);
        QueueCleaner cleaner = new QueueCleaner(queue);
        DbSaverProcessor dbSaverProcessor = new DbSaverProcessor(queueReader, sender, cleaner);
        QueueLimitSubscriber subscriber = new QueueLimitSubscriber(dbSaverProcessor);
        queue.addSubscriber(subscriber);
    }

    private void createDropQueueToDbTimer() {
        if (previousConfig != null && dropQueueToDbTimer != null) {
            // Only the interval is compared, because this timer does not depend on the url.
            if (previousConfig.getDropQueueToDbTimerTime() == config.getDropQueueToDbTimerTime()) {
                Logger.debug("EventLogger | createDropQueueToDbTimer | Previous and current timer time are equals, so no need to restart timer.");
                return;
            }
        }

        Logger.debug("EventLogger | createDropQueueToDbTimer | Restart timer with new settings");

        DbSender sender = new DbSender(repository);
        QueueReader reader = new QueueReader(queue);
        QueueCleaner cleaner = new QueueCleaner(queue);
        DbSaverProcessor processor = new DbSaverProcessor(reader, sender, cleaner);

        if (dropQueueToDbTimer != null) {
            dropQueueToDbTimer.stop();
        }

        dropQueueToDbTimer = new DataProcessTimerImpl();
        dropQueueToDbTimer.setProcessor(processor);
        // Both the initial delay and the period come from the same config value.
        dropQueueToDbTimer.startPeriodic(config.getDropQueueToDbTimerTime(), config.getDropQueueToDbTimerTime());
    }

    private void createInitTimerWhenLoggerDisabled(Context context, String loggerUrl) {
        // A repository created here is used only for this timer and is not kept
        Repository<JsonEvent> repository = this.repository;
        if (repository == null) {
            try {
                EventLoggerDbHelper dbHelper = new EventLoggerDbHelper(context);
                EventMapper eventMapper = new EventMapper();
                repository = new EventRepository(dbHelper.getWritableDatabase(), eventMapper);
            } catch (StorageException e) {
                Logger.error("EventLogger | createInitTimerWhenLoggerDisable | REPOSITORY ERROR: " + e.getMessage());
                return;
            }
        }

        // With a null or empty url, createInitTimer logs and returns, so nothing is uploaded.
        createInitTimer(loggerUrl, repository);
    }
}
