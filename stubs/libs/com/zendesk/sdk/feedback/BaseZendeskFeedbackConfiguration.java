package com.zendesk.sdk.feedback;

import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK (not served by any registry): what a contact-us request is
 * filed with.
 */
public abstract class BaseZendeskFeedbackConfiguration {

    public abstract String getRequestSubject();

    public abstract List<String> getTags();
}
