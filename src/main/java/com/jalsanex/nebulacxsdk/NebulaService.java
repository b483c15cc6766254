/*
 * Background worker that performs the network half of SDK init and reports the outcome as an
 * ACTION_INIT broadcast for InitBroadcastReceiver. For an INIT intent it reads the saved
 * subdomain, token and property id, initializes NebulaServer and loads the config synchronously,
 * retrying transient failures after growing sleeps. A loaded config is stored, together with the
 * inactivity time and an incremented session count, before the success broadcast. Each failure
 * broadcasts the same action carrying an SdkError extra.
 */
package com.jalsanex.nebulacxsdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONObject;

/**
 Asinch task service
 */
public class NebulaService extends IntentService {
    private Handler handler;
    /**
     * Seconds to sleep before retries 1, 2 and 3; the array length caps retries at three, so at
     * most four requests are made.
     */
    private int[] retryDelays = new int[] {10, 20, 40};
    /**
     * Position in retryDelays; it is reset for each INIT intent and saved as the retry counter
     * that init callback events report.
     */
    private int retryIndex;

    /**
     Default constructor
     */
    public NebulaService() {
        super("NebulaService");
    }

    /**
     Execute intent
     @param intent to execute
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, so the blocking request and
        // retry sleeps below stay off the main thread.
        IntentType intentType = (IntentType) intent.getSerializableExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_INTENT_TYPE");
        switch (intentType) {
              case INIT:
                // Reset so each init starts with the full retry budget.
                retryIndex = 0;
                DeviceDataService sysInfoData = (DeviceDataService) ServiceLocator.get("DeviceDataService");
                String subdomain = Utils.getSubdomain(this);
                String rawToken = Utils.getRawToken(this);
                int propertyId = Utils.getSdkPropertyId(this);
                // Device data is optional; without a registered DeviceDataService, null data is
                // sent.
                JSONObject data = sysInfoData == null ? null : sysInfoData.getDataAsJsonObject();
                try {
                    NebulaServer.getInstance().init(subdomain, rawToken, propertyId, data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // A failed server init ends this intent with one error broadcast and no config
                    // request.
                    broadcastError(ErrorCatalog.getInstance().getCustomError("Failed validate init"));
                    return;
                }
                SdkLogger.log("NebulaService | LoadConfig | start", LogSeverity.DEBUG);
                // loadConfig runs synchronously on this thread and calls one of the callback
                // methods before returning.
                loadConfig(rawToken, new LoadConfigCallback() {
                    /**
                     Init callback on success

                     @param serverConfig loaded config
                     */
                    @Override
                    public void onConfigLoaded(SdkConfig serverConfig) {
                        SdkLogger.log("NebulaService | LoadConfig | onSuccessLoad. Success", LogSeverity.DEBUG);
                        // The config is saved before the broadcast so the receiver can read it
                        // from NebulaPrefs.
                        if (serverConfig != null) {
                            NebulaPrefs.setSdkConfig(serverConfig);
                            incrementSessionCount();
                            Utils.saveInactivityTime(NebulaService.this, serverConfig.getInactivityTime());
                            Intent i = new Intent();
                            i.setAction("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // A broadcast without the error extra is what the receiver treats as
                            // success.
                            NebulaService.this.sendBroadcast(i);
                        } else {
                            SdkLogger.log("NebulaService | LoadConfig | onSuccessLoad. Failed to get the serverConfig",
                                    LogSeverity.DEBUG);
                            NebulaService.this.broadcastError(ErrorCatalog.getInstance()
                                    .getCustomError("Failed to get the serverConfig"));
                        }
                    }

                    /**
                     Init callback on fail

                     @param e error
                     */
                    @Override
                    public void onConfigFailed(SdkError e) {
                        SdkLogger.log("NebulaService | LoadConfig | onFailLoad. " + e.toString(), LogSeverity.DEBUG);
                        NebulaService.this.broadcastError(e);
                    }
                });

                break;
              default:
                break;
        }
    }

    /**
     * Retries by recursion: codes 10021, 10020 and 10022 fail at once, and any other
     * NebulaException sleeps retryDelays[retryIndex] seconds and tries again. For example, four
     * generic failures wait 10, 20 and 40 seconds, 70 in all, and then report 10010.
     */
    private void loadConfig(String token, final LoadConfigCallback callback) {
        SdkLogger.log("NebulaService | LoadConfig | loading", LogSeverity.DEBUG);
        if (handler == null)
            handler = new Handler();
        try {
            // Recorded before each attempt, so the counter equals the number of retries already
            // made.
            NebulaPrefs.setRetryCounter(retryIndex);
            DeviceDataService sysInfoData = (DeviceDataService) ServiceLocator.get("DeviceDataService");
            // As in onHandleIntent, the service may not be registered yet, so null data is passed.
            JSONObject data = sysInfoData == null ? null : sysInfoData.getDataAsJsonObject();
            SdkConfig serverConfig = NebulaServer.getInstance().getConfig(token, data);
            callback.onConfigLoaded(serverConfig);
        } catch (NebulaException e) {
            SdkLogger.log("NebulaService | LoadConfig | error: " + e.getMessage(), LogSeverity.ERROR);
            if (e.getErrorCode() == 10021) {
                callback.onConfigFailed(ErrorCatalog.getInstance().getError(e.getErrorCode()));
            } else if (e.getErrorCode() == 10020) {
                callback.onConfigFailed(ErrorCatalog.getInstance().getError(e.getErrorCode()));
            } else if (e.getErrorCode() == 10022) {
                callback.onConfigFailed(ErrorCatalog.getInstance().getError(e.getErrorCode()));
            } else if (retryIndex < retryDelays.length) {
                SdkLogger.log("NebulaService | LoadConfig | retryIndex: " + retryIndex + "; delay: " + retryDelays[retryIndex], LogSeverity.DEBUG);
                try {
                    // Seconds times 1000 gives milliseconds; an interrupted sleep is logged and
                    // the retry proceeds at once.
                    Thread.sleep(retryDelays[retryIndex] * 1000);
                } catch (Exception exception) { exception.printStackTrace(); }
                retryIndex++;
                SdkLogger.log("NebulaService | LoadConfig | Retry attempt: " + retryIndex, LogSeverity.DEBUG);
                loadConfig(token, callback);
            } else {
                callback.onConfigFailed(ErrorCatalog.getInstance().getError(10010));
            }
        }
    }

    /**
     * Error counterpart of the success broadcast: the same action and category, plus the error
     * under the key the receiver checks.
     */
    private void broadcastError(SdkError error) {
        Intent i = new Intent();
        i.setAction("com.jalsanex.nebulacxsdk.intent.action.ACTION_INIT");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("om.jalsanex.nebulacxsdk.EXTRA_KEY_RESULT_ERROR", error);
        sendBroadcast(i);
    }

    /**
     Save count of session in sharedPreferences and in memory
     */
    private void incrementSessionCount() {
        // The stored count drives the increment and overwrites the in-memory copy; for example, a
        // stored 4 becomes 5 in both places.
        int appSessionCount = LocalStorage.getInt(this, "nebulacxsdk.key.appSessionCount", 0);
        SdkLogger.log("NebulaService | saveCountOfAppSession | previous app session count: " + appSessionCount, LogSeverity.DEBUG);
        appSessionCount++;
        SdkLogger.log("NebulaService | saveCountOfAppSession | current app session counter: " + appSessionCount, LogSeverity.DEBUG);
        LocalStorage.putInt(this, "nebulacxsdk.key.appSessionCount", appSessionCount);
        NebulaPrefs.setAppSessionCount(appSessionCount);
    }

    /**
     Interface definition for a callback to be invoked when the config is 'Loaded' or failed
     */
    interface LoadConfigCallback {
        void onConfigLoaded(SdkConfig config);
        void onConfigFailed(SdkError e);
    }
}
