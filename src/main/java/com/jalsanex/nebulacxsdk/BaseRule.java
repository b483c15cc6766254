/*
 * Base node of the rule tree parsed from a JSON object. The constructor checks that every field in
 * requiredFields is present, then maps the "type" string onto RuleNodeType, ignoring case.
 * getRequiredKeys and matches give the defaults: no required keys, and a match on any input.
 * GenericRule builds one only to read its type before choosing the concrete node.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

class BaseRule implements Serializable {
    /**
     * Anonymous ArrayList subclass filled during construction; the constructor checks against it,
     * so "type" is always required.
     */
    protected ArrayList<String> requiredFields = new ArrayList<String>() {{
        add("type");
    }};

    protected RuleNodeType type;

    public BaseRule(JSONObject jsonObject) throws RuleParseException {
        checkRequiredFields(jsonObject, requiredFields);
        try {
            for (RuleNodeType t : RuleNodeType.values()) {
                // Compares lowercase forms, so "Criteria" or "CRITERIAGROUP" both match; toString
                // gives each constant's label.
                if (jsonObject.getString("type").toLowerCase().equals(t.toString().toLowerCase())) {
                    type = t;
                    break;
                }
            }
            // Thrown inside the try but not caught, since only JSONException is handled below.
            if (type == null) throw new RuleParseException("Invalid type in json genericRule");

        } catch (JSONException ignored) {
            // an unreadable type leaves the rule untyped
        }
    }

    public HashSet<String> getRequiredKeys() {
        return new HashSet<>();
    }

    public RuleNodeType getRuleType() {
        return type;
    }

    protected void checkRequiredFields(JSONObject jsonObject, ArrayList<String> requiredFields) throws RuleParseException {
        for (String fieldName : requiredFields) {
            if (!jsonObject.has(fieldName)) throw new RuleParseException("Not have field: '" + fieldName + "' in rule json!");
        }
    }

    public boolean matches(HashMap<String, Object> values) {
        return true;
    }

}
