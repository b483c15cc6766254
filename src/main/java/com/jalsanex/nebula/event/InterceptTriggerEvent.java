/*
 * Records an intercept trigger for a form, with the metadata block requested and no invitation
 * block.
 */
package com.jalsanex.nebula.event;

public class InterceptTriggerEvent extends SdkEvent {

	private int formId;
	
	public InterceptTriggerEvent(int formId) 
	{
		super(EventSource.Sdk);
		
		this.formId = formId;
		setAttachMetadata(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_id", formId);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_intercept_trigger";
	}
}
