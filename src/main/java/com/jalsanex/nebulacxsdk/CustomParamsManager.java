/*
 * Holds app-supplied custom parameters in one shared map. Once NebulaState reports ready, each set
 * re-runs the generic rules of every mobileInvitation form and then calls suspend on
 * RuleEvaluationManager.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CustomParamsManager {
    private static CustomParamsManager instance;
    private Map<String, Object> customParams = new HashMap<>();

    public CustomParamsManager() {
    }

    public static synchronized CustomParamsManager getInstance() {
        if (instance == null) {
            instance = new CustomParamsManager();
        }
        return instance;
    }

    void setCustomParam(String key, Object value) {
        // A repeated key overwrites the earlier value, and the whole map is logged as JSON after
        // each change.
        customParams.put(key, value);

        SdkLogger.log("CustomParamsManager | setCustomParams | json: " + toJsonString(), LogSeverity.DEBUG);

        if (NebulaState.isReady()) {
            evaluateGenericRules();
            RuleEvaluationManager.getInstance().suspend();
        }
    }

    Map<String, Object> getCustomParams() {
        // Returns the live map itself, so changes made through it bypass the re-evaluation done in
        // setCustomParam.
        return customParams;
    }

    String toJsonString() {
        JSONObject obj = new JSONObject();
        for (String s : customParams.keySet()) {
            // A value that JSONObject rejects is skipped with a stack trace, and the other entries
            // still appear in the output.
            try {
                obj.put(s, customParams.get(s));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    public void evaluateGenericRules() {
        List<Form> listForms = FormManager.getFormsByType(FormType.mobileInvitation);
        if (!listForms.isEmpty()) {
            for (Form form : listForms) {
                SdkLogger.log("CustomParamsManager | evaluateGenericRules | Trying to evaluate Generic rule for form with id = " + form.getId(), LogSeverity.DEBUG);
                HashMap<RuleType, Rule> rules = form.getRules();
                if (rules != null && !rules.isEmpty()) {
                    Rule genericRule = rules.get(RuleType.Generic);
                    if (genericRule != null) {
                        // evaluate runs inside the log call. Its result is only logged and is not
                        // returned from this method.
                        SdkLogger.log("CustomParamsManager | evaluateGenericRules | Generic rule evaluation result:  " + genericRule.evaluate(), LogSeverity.DEBUG);
                    } else {
                        SdkLogger.log("CustomParamsManager | evaluateGenericRules | There is no generic rules for form with id = " + form.getId(), LogSeverity.DEBUG);
                    }
                } else {
                    SdkLogger.log("CustomParamsManager | evaluateGenericRules | There is no intercept rules for form with id = " + form.getId(), LogSeverity.DEBUG);
                }
            }
        } else {
            SdkLogger.log("CustomParamsManager | evaluateGenericRules | There is no intercept form", LogSeverity.DEBUG);
        }
    }
}
