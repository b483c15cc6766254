/*
 * Holds device, app and session metadata as strings and renders them as a flat JSON object, which
 * SdkEvent nests into events as the metadata block. Setters only store values; toJson reads all
 * nine fields at call time.
 */
package com.jalsanex.nebula.event;

import org.json.JSONException;
import org.json.JSONObject;

public class MetadataAttributes implements NebulaEvent {

	private String sessionId;
	private String propertyId;
	private String osName;
	private String sdkVersion;
	private String osVersion;
	private String appVersion;
	private String appId;
	private String deviceId;
	private String deviceModel;
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	@Override
	public String toJson() throws JSONException 
	{
		JSONObject jsonEvent = new JSONObject();
		
		// Null fields are written as JSON null rather than dropped, so all nine keys are present
		// in each output. The OS name key is spelled with capitals, unlike the OS version key, and
		// consumers must match it exactly.
		jsonEvent.put("nebula_session_id", sessionId == null ? JSONObject.NULL : sessionId);
		jsonEvent.put("nebula_property_id", propertyId == null ? JSONObject.NULL : propertyId);
		jsonEvent.put("nebula_OS_name", osName == null ? JSONObject.NULL : osName);
		jsonEvent.put("nebula_sdk_version", sdkVersion == null ? JSONObject.NULL : sdkVersion);
		jsonEvent.put("nebula_os_version", osVersion == null ? JSONObject.NULL : osVersion);
		jsonEvent.put("nebula_app_version", appVersion == null ? JSONObject.NULL : appVersion);
		jsonEvent.put("nebula_app_id", appId == null ? JSONObject.NULL : appId);
		jsonEvent.put("nebula_device_id", deviceId == null ? JSONObject.NULL : deviceId);
		jsonEvent.put("nebula_device_model", deviceModel == null ? JSONObject.NULL : deviceModel);
		
		// Returned as text so JsonEvent can parse it back into a nested JSONObject.
		return jsonEvent.toString();
	}

}
