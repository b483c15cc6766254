/*
 * Supplies the event library's user id by reading the "deviceId" entry from DeviceDataService on
 * each call.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.UserIdProvider;

class DeviceIdProvider implements UserIdProvider {

    private DeviceDataService deviceData;

    public DeviceIdProvider(DeviceDataService deviceData) {
        this.deviceData = deviceData;
    }

    @Override
    public String getUserId() {
        return deviceData.getDeviceData("deviceId");
    }
}
