/*
 * Gathers a fixed set of device and app facts into a string map, caches them as JSON in
 * LocalStorage, and reuses that cache on later runs. The constructor restores the cache, and
 * recollects and saves everything when the cache is missing, unreadable or carries a different
 * sdkVersion. getDeviceData and getDataAsJsonObject then read only from the map.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDataService {
    private Map<String, String> deviceData = new HashMap<>();

    DeviceDataService(Context context) {
        loadDeviceData(context);
    }

    private void loadDeviceData(Context context) {
        // Order matters: restoreData fills the map first, so the version check sees the cached
        // sdkVersion. A cache holding any other value is recollected and overwritten.
        if (!restoreData(context) ||
                !"1.5.0".equals(deviceData.get("sdkVersion"))) {
            collectDeviceData(context);
            saveData(context);
        }
    }

    String getDeviceData(String key) {
        return deviceData.get(key);
    }

    JSONObject getDataAsJsonObject() {
        // A new JSONObject is built on every call, so callers can change it without touching the
        // map.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : deviceData.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                SdkLogger.log("DeviceDataService | getDataAsJsonObject | Issue on create json object: " + e.getMessage(), LogSeverity.DEBUG);
                e.printStackTrace();
            }
        }

        return json;
    }

    private void collectDeviceData(Context context) {
        deviceData.put("osType", "Android");
        deviceData.put("sdkVersion", "1.5.0");
        deviceData.put("osVersion", getOsVersion());
        deviceData.put("appVersion", getAppVersion(context));
        deviceData.put("appId", getAppId(context));
        deviceData.put("deviceModel", getDeviceModel());

        // deviceId comes from the service registered under "IdGeneratorService" in ServiceLocator,
        // and the cast relies on that name mapping to an IdGeneratorService.
        IdGeneratorService idGeneratorService = (IdGeneratorService) ServiceLocator.get("IdGeneratorService");
        deviceData.put("deviceId", idGeneratorService.getDeviceUuid());
    }

    private String getOsVersion() {
        // Build.VERSION.RELEASE is the fallback, and the http.agent property overrides it when it
        // contains "Android <text>;". Example: "Dalvik/2.1.0 (Linux; U; Android 11; ...)" gives
        // "11", because the lazy group stops at the first semicolon. A null property makes matcher
        // throw; the catch logs it and the fallback is kept.
        String osVersion = Build.VERSION.RELEASE;
        try {
            String systemAgent = System.getProperty("http.agent");
            Pattern pattern = Pattern.compile("Android (.*?)\\;");
            Matcher matcher = pattern.matcher(systemAgent);
            if (matcher.find()) {
                SdkLogger.log("DeviceDataService | initOsVersion: " + matcher.group(1), LogSeverity.DEBUG);
                osVersion = matcher.group(1);
            }
        } catch (Exception ex) {
            SdkLogger.log("DeviceDataService | initOsVersion failed, exception: " + ex, LogSeverity.DEBUG);
        }

        return osVersion;
    }

    private String getAppVersion(Context context) {
        String appVersion = "";
        try {
            // On NameNotFoundException the version stays an empty string.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            SdkLogger.log("DeviceDataService | getAppVersion | Get app version failed, exception: " + ex, LogSeverity.DEBUG);
        }
        return appVersion;
    }

    private String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The prefix test is case-sensitive. Example: manufacturer "maker" with model "maker x1"
        // gives "Maker X1", while model "Z9" gives "Maker Z9" with the model left unchanged.
        if (model.startsWith(manufacturer))
            return capitalizeWords(model);
        else
            return capitalizeWords(manufacturer) + " " + model;
    }

    private String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        char[] array = str.toCharArray();
        StringBuilder result = new StringBuilder();
        boolean atWordStart = true;

        // atWordStart is set by whitespace and cleared only by a letter, so the first letter after
        // leading digits is still capitalized: "1st item" becomes "1St Item". Letters after the
        // first keep their case.
        for (char ch : array) {
            if (atWordStart && Character.isLetter(ch)) {
                result.append(Character.toUpperCase(ch));
                atWordStart = false;
            } else {
                if (Character.isWhitespace(ch))
                    atWordStart = true;
                result.append(ch);
            }
        }
        return result.toString();
    }

    private String getAppId(Context context) {
        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    private void saveData(Context context) {
        // Only these seven keys are written, the same ones collectDeviceData fills.
        JSONObject json = new JSONObject();
        try {
            json.put("osType", deviceData.get("osType"));
            json.put("sdkVersion", deviceData.get("sdkVersion"));
            json.put("osVersion", deviceData.get("osVersion"));
            json.put("appVersion", deviceData.get("appVersion"));
            json.put("appId", deviceData.get("appId"));
            json.put("deviceId", deviceData.get("deviceId"));
            json.put("deviceModel", deviceData.get("deviceModel"));

            LocalStorage.putString(context, "nebulacxsdk.key.deviceData", json.toString());
            SdkLogger.log("DeviceDataService | saveData | Device ata was saved", LogSeverity.DEBUG);
        } catch (JSONException e) {
            SdkLogger.log("DeviceDataService | saveData | Error on save data: " + e.getMessage(), LogSeverity.DEBUG);
        }
    }

    private boolean restoreData(Context context) {
        boolean isRestored = false;
        try {
            // An empty or absent entry counts as no cache. A parse failure is logged and also
            // reported as false, so the caller recollects the data.
            String json = LocalStorage.getString(context, "nebulacxsdk.key.deviceData", "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    if (jsonObject.has(key)) {
                        deviceData.put(key, jsonObject.getString(key));
                    }
                }
                isRestored = true;
            }
        } catch (Exception ex) {
            SdkLogger.log("restoreData | getDeviceData | failed, exception: " + ex, LogSeverity.DEBUG);
        }

        return isRestored;
    }
}
