/*
 * Converts events to JSON text for storage and rebuilds them from that text. serialize uses the
 * event's own toJson and falls back to an empty object. deserialize parses the text into a
 * FormScopedEvent that carries the row id. It turns the two known nested objects into typed
 * attribute holders and copies every other top-level key as a plain attribute. JSON errors are
 * logged rather than thrown in both directions.
 */
package com.jalsanex.storage.sqlite;

import com.jalsanex.nebula.event.FormScopedEvent;
import com.jalsanex.nebula.event.EventSource;
import com.jalsanex.nebula.event.InvitationAttributes;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.nebula.event.MetadataAttributes;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.storage.Mapper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMapper implements Mapper<JsonEvent> {
    @Override
    public String serialize(JsonEvent object) {
        return toJson(object);
    }

    @Override
    public JsonEvent deserialize(int id, String data) {
        return toEvent(id, data);
    }

    public String toJson(JsonEvent event) {
        // This is the fallback value: an event whose toJson throws is stored as {} and comes back
        // from toEvent with no attributes.
        String json = "{}";
        try {
            json = event.toJson();
        } catch (Exception e) {
            Logger.debug("EventMapper | fromObject | Error:  " + e.getMessage());
        }

        return json;
    }

    public JsonEvent toEvent(int id, String json) {
        // Every rebuilt event is a FormScopedEvent with source Sdk, whatever its kind was when
        // stored. The id is the row's _id, which EventRepository.remove needs in order to delete
        // the row.
        JsonEvent event = new FormScopedEvent(id, EventSource.Sdk);
        try {
            JSONObject eventJson = new JSONObject(json);
            Iterator<String> keys = eventJson.keys();
            while( keys.hasNext() ) {

                String key = keys.next();
                if(key.equals("metadata_attributes")){
                    // All nine metadata fields must be present. getString throws JSONException on
                    // a missing key, and that ends the whole loop at the catch below. This block
                    // and every key after it are then dropped, while keys already copied stay on
                    // the returned event.
                    JSONObject metadataJson = eventJson.getJSONObject("metadata_attributes");
                    MetadataAttributes metadataAttributes = new MetadataAttributes();
                    metadataAttributes.setSessionId(metadataJson.getString("nebula_session_id"));
                    metadataAttributes.setPropertyId(metadataJson.getString("nebula_property_id"));
                    metadataAttributes.setOsName(metadataJson.getString("nebula_OS_name"));
                    metadataAttributes.setSdkVersion(metadataJson.getString("nebula_sdk_version"));
                    metadataAttributes.setOsVersion(metadataJson.getString("nebula_os_version"));
                    metadataAttributes.setAppVersion(metadataJson.getString("nebula_app_version"));
                    metadataAttributes.setAppId(metadataJson.getString("nebula_app_id"));
                    metadataAttributes.setDeviceId(metadataJson.getString("nebula_device_id"));
                    metadataAttributes.setDeviceModel(metadataJson.getString("nebula_device_model"));
                    event.putNestedEvent("metadata_attributes", metadataAttributes);
                } else if(key.equals("invitation_attributes")){
                    // The same rule applies here as for metadata: one missing field among these
                    // six aborts the rest of the parse.
                    InvitationAttributes invitationAttributes = new InvitationAttributes();
                    JSONObject invitationJson = eventJson.getJSONObject("invitation_attributes");
                    invitationAttributes.setPercentage(invitationJson.getString("nebula_percentage"));
                    invitationAttributes.setNumOfSessions(invitationJson.getString("nebula_num_of_sessions"));
                    invitationAttributes.setLastDeclineTimestamp(invitationJson.getString("nebula_last_decline_timestamp"));
                    invitationAttributes.setLastSubmitTimestamp(invitationJson.getString("nebula_last_submit_timestamp"));
                    invitationAttributes.setTimeInForeground(invitationJson.getString("nebula_time_in_foreground"));
                    invitationAttributes.setCustomParamRuleEval(invitationJson.getString("nebula_custom_param_rule_eval"));
                    event.putNestedEvent("invitation_attributes", invitationAttributes);
                } else {
                    // Any other key is copied with its raw parsed value, so nested objects,
                    // arrays, numbers, booleans or JSONObject.NULL pass through unconverted.
                    event.putAttribute(key, eventJson.get(key));
                }
            }
        } catch (JSONException e) {
            Logger.debug("EventMapper | toObject | Error:  " + e.getMessage());
        }
        // The full rebuilt event is logged at debug level, once for every row read.
        Logger.debug("EventMapper | toObject | " + event.toString());
        return event;
    }
}
