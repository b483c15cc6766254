/*
 * Records SDK initialization; it adds no fields beyond the common attributes and the metadata
 * block.
 */
package com.jalsanex.nebula.event;

public class InitEvent extends SdkEvent {

	public InitEvent() 
	{
		super(EventSource.Sdk);
		
		setAttachMetadata(true);
	}
	
	@Override
	void fillAttributes() 
	{
		// Do nothing
	}

	@Override
	String eventName() 
	{
		return "neb_mbSDK_android_init";
	}
}
