/*
 * Sets up the event library's EventLogger and sends events to it off the calling thread. The
 * constructor routes the library's own logging to logcat and enables that logging only in DEBUG
 * mode. It also installs user-id and metadata providers built from services fetched from
 * ServiceLocator. logEvent and setConfig both need the logger built there, and they only warn if
 * it is missing.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;

import com.jalsanex.nebula.EventLogger;
import com.jalsanex.config.LoggerConfig;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.nebula.event.SdkEvent;
import com.jalsanex.analytics.logging.LogcatLogger;
import com.jalsanex.analytics.logging.Logger;

class EventLoggerService {

    private EventLogger eventLogger;

    EventLoggerService(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        Logger.setSink(new LogcatLogger());
        // Reads SdkLogger's level at construction, so SdkLogger.setup must run before this service
        // is built for DEBUG to take effect.
        Logger.setEnabled(SdkLogger.getLevel() == SdkMode.DEBUG);
        eventLogger = new EventLogger(context, new LoggerConfig.Builder().build());

        // Looked up by their registration names. The providers below keep these references, and
        // AppInfoProvider returns nulls for any that are absent.
        IdGeneratorService idGenerator = (IdGeneratorService) ServiceLocator.get("IdGeneratorService");
        DeviceDataService deviceData = (DeviceDataService) ServiceLocator.get("DeviceDataService");

        SdkEvent.setUserIdProvider(new DeviceIdProvider(deviceData));
        SdkEvent.setMetadataSource(new AppInfoProvider(deviceData, idGenerator));
    }

    void logEvent(JsonEvent event) {
        if (null != eventLogger) {
            // Each event starts a new thread, so events sent close together may reach EventLogger
            // in any order.
            new LogEventTask(event).start();
        } else {
            SdkLogger.log("EventLoggerService | logEvent | Can't send event. EventLogger not initialized", LogSeverity.WARNING);
        }

    }

    void setConfig(Context context, LoggerConfig config) {
        if (null != eventLogger) {
            eventLogger.setConfig(context, config);
        } else {
            SdkLogger.log("EventLoggerService | setConfig | Can't set config. EventLogger not initialized", LogSeverity.WARNING);
        }
    }

    /**
     * Thread that makes one logEvent call on the shared eventLogger and then ends.
     */
    private class LogEventTask extends Thread {

        private JsonEvent event;

        public LogEventTask(JsonEvent event) {
            this.event = event;
        }

        public void run() {
            eventLogger.logEvent(event);
        }
    }
}
