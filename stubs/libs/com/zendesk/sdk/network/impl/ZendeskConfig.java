package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.request.CustomField;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's settings (the SDK is not served by any registry): the
 * ticket fields every later request carries.
 */
public enum ZendeskConfig {
    INSTANCE;

    private List<CustomField> customFields = new ArrayList<>();

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = new ArrayList<>(customFields);
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }
}
