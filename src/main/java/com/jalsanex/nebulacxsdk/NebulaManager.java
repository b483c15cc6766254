/*
 * Entry points that set up logging, register shared services, and start or configure the SDK from
 * a host activity. init installs the log sink and services and saves the property id and token. It
 * then refuses to start on API levels below 16 or while another init is running. startInit
 * validates and persists the credentials, picks the interception mode and hands the rest of init
 * to the main looper. Results reach the caller either synchronously on the failure paths here or
 * later through the listener kept in CallbacksManager.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalsanex.nebula.event.DisplayDefaultErrorEvent;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.InitCallbackEvent;
import com.jalsanex.nebula.event.InitEvent;
import com.jalsanex.nebula.event.SdkEvent;
import com.jalsanex.nebula.event.SetCustomParamEvent;

/**
 * Init to CXSDK Server
 */
class NebulaManager {


    /**
     * Shared by all calls: init replaces it for DEBUG and PRODUCTION, and ensureServices installs
     * an info-level sink only when none exists yet.
     */
    private static LogSink logger;

    /**
     * Start the SDK init
     *
     * @param activity    reference
     * @param sdkMode     init mode
     * @param propertyId  property id
     * @param initToken   token for the SDK init
     * @param nebulaListener SDK init callback
     */
    static void init(Activity activity, SdkMode sdkMode, int propertyId, String initToken, ResultCallback nebulaListener) {
        // Any other mode leaves the previous sink, possibly null, in place for SdkLogger.setup.
        if (sdkMode == SdkMode.DEBUG) {
            logger = new AndroidLogSink("Nebula");
        } else if (sdkMode == SdkMode.PRODUCTION) {
            logger = new AndroidInfoLogSink("Nebula");
        }

        SdkLogger.setup(logger, sdkMode);
        // Throws RuntimeException on a null activity, so a null activity passed to init never
        // reaches startInit's null check; that branch serves direct callers such as the re-init
        // timer.
        ensureServices(activity);

        SdkLogger.log("Nebula | init", LogSeverity.DEBUG);
        SdkLogger.log("Nebula | init | token: " + initToken + "; propertyId: " + propertyId, LogSeverity.DEBUG);

        // Credentials are written to NebulaPrefs even when the API level check below then rejects
        // init.
        NebulaPrefs.setPropertyId(propertyId);
        NebulaPrefs.setToken(initToken);
        EventLoggerService eventLoggerService = NebulaManager.getEventLogger(activity);
        eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(new InitEvent()));

        // The unsupported-API failure is reported synchronously on the caller's thread and leaves
        // the SDK state unchanged.
        if (isApiUnsupported()) {
            if (nebulaListener != null) {
                final SdkError error = ErrorCatalog.getInstance().getError(10022);
                SdkEvent sdkEvent = new InitCallbackEvent("onInitFailed",
                        error.getCode(), error.getMessage(), 0, "");
                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(sdkEvent));
                nebulaListener.onFailure(error);
                CallbacksManager.setInitListener(null);
            }
            return;
        } else if (NebulaState.getState() == NebulaState.State.INITIALIZING) {
            SdkLogger.log("Nebula is in process initialization", LogSeverity.INFO);
            return;
        }

        startInit(activity, propertyId, initToken, nebulaListener);

    }

    /**
     * Also the restart point for the inactivity re-init timer. State becomes INITIALIZING before
     * any check, and each failure path below sets it back to NOT_INIT.
     */
    static void startInit(final Activity activity, final int propertyId, String initToken,
                          ResultCallback nebulaListener) {

        NebulaState.setState(NebulaState.State.INITIALIZING);
        SdkLogger.log("Nebula | init | Start", LogSeverity.INFO);

        // Stored before validation so that both the failure branches here and
        // InitBroadcastReceiver on success read the same listener; each failure path clears it
        // after reporting.
        CallbacksManager.setInitListener(nebulaListener);

        // Failure codes are 10023 for a null activity, 10021 when the token cannot be saved and
        // 10020 when the property id cannot be saved. Each is reported synchronously, not through
        // the main-thread executor.
        if (activity == null) {
            final SdkError error = ErrorCatalog.getInstance().getError(10023);
            SdkLogger.log("Init error: " + error.getMessage(), LogSeverity.ERROR);
            ResultCallback initListener = CallbacksManager.getInitListener();
            if (initListener != null) {
                final EventLoggerService eventLoggerService = getEventLogger(activity);
                SdkEvent sdkEvent = new InitCallbackEvent("onInitFailed",
                        error.getCode(), error.getMessage(), 0, "");
                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                eventLoggerService.logEvent(EventBuilder.build(sdkEvent));
                initListener.onFailure(error);
                CallbacksManager.setInitListener(null);
            }
            NebulaState.setState(NebulaState.State.NOT_INIT);
            return;
        }

        ContextManager.getInstance().init(activity);

        // The application context is what the token, the property id and the main-looper work
        // below are given.
        final Context appContext = activity.getApplication().getApplicationContext();

        if (!Utils.saveToken(appContext, initToken)) {
            final SdkError error = ErrorCatalog.getInstance().getError(10021);
            SdkLogger.log("Init error: " + error.getMessage(), LogSeverity.ERROR);
            ResultCallback initListener = CallbacksManager.getInitListener();
            if (initListener != null) {
                final EventLoggerService eventLoggerService = getEventLogger(appContext);
                SdkEvent sdkEvent = new InitCallbackEvent("onInitFailed",
                        error.getCode(), error.getMessage(), 0, "");
                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                eventLoggerService.logEvent(EventBuilder.build(sdkEvent));
                initListener.onFailure(error);
                CallbacksManager.setInitListener(null);
            }
            NebulaState.setState(NebulaState.State.NOT_INIT);
            return;
        }
        if (!Utils.saveSdkPropertyId(appContext, propertyId)) {
            final SdkError error = ErrorCatalog.getInstance().getError(10020);
            SdkLogger.log("Init error: " + error.getMessage(), LogSeverity.ERROR);
            ResultCallback initListener = CallbacksManager.getInitListener();
            if (initListener != null) {
                final EventLoggerService eventLoggerService = getEventLogger(appContext);
                SdkEvent sdkEvent = new InitCallbackEvent("onInitFailed",
                        error.getCode(), error.getMessage(), NebulaPrefs.getRetryCounter(), "");
                sdkEvent.setInvitationSource(new DeviceStatsProvider());
                eventLoggerService.logEvent(EventBuilder.build(sdkEvent));
                initListener.onFailure(error);
                CallbacksManager.setInitListener(null);
            }
            NebulaState.setState(NebulaState.State.NOT_INIT);
            return;
        }

        // Interception is off only while a mobile invitation is on screen; with nothing displayed,
        // or another form type displayed, it is on.
        if (NebulaActivity.getDisplayState() == NebulaActivity.DisplayState.NOT_DISPLAYING) {
            RuleEvaluationManager.getInstance().setInterceptEnabled(true);
        } else if (NebulaActivity.getDisplayedFormType() == FormType.mobileInvitation) {
            RuleEvaluationManager.getInstance().setInterceptEnabled(false);
        } else {
            RuleEvaluationManager.getInstance().setInterceptEnabled(true);
        }

        // A reset left by the re-init timer forces interception off for this one init, and the
        // flag is cleared so the next init decides normally.
        if(NebulaPrefs.isInvitationReset()) {
            RuleEvaluationManager.getInstance().setInterceptEnabled(false);
            NebulaPrefs.setInvitationReset(false);
        }


        // Posted to the main looper so these run on the main thread even when startInit is called
        // from a timer; startInit returns before they run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ActiveTimeTracker.getInstance().init(activity.getApplication());
                FormPool.getInstance().init(appContext);
                InitModule.initAsync(appContext);
            }
        });
    }

    /**
     * Uses the same service setup and API check as init, then stores the flag, logs it and reports
     * success; it does not check whether the SDK is initialized.
     */
    static void enableDefaultError(Activity activity, boolean defaultErrorEnabled, FormCallback formCallback) {
        SdkLogger.log("Nebula | enableDefaultError", LogSeverity.DEBUG);
        ensureServices(activity);
        if (isApiUnsupported()) {
            if (formCallback != null) {
                formCallback.onFailure(ErrorCatalog.getInstance().getError(10022));
            }
            return;
        }

        AlertDialogManager.getInstance().setDefaultErrorEnabled(defaultErrorEnabled);
        EventLoggerService eventLoggerService = getEventLogger(activity);
        eventLoggerService.logEvent(EventBuilder.build(new DisplayDefaultErrorEvent(defaultErrorEnabled)));

        if (formCallback != null) {
            formCallback.onSuccess();
        }
    }

    /**
     * An empty name or a null value returns after a debug log without calling formCallback.
     * Otherwise the callback fires first, then the event is logged with the name only and the
     * value is stored.
     */
    static void setCustomParam(Activity activity, String name, Object value, FormCallback formCallback) {
        SdkLogger.log("Nebula | overrideDefaultError", LogSeverity.DEBUG);
        ensureServices(activity);

        if (isApiUnsupported()) {
            if (formCallback != null) {
                formCallback.onFailure(ErrorCatalog.getInstance().getError(10022));
            }
            return;
        }

        if (TextUtils.isEmpty(name)) {
            SdkLogger.log("Nebula | overrideDefaultError | set custom params - 'name' can't be empty", LogSeverity.DEBUG);
            return;
        }

        if (value == null) {
            SdkLogger.log("Nebula | overrideDefaultError | set custom params - 'value' can't be empty", LogSeverity.DEBUG);
            return;
        }

        if (formCallback != null) {
            formCallback.onSuccess();
        }
        SdkEvent sdkEvent = new SetCustomParamEvent(name);
        sdkEvent.setInvitationSource(new DeviceStatsProvider());
        EventLoggerService eventLoggerService = getEventLogger(activity);
        eventLoggerService.logEvent(com.jalsanex.nebula.event.EventBuilder.build(sdkEvent));

        CustomParamsManager.getInstance().setCustomParam(name, value);
    }

    /**
     * Below API 16 (JELLY_BEAN) it logs the current and minimum levels and returns true. init,
     * enableDefaultError and setCustomParam check it, and startInit does not.
     */
    static boolean isApiUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            SdkLogger.log("Nebula | init | Current Android API lvl: " + Build.VERSION.SDK_INT, LogSeverity.DEBUG);
            SdkLogger.log("Nebula | init | NebulaSDK minimal target Android API lvl: " + Build.VERSION_CODES.JELLY_BEAN, LogSeverity.DEBUG);
            SdkLogger.log("Nebula | init | Your application use the Android API 15 or lower. NebulaCXSDK supports from 16 and higher", LogSeverity.ERROR);
            return true;
        }
        return false;
    }

    /**
     * Returns the registered EventLoggerService, creating and registering one with the given
     * context on first use so that later callers share it.
     */
    static EventLoggerService getEventLogger(Context context) {
        EventLoggerService eventLoggerService = (EventLoggerService) ServiceLocator.get("EventLoggerService");
        if (eventLoggerService == null) {
            eventLoggerService = new EventLoggerService(context);
            ServiceLocator.put("EventLoggerService", eventLoggerService);
        }
        return eventLoggerService;
    }

    /**
     * Throws on a null activity before touching any service. Each service is created only when its
     * ServiceLocator key is empty, so repeated calls keep the first instances and their contexts.
     */
    static void ensureServices(Activity activity) {
        if (logger == null) {
            logger = new AndroidInfoLogSink("Nebula");
        }

        if (activity == null) {
            throw new RuntimeException("Application Context is NULL");
        }

        // The activity is recorded only when none is current, so a later call with another
        // activity does not replace it here; startInit sets it unconditionally.
        if(ContextManager.getInstance().getCurrentActivity() == null) {
            ContextManager.getInstance().init(activity);
        }

        Context context = activity.getApplicationContext();

        // Runs on every call, but loadSettings only fills values that are still zero.
        loadSettings(context);

        if (ServiceLocator.get("IdGeneratorService") == null) {
            ServiceLocator.put("IdGeneratorService", new IdGeneratorService(context));
        }

        if (ServiceLocator.get("DeviceDataService") == null) {
            ServiceLocator.put("DeviceDataService", new DeviceDataService(context));
        }

        if (ServiceLocator.get("EventLoggerService") == null) {
            ServiceLocator.put("EventLoggerService", new EventLoggerService(context));
        }

        if (ServiceLocator.get("BackgroundTrackerService") == null) {
            // Both trackers are added as listeners only when this service is first created; later
            // calls never add them again.
            BackgroundService backgroundService = new BackgroundService(activity.getApplication());
            backgroundService.addListener(new ForegroundTimeTracker());
            backgroundService.addListener(new BackgroundTimeTracker());
            ServiceLocator.put("BackgroundTrackerService", backgroundService);
        }

        if (ServiceLocator.get("CallBackExecutorService") == null) {
            ServiceLocator.put("CallBackExecutorService", new MainThreadCallbackExecutor());
        }

    }

    /**
     * Restores cooling-period starts and the app session count only where the in-memory value is
     * 0. A missing stored session count yields 1 here, while NebulaService starts from 0 when it
     * increments.
     */
    static void loadSettings(Context context) {
        if (NebulaPrefs.getLastDeclineTime() == 0) {
            NebulaPrefs.setLastDeclineTime(CoolingPeriodModule.getCoolingStart(RuleType.DeclinePeriod, context));
        }
        if (NebulaPrefs.getLastSubmitTime() == 0) {
            NebulaPrefs.setLastSubmitTime(CoolingPeriodModule.getCoolingStart(RuleType.SubmitPeriod, context));
        }
        if (NebulaPrefs.getAppSessionCount() == 0) {
            NebulaPrefs.setAppSessionCount(LocalStorage.getInt(context, "nebulacxsdk.key.appSessionCount", 1));
        }
    }

}
