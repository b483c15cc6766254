/*
 * Records a successful submission, reporting the form id and its exit transition type, with the
 * metadata block requested.
 */
package com.jalsanex.nebula.event;

import org.json.JSONObject;

public class SubmitSuccessEvent extends SdkEvent {

	private int formId;
	private String outTransitionType;

	public SubmitSuccessEvent(int formId, String outTransitionType)
	{
		super(EventSource.Sdk);

		this.formId = formId;
		this.outTransitionType = outTransitionType;

		setAttachMetadata(true);
	}

	@Override
	void fillAttributes()
	{
		attributes.putAttribute("nebula_form_id", formId);
		// A null transition type becomes JSON null so the key stays in the output.
		attributes.putAttribute("nebula_outTransitionType", outTransitionType == null ? JSONObject.NULL : outTransitionType);
	}

	@Override
	String eventName()
	{
		return "neb_mbSDK_android_submit_success";
	}
}
