/*
 * Records a form submission by form id, with metadata requested; no invitation attributes are
 * asked for.
 */
package com.jalsanex.nebula.event;

public class FormSubmittedEvent extends SdkEvent {

	private int formId;
	
	public FormSubmittedEvent(int formId) 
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
		return "neb_mbSDK_android_form_submitted";
	}
}
