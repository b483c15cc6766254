package com.jalsanex.nebula.event;

/**
 * Base class for analytics events; subclasses choose which shared attribute groups are attached.
 */
public abstract class SdkEvent {
	
	/**
	 * A custom user ID provider
	 */
	private static UserIdProvider userIdProvider;
	
	/**
	 * Metadata default attributes
	 */
	private static MetadataAttributeSource metadataSource;
	
	/**
	 * Invitation default attributes
	 */
	private InvitationAttributeSource invitationSource;
	
	/**
	 * Indicates that this event should contain the metadata attributes
	 */
	private boolean attachMetadata = false;
	
	/**
	 * Indicates that this event should contain the invitation attributes
	 */
	private boolean attachInvitation = false;
	
	/**
	 * The event json
	 */
	protected JsonEvent attributes;
	
	SdkEvent(EventSource source)
	{
		// Holds every attribute; EventBuilder returns this same object.
		attributes = new JsonEvent(source);
	}
	
	JsonEvent getAttributes()
	{
		return attributes;
	}
	
	/**
	 * Sets if the event should contain metadata attributes
	 */
	protected void setAttachMetadata(boolean attachMetadata)
	{
		this.attachMetadata = attachMetadata;
	}
	
	/**
	 * Sets if the event should contain invitation attributes
	 */
	protected void setAttachInvitation(boolean attachInvitation)
	{
		this.attachInvitation = attachInvitation;
	}
	
	/**
	 * Add metadata attributes to event
	 */
	void addMetadata()
	{
		// Both the flag and the source must be present, otherwise the block is skipped silently.
		if(attachMetadata && metadataSource != null)
		{
			attributes.putNestedEvent("metadata_attributes", metadataSource.buildEvent());
		}
	}
	
	/**
	 * Add invitation attributes to event
	 */
	void addInvitation()
	{
		// Both the flag and the source must be present, otherwise the block is skipped silently.
		if(attachInvitation && invitationSource != null)
		{
			attributes.putNestedEvent("invitation_attributes", invitationSource.buildEvent());
		}
	}
	
	/**
	 * Adds common attributes to all events
	 */
	void addCommonAttributes()
	{
		if(userIdProvider != null)
		{
			// The provider's result is stored as returned; a null removes the key when serialised.
			attributes.putAttribute("user_id", userIdProvider.getUserId());
		}
		else
		{
			attributes.putAttribute("user_id", "unknown_user_id");
		}
		
		attributes.putAttribute("event_name", eventName());
		// The timestamp is taken at build time, not when the event was constructed.
		attributes.putAttribute("event_timestamp_epoch", System.currentTimeMillis());
	}
	
	/**
	 * Add the event specific attributes to the event
	 */
	abstract void fillAttributes();
	
	/**
	 * Return the event's name
	 */
	abstract String eventName();
	
	/**
	 * Set the global user ID provider
	 */
	public static void setUserIdProvider(UserIdProvider provider)
	{
		SdkEvent.userIdProvider = provider;
	}
	
	/**
	 * Sets the global metadata attribute source
	 */
	public static void setMetadataSource(MetadataAttributeSource source)
	{
		SdkEvent.metadataSource = source;
	}
	
	/**
	 * Sets the instance invitation attribute source
	 */
	public void setInvitationSource(InvitationAttributeSource source)
	{
		this.invitationSource = source;
	}
}
