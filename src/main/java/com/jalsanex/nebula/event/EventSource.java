/*
 * Tags where a JsonEvent came from; each SdkEvent subclass here passes Sdk.
 */
package com.jalsanex.nebula.event;

public enum EventSource
{
	Sdk,
	FormFeedBack
}
