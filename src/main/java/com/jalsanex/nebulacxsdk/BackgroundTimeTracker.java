/*
 * Reacts to app foreground and background changes by storing the wall-clock time as the session
 * start or end in NebulaPrefs. It then logs a moved-to-foreground or moved-to-background event
 * that records whether a form is visible and whether an alert dialog is showing. It needs an
 * EventLoggerService registered in the ServiceLocator under that key.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.MovedToBackgroundEvent;
import com.jalsanex.nebula.event.MovedToForegroundEvent;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.SdkEvent;

class BackgroundTimeTracker implements BackgroundService.BackgroundListener {

    @Override
    public void onBecameForeground() {
        long time = System.currentTimeMillis();
        SdkLogger.log("BackgroundTimeTracker | onBecameForeground | Time: " + time, LogSeverity.DEBUG);

        NebulaPrefs.setSessionStartTime(time);

        EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.get("EventLoggerService");
        SdkEvent event = new MovedToForegroundEvent(NebulaPrefs.isFormVisible(), AlertDialogManager.getInstance().isDisplaying());
        // A new DeviceStatsProvider is attached as the invitation source before the event is built
        // and logged.
        event.setInvitationSource(new DeviceStatsProvider());
        eventLogger.logEvent(EventBuilder.build(event));
    }

    @Override
    public void onBecameBackground() {
        long time = System.currentTimeMillis();
        SdkLogger.log("BackgroundTimeTracker | onBecameBackground | Time: " + time, LogSeverity.DEBUG);

        NebulaPrefs.setSessionEndTime(time);

        EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.get("EventLoggerService");
        SdkEvent event = new MovedToBackgroundEvent(NebulaPrefs.isFormVisible(), AlertDialogManager.getInstance().isDisplaying());
        event.setInvitationSource(new DeviceStatsProvider());
        eventLogger.logEvent(EventBuilder.build(event));
    }
}
