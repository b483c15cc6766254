/*
 * Supplies event metadata to the event library's MetadataAttributeSource: session id, property id,
 * OS and SDK versions, app version and id, device id and model. Most values come from
 * DeviceDataService.getDeviceData by string key. The session and device ids come from
 * IdGeneratorService, and the property id comes from NebulaPrefs.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.MetadataAttributeSource;

public class AppInfoProvider extends MetadataAttributeSource {

    private DeviceDataService deviceData;
    private IdGeneratorService idGenerator;


    public AppInfoProvider(DeviceDataService deviceData, IdGeneratorService idGenerator) {
        this.deviceData = deviceData;
        this.idGenerator = idGenerator;
    }

    @Override
    public String getSessionId() {
        // Null when no id generator was supplied. Otherwise it is the generator's current session
        // id, which stays null until startNewSession has run.
        return idGenerator != null ? idGenerator.getSessionId() : null;
    }

    @Override
    public Integer getPropertyId() {
        // deviceData only gates this call; the value itself is read from NebulaPrefs.
        return deviceData != null ? NebulaPrefs.getPropertyId() : null;
    }

    @Override
    public String getOsName() {
        // Each of these getters returns null when no deviceData was given; otherwise it returns
        // the service's value for the named key.
        return deviceData != null ? deviceData.getDeviceData("osType") : null;
    }

    @Override
    public String getSdkVersion() {
        return deviceData != null ? deviceData.getDeviceData("sdkVersion") : null;
    }

    @Override
    public String getOsVersion() {
        return deviceData != null ? deviceData.getDeviceData("osVersion") : null;
    }

    @Override
    public String getAppVersion() {
        return deviceData != null ? deviceData.getDeviceData("appVersion") : null;
    }

    @Override
    public String getAppId() {
        return deviceData != null ? deviceData.getDeviceData("appId") : null;
    }

    @Override
    public String getDeviceId() {
        return deviceData != null ? idGenerator.getDeviceUuid() : null;
    }

    @Override
    public String getDeviceModel() {
        return deviceData != null ? deviceData.getDeviceData("deviceModel") : null;
    }
}
