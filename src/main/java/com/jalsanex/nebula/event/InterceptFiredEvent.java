/*
 * Records that an intercept fired for a form and the screen orientation at that time, with
 * metadata and invitation blocks requested.
 */
package com.jalsanex.nebula.event;

public class InterceptFiredEvent extends SdkEvent {

	private int formId;
	private String screenOrientation;
	
	public InterceptFiredEvent(int formId, String screenOrientation) 
	{
		super(EventSource.Sdk);
		
		this.formId = formId;
		this.screenOrientation = screenOrientation;
		setAttachMetadata(true);
		setAttachInvitation(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_id", formId);
		// The orientation is passed unchanged; if it is null the key is dropped on serialization.
		attributes.putAttribute("nebula_screen_orientaion", screenOrientation);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_intercept_fired";
	}
}
