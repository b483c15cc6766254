package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.MovedToBackgroundEvent;
import com.jalsanex.nebula.event.MovedToForegroundEvent;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.SdkEvent;

/**
 * Records the times of background and foreground transitions and logs an event for each, along
 * with the current form and invite open flags.
 */
class BackgroundTimeTracker implements BackgroundService.BackgroundListener {

    @Override
    public void onBecameForeground() {
        long time = System.currentTimeMillis();
        SdkLogger.log("BackgroundTimeTracker | onBecameForeground | Time: " + time, LogSeverity.DEBUG);

        NebulaPrefs.setForegroundTimestamp(time);

        EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.getService("EventLoggerService");
        SdkEvent event = new MovedToForegroundEvent(NebulaPrefs.getFormOpen(), NebulaPrefs.getInviteOpen());
        event.setUserIdProvider(new DeviceStatsProvider());
        eventLogger.logEvent(EventBuilder.build(event));
    }

    @Override
    public void onBecameBackground() {
        long time = System.currentTimeMillis();
        SdkLogger.log("BackgroundTimeTracker | onBecameBackground | Time: " + time, LogSeverity.DEBUG);

        NebulaPrefs.setBackgroundTimestamp(time);

        EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.getService("EventLoggerService");
        SdkEvent event = new MovedToBackgroundEvent(NebulaPrefs.getFormOpen(), NebulaPrefs.getInviteOpen());
        event.setUserIdProvider(new DeviceStatsProvider());
        eventLogger.logEvent(EventBuilder.build(event));
    }
}
