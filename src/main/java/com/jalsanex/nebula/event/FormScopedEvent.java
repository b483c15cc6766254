package com.jalsanex.nebula.event;

/**
 * A JSON event that also carries the id of the form it relates to.
 */
public class FormScopedEvent extends JsonEvent {

	private int formId;
	
	public FormScopedEvent(int formId, EventSource source)
	{
		super(source);
		
		this.formId = formId;
	}
	
	public int getFormId() 
	{
		return formId;
	}
}
