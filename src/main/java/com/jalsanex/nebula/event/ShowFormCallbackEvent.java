/*
 * Records the result of a show-form callback with optional error details, with metadata requested;
 * unlike the other callback events it carries no retry counter.
 */
package com.jalsanex.nebula.event;

import org.json.JSONObject;

public class ShowFormCallbackEvent extends SdkEvent {

	private String callbackMethod;
	private int errorCode;
	private String errorMessage;
	
	public ShowFormCallbackEvent(String callbackMethod) 
	{
		// Success form: code 0 and an empty message, both of which become JSON null.
		this(callbackMethod, 0, "");
	}
	
	public ShowFormCallbackEvent(String callbackMethod, int errorCode, String errorMessage) 
	{
		super(EventSource.Sdk);
		
		this.callbackMethod = callbackMethod;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		
		setAttachMetadata(true);
	}

	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_callback_method", callbackMethod);
		// Example: errorCode 0 gives JSON null, while any other code is written as its number.
		attributes.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : errorCode);
		attributes.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_showForm_callback";
	}
}
