/*
 * Records that a custom parameter was set, sending only its name, with metadata and invitation
 * blocks requested.
 */
package com.jalsanex.nebula.event;

public class SetCustomParamEvent extends SdkEvent {

	private String paramName;
	
	public SetCustomParamEvent(String paramName) 
	{
		super(EventSource.Sdk);
		
		this.paramName = paramName;
		setAttachMetadata(true);
		setAttachInvitation(true);
	}
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_param_name", paramName);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_setCustomParam";
	}

}
