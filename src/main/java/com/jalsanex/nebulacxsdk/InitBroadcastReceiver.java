/*
 * Turns the ACTION_INIT broadcast that NebulaService sends after loading the server config into
 * SDK state and listener callbacks. An error extra selects the failure path, which resets the
 * state to NOT_INIT. Its absence selects the success path, which marks the SDK INIT, starts a
 * fresh session, evaluates invitation rules and arms an inactivity timer that later restarts init
 * through NebulaManager.startInit. Listener calls are posted to the main thread, and the shared
 * init listener is cleared after each one.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalsanex.nebula.event.InitCallbackEvent;
import com.jalsanex.nebula.event.ReinitEvent;
import com.jalsanex.nebula.event.SdkEvent;

/**
 * BroadcastReceiver implementation, Process init results
 */
class InitBroadcastReceiver extends BroadcastReceiver {
    public InitBroadcastReceiver() {
    }

    /**
     * Handle init result broadcast message
     *
     * @param context current Android use context
     * @param intent  Android use intent
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        SdkLogger.log("NebulaBroadcastReceiver | onReceive", LogSeverity.DEBUG);
        try {
            // Looked up once and captured by both posted tasks and the re-init timer, so all of
            // them log through the instance registered at this moment.
            final EventLoggerService eventLoggerService = (EventLoggerService) ServiceLocator.get("EventLoggerService");
            // Broadcasts with any other action are ignored and leave the receiver registered.
            if ("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT".equals(intent.getAction())) {

                // Read now, before the posted task runs; the task keeps using this captured
                // reference even though it clears the shared slot afterwards.
                final ResultCallback listener = CallbacksManager.getInitListener();
                CallbackExecutor callbackExecutor = new MainThreadCallbackExecutor();

                final Bundle extras = intent.getExtras();
                // The error key alone decides the branch, so a broadcast with no extras at all
                // counts as success.
                if (extras != null && extras.containsKey("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR")) {
                    // State is reset before the callback is posted, so NebulaManager.init accepts
                    // a new attempt even while the failure callback is still queued.
                    NebulaState.setState(NebulaState.State.NOT_INIT);
                    final SdkError error = (SdkError) intent.getSerializableExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR");
                    // With no listener, the failure is neither logged as a callback event nor
                    // reported to anyone.
                    if (listener != null) {
                        callbackExecutor.post(new MainThreadTask() {
                            @Override
                            public void execute() {
                                SdkEvent sdkEvent = new InitCallbackEvent("onInitFailed",
                                        error.getCode(), error.getMessage(), NebulaPrefs.getRetryCounter(), "");
                                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                                eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(sdkEvent));
                                listener.onFailure(error);
                                CallbacksManager.setInitListener(null);
                            }
                        });
                    }
                } else {

                    NebulaState.setState(NebulaState.State.INIT);

                    ForegroundTimeTracker.startTracking();

                    final IdGeneratorService idGeneratorService = (IdGeneratorService) ServiceLocator.get("IdGeneratorService");
                    // startNewSession runs here, before the posted success task reads
                    // getPreviousSessionId from this same service instance.
                    idGeneratorService.startNewSession();

                    // A new random value is stored on every successful init.
                    NebulaPrefs.setRandomNumber(Utils.randomPercent());

                    // Rules are rebuilt from the mobile-invitation forms only and evaluated at
                    // once, before the success callback is even posted.
                    RuleEvaluationManager.getInstance().init(FormManager.getFormsByType(FormType.mobileInvitation));
                    RuleEvaluationManager.getInstance().evaluateAll();

                    SdkConfig serverConfig = NebulaPrefs.getSdkConfig();
                    // Timeout precedence, from lowest to highest, is SessionDefaults, then a
                    // non-zero server inactivity time, then the QA override. For example, a server
                    // value of 0 keeps the default, 300 gives 300, and an enabled QA override of
                    // 60 gives 60 whatever the server sent.
                    int newSessionTimeout = SessionDefaults.sessionTimeoutSeconds;
                    if (serverConfig != null) {
                        // The event logger receives server settings only when a stored config
                        // exists.
                        eventLoggerService.setConfig(context, serverConfig.getEventLoggerConfig());
                        if (serverConfig.getInactivityTime() == 0) {
                            SdkLogger.log("RE-INIT | TimerTask | Prepare for re-init. Session inactivity time " +
                                    "0 sec. Set default session inactivity time set to " +
                                    newSessionTimeout + " sec", LogSeverity.DEBUG);
                        } else {
                            newSessionTimeout = serverConfig.getInactivityTime();
                        }
                        SdkLogger.log("RE-INIT | TimerTask | Prepare for re-init. Session Inactivity time is " +
                                newSessionTimeout + " sec", LogSeverity.DEBUG);
                    } else {
                        SdkLogger.log("RE-INIT | TimerTask | Prepare for re-init. ServerConfig is null. Default session inactivity time set to " +
                                newSessionTimeout + " sec", LogSeverity.DEBUG);
                    }

                    if (QaConfig.getInstance().isInactivityEnabled()) {
                        newSessionTimeout = QaConfig.getInstance().getInactivityTime();
                    }
                    // Copied to a final local so the anonymous timer task can capture it; it is
                    // also reported in the ReinitEvent.
                    final int timeout = newSessionTimeout;
                    // When this PAUSED_TIME timer fires, the SDK closes any open invitation, logs
                    // a ReinitEvent with the background and timeout values, and runs startInit
                    // again with the stored property id and token.
                    ActiveTimeTracker.getInstance().schedule(timeout, ActiveTimeTracker.TimerType.PAUSED_TIME, new Runnable() {
                        @Override
                        public void run() {
                            SdkLogger.log("RE-INIT | TimerTask | re-init", LogSeverity.DEBUG);
                            ForegroundTimeTracker.resetTracking();
                            // An invitation that is open at re-init is closed and the reset flag
                            // is set, which makes the next startInit turn interception off once.
                            if (AlertDialogManager.getInstance().isDisplaying()) {
                                SdkLogger.log("NebulaBroadcastReceiver | onReceive | Invitation already displaying. Closing invitation dialog.", LogSeverity.DEBUG);
                                AlertDialogManager.getInstance().close();
                                NebulaPrefs.setInvitationReset(true);
                            }
                            // The restart uses the activity that is current when the timer fires,
                            // not the one init started with.
                            final Activity activity = ContextManager.getInstance().getCurrentActivity();
                            long backgroundSeconds = 0;
                            // Background time is counted only when both timestamps are set. For
                            // example, a start of 500000 ms and an end of 200000 ms gives 300 s.
                            if (NebulaPrefs.getSessionEndTime() > 0 && NebulaPrefs.getSessionStartTime() > 0) {
                                backgroundSeconds = (NebulaPrefs.getSessionStartTime() - NebulaPrefs.getSessionEndTime()) / 1000;
                            }
                            final long finalBackgroundSeconds = backgroundSeconds;
                            IdGeneratorService idGeneratorService = (IdGeneratorService) ServiceLocator.get("IdGeneratorService");
                            SdkEvent sdkEvent = new ReinitEvent("" + finalBackgroundSeconds, "" + timeout);
                            sdkEvent.setInvitationSource(new DeviceStatsProvider());
                            eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(sdkEvent));
                            // Passes whatever listener is stored at this moment; the success path
                            // clears it after notifying, so it may be null unless init was called
                            // again.
                            NebulaManager.startInit(activity, Utils.getSdkPropertyId(activity),
                                    Utils.getRawToken(activity), CallbacksManager.getInitListener());
                        }
                    });

                    // Success is reported on the main thread through the executor, and the shared
                    // listener is cleared afterwards so a later broadcast does not call it again.
                    if (listener != null) {
                        callbackExecutor.post(new MainThreadTask() {
                            @Override
                            public void execute() {
                                SdkEvent sdkEvent = new InitCallbackEvent("onInitSuccess",
                                        0, "", NebulaPrefs.getRetryCounter(), idGeneratorService.getPreviousSessionId());
                                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                                eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(sdkEvent));
                                listener.onSuccess();
                                CallbacksManager.setInitListener(null);
                            }
                        });
                    }
                }
                // Unregistering makes the receiver one-shot: after one init result it receives
                // nothing until it is registered again.
                if (context != null) {
                    context.unregisterReceiver(this);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged and swallowed here rather than propagating to the platform.
            SdkLogger.log("NebulaBroadcastReceiver | onReceive | failed with exception: " + ex, LogSeverity.ERROR);
            ex.printStackTrace();
        }
    }
}
