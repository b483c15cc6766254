/*
 * Records a foreground-time trigger check for a form and whether the invitation should fire, with
 * metadata requested.
 */
package com.jalsanex.nebula.event;

public class FgTimeTriggerEvent extends SdkEvent {

	private int formId;
	private boolean inviteShouldTrigger;
	
	public FgTimeTriggerEvent(int formId, boolean inviteShouldTrigger) 
	{
		super(EventSource.Sdk);
		
		this.formId = formId;
		this.inviteShouldTrigger = inviteShouldTrigger;
		setAttachMetadata(true);
		// Invitation attributes are added only if setInvitationSource was called on this instance
		// before EventBuilder.build.
		setAttachInvitation(true);
	}
	
	@Override
	void fillAttributes() 
	{
		attributes.putAttribute("nebula_form_id", formId);
		attributes.putAttribute("nebula_invite_should_trigger", inviteShouldTrigger);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_FG_time_trigger";
	}
}
