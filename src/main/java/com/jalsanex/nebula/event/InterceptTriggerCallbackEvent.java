/*
 * Records the result of an intercept trigger callback with optional error details and a retry
 * count; metadata is requested but invitation data is not.
 */
package com.jalsanex.nebula.event;

import org.json.JSONObject;

public class InterceptTriggerCallbackEvent extends SdkEvent {

	private String callbackMethod;
	private int errorCode;
	private String errorMessage;
	private int retryCounter;
	
	public InterceptTriggerCallbackEvent(String callbackMethod, int retryCounter) 
	{
		// Success form: code 0 and an empty message, both of which fillAttributes turns into JSON
		// null.
		this(callbackMethod, 0, "", retryCounter);
	}
	
	public InterceptTriggerCallbackEvent(String callbackMethod, int errorCode, String errorMessage, int retryCounter) 
	{
		super(EventSource.Sdk);
		
		this.callbackMethod = callbackMethod;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.retryCounter = retryCounter;
		
		setAttachMetadata(true);
	}

	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_callback_method", callbackMethod);
		// Example: errorCode 0 yields "nebula_callback_error_code": null, while 404 is written as
		// the number 404.
		attributes.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : errorCode);
		attributes.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
		attributes.putAttribute("nebula_retry_counter", retryCounter);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_intercept_trigger_callback";
	}
}
