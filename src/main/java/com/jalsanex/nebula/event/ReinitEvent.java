/*
 * Records an SDK reinitialization with the time spent in the background and the session inactivity
 * period, with metadata and invitation blocks requested.
 */
package com.jalsanex.nebula.event;

public class ReinitEvent extends SdkEvent {

	private String timeInBackground;
	private String sessionInactivityPeriod;

	public ReinitEvent(String timeInBackground, String sessionInactivityPeriod) 
	{
		super(EventSource.Sdk);
		
		this.timeInBackground = timeInBackground;
		this.sessionInactivityPeriod = sessionInactivityPeriod;
		setAttachMetadata(true);
		setAttachInvitation(true);
	}
	
	@Override
	void fillAttributes() 
	{
		// Both values are stored as the given strings; a null one is dropped from the JSON.
		attributes.putAttribute("nebula_time_in_BG", timeInBackground);
		attributes.putAttribute("nebula_session_inactivity_period", sessionInactivityPeriod);
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_reinit";
	}
}
