/*
 * Records that an intercept for a form was ignored, adding metadata and, if this instance has an
 * invitation source, invitation attributes.
 */
package com.jalsanex.nebula.event;

public class InterceptIgnoredEvent extends SdkEvent {

	private int formId;
	
	public InterceptIgnoredEvent(int formId) 
	{
		super(EventSource.Sdk);
		
		this.formId = formId;
		setAttachMetadata(true);
		setAttachInvitation(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_id", formId);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_intercept_ignored";
	}

}
