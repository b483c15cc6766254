/*
 * Records that a code form opened, reporting the form id and its entry transition type; the
 * metadata block is added when a global metadata source is set.
 */
package com.jalsanex.nebula.event;

import org.json.JSONObject;

public class CodeFormOpenedEvent extends SdkEvent {

	private int formId;
	private String inTransitionType;
	
	public CodeFormOpenedEvent(int formId, String inTransitionType) 
	{
		super(EventSource.Sdk);
		
		this.formId = formId;
		this.inTransitionType = inTransitionType;
		setAttachMetadata(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_id", formId);
		// A null transition type is stored as JSON null so the key still appears in the output.
		attributes.putAttribute("nebula_inTransitionType", inTransitionType == null ? JSONObject.NULL : inTransitionType);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_code_form_opened";
	}
}
