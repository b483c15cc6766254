/*
 * Keeps a device id, persisted across launches in LocalStorage, and a session id that changes on
 * each startNewSession call while the one before it is remembered. The device id is created once,
 * as a random UUID with a fixed prefix, the first time no stored value is found.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

class IdGeneratorService {

    private String deviceUuid;
    private String sessionId;
    private String previousSessionId;

    IdGeneratorService(Context context) {
        initUuid(context);
    }

    private void initUuid(Context context) {
        // The default argument makes a missing entry read as empty, which triggers generation
        // below.
        deviceUuid = LocalStorage.getString(context, "nebulacxsdk.key.uuid", "");

        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = "Nebula_" + UUID.randomUUID().toString();
            LocalStorage.putString(context, "nebulacxsdk.key.uuid", deviceUuid);
            SdkLogger.log("IdGeneratorService | init | New UUID generated: " + deviceUuid, LogSeverity.DEBUG);
        } else {
            SdkLogger.log("IdGeneratorService | init | Existing UUID loaded: " + deviceUuid, LogSeverity.DEBUG);
        }
    }

    void startNewSession() {
        // Before the first call both ids are null; after the first call, previousSessionId is
        // still null.
        previousSessionId = sessionId;
        // MD5 of the device id plus the current milliseconds, so two calls within the same
        // millisecond give the same session id.
        sessionId = Utils.md5Hash("Nebula_session_id_" + getDeviceUuid() + "_" + System.currentTimeMillis());
    }

    String getDeviceUuid() {
        return deviceUuid;
    }

    String getSessionId() {
        return sessionId;
    }

    String getPreviousSessionId() {
        return previousSessionId;
    }
}
