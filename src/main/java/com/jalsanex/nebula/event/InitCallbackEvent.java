/*
 * Records the outcome of an init callback: method name, error details, retry count and parent
 * session, with metadata and invitation blocks requested.
 */
package com.jalsanex.nebula.event;

import android.text.TextUtils;

import org.json.JSONObject;

public class InitCallbackEvent extends SdkEvent {

	private String callbackMethod;
	private int errorCode;
	private String errorMessage;
	private int retryCounter;
	private String parentSessionId;
	
	public InitCallbackEvent(String callbackMethod, int errorCode, String errorMessage, int retryCounter, String parentSessionId) 
	{
		super(EventSource.Sdk);
		
		this.callbackMethod = callbackMethod;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.retryCounter = retryCounter;
		this.parentSessionId = parentSessionId;
		
		setAttachMetadata(true);
		setAttachInvitation(true);
	}

	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_callback_method", callbackMethod);
		// Zero is treated as "no error": errorCode 0 is written as JSON null, any other code as
		// its number.
		attributes.putAttribute("nebula_callback_error_code", errorCode == 0 ? JSONObject.NULL : errorCode);
		// Only the empty string maps to JSON null; a null message reaches JSONObject.put as null,
		// which drops the key.
		attributes.putAttribute("nebula_callback_error_message", "".equals(errorMessage) ? JSONObject.NULL : errorMessage);
		attributes.putAttribute("nebula_retry_counter", retryCounter);
		// TextUtils.isEmpty is true for both null and empty, so either gives JSON null.
		attributes.putAttribute("nebula_parent_session_id", TextUtils.isEmpty(parentSessionId) ? JSONObject.NULL : parentSessionId);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_init_callback";
	}
}
