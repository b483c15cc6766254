/*
 * Records a failed form submission by form id, with the metadata block requested.
 */
package com.jalsanex.nebula.event;

public class SubmitFailedEvent extends SdkEvent {
	private int formId;

	public SubmitFailedEvent(int formId)
	{
		super(EventSource.Sdk);

		this.formId = formId;
		setAttachMetadata(true);
	}

	@Override
	void fillAttributes()
	{
		attributes.putAttribute("nebula_form_id", formId);
	}

	@Override
	String eventName()
	{
		return "neb_mbSDK_android_submit_failed";
	}
}
