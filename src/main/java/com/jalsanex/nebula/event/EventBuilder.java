/*
 * Fills an SdkEvent in a fixed order and returns its JsonEvent; a later step overwrites any
 * same-named attribute key.
 */
package com.jalsanex.nebula.event;

public class EventBuilder 
{
	public static JsonEvent build(SdkEvent sdkEvent)
	{
		sdkEvent.addCommonAttributes();
		sdkEvent.fillAttributes();
		sdkEvent.addMetadata();
		sdkEvent.addInvitation();
		
		return sdkEvent.getAttributes();
	}
}
