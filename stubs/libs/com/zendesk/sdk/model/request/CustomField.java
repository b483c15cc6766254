package com.zendesk.sdk.model.request;

/**
 * Stand-in for the Zendesk Support SDK (not served by any registry): a value for one ticket field,
 * given by the field's id.
 */
public class CustomField {

    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
