/*
 * Template for the nested metadata block: each buildEvent call reads the subclass getters afresh
 * and returns a new MetadataAttributes. SdkEvent holds one such source globally.
 */
package com.jalsanex.nebula.event;

public abstract class MetadataAttributeSource {
	
	public NebulaEvent buildEvent() 
	{
		MetadataAttributes metadataAttributes = new MetadataAttributes();
		
		metadataAttributes.setSessionId(getSessionId());
		// Only the property id is converted to text, e.g. 7 gives "7" and null gives the text
		// "null"; the other values pass through, so a null stays null and later becomes JSON null.
		metadataAttributes.setPropertyId("" + getPropertyId());
		metadataAttributes.setOsName(getOsName());
		metadataAttributes.setSdkVersion(getSdkVersion());
		metadataAttributes.setOsVersion(getOsVersion());
		metadataAttributes.setAppVersion(getAppVersion());
		metadataAttributes.setAppId(getAppId());
		metadataAttributes.setDeviceId(getDeviceId());
		metadataAttributes.setDeviceModel(getDeviceModel());
		
		return metadataAttributes;
	}

	protected abstract String getSessionId();
	
	protected abstract Integer getPropertyId();
	
	protected abstract String getOsName();
	
	protected abstract String getSdkVersion();
	
	protected abstract String getOsVersion();
	
	protected abstract String getAppVersion();
	
	protected abstract String getAppId();
	
	protected abstract String getDeviceId();
	
	protected abstract String getDeviceModel();
}
