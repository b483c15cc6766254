/*
 * Records that the default error was displayed, with metadata attached.
 */
package com.jalsanex.nebula.event;

public class DisplayDefaultErrorEvent extends SdkEvent {

	private boolean overrideAlert;

	public DisplayDefaultErrorEvent(boolean overrideAlert)
	{
		super(EventSource.Sdk);

		this.overrideAlert = overrideAlert;
		setAttachMetadata(true);
	}

	@Override
	void fillAttributes()
	{
		// The flag is sent as the text "enable" or "disable", not as a JSON boolean.
		attributes.putAttribute("nebula_override_alert", overrideAlert ? "enable" : "disable");
	}

	@Override
	String eventName()
	{
		return "neb_mbSDK_android_displayDefaultError";
	}
}
