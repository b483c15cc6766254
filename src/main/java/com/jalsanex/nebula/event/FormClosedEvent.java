/*
 * Records that a form closed, carrying only its id; the metadata block is added when a global
 * metadata source is set.
 */
package com.jalsanex.nebula.event;

public class FormClosedEvent extends SdkEvent {

	private int formId;
	
	public FormClosedEvent(int formId)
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
		return "neb_mbSDK_android_form_closed";
	}
}
