/*
 * Rule that evaluates a form's custom-parameter criteria. The constructor parses JSON into a
 * CriteriaRule or a CompositeRule. evaluate copies the current custom parameters, requires every
 * key the node names, then stores and returns the match result. The outcome is also saved per form
 * id in NebulaPrefs, where DeviceStatsProvider reads it back.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GenericRule implements Rule, Serializable {
    private int formId;
    private BaseRule rule;
    private boolean result = false;
    private HashMap<String, Object> values;

    public GenericRule(int formId, JSONObject jsonObject) throws RuleParseException {
        this.formId = formId;
        // Built only to read the type. "criteria" gives a CriteriaRule, and anything else gives a
        // CompositeRule. An unknown type throws RuleParseException here.
        BaseRule tempRule = new BaseRule(jsonObject);
        if (tempRule.getRuleType() == RuleNodeType.criteria) {
            rule = new CriteriaRule(jsonObject);
        } else {
            rule = new CompositeRule(jsonObject);
        }
        values = new HashMap<>();
    }

    @Override
    public RuleType getType() {
        return RuleType.Generic;
    }

    @Override
    public boolean evaluate() {
        SdkLogger.log("GenericRule | Evaluation", LogSeverity.DEBUG);

        // Values accumulate across calls: keys are added or overwritten but never removed, so a
        // parameter seen once stays available.
        for (Map.Entry<String, Object> entry : CustomParamsManager.getInstance().getCustomParams().entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }

        // A missing key returns false before matching, leaving result and the stored value as the
        // last full evaluation left them.
        for (String requiredKey : rule.getRequiredKeys()) {
            if (!values.containsKey(requiredKey)) {
                return false;
            }
        }

        result = rule.matches(values);
        // The outcome is persisted per form id.
        NebulaPrefs.setGenericRuleResult(formId, result);
        SdkLogger.log("GenericRule | Evaluation result: " + isPassed(), LogSeverity.DEBUG);
        return result;
    }

    @Override
    public boolean isPassed() {
        return result;
    }

}
