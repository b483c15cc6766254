package com.zendesk.sdk.support;

/**
 * Stand-in for the Zendesk Support SDK (not served by any registry): whether the FAQ screen offers
 * a contact-us button.
 */
public enum ContactUsButtonVisibility {
    OFF
}
