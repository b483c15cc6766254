/*
 * Records the app moving to the foreground and whether a form or an invitation was open, sent as
 * JSON booleans, with metadata and invitation blocks requested.
 */
package com.jalsanex.nebula.event;

public class MovedToForegroundEvent extends SdkEvent {

	private boolean formOpen;
	private boolean inviteOpen;
	
	public MovedToForegroundEvent(boolean formOpen, boolean inviteOpen) 
	{
		super(EventSource.Sdk);
		
		this.formOpen = formOpen;
		this.inviteOpen = inviteOpen;
		setAttachMetadata(true);
		setAttachInvitation(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_is_open", formOpen);
		attributes.putAttribute("nebula_invite_is_open", inviteOpen);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_mvto_FG";
	}
}
