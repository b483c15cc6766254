/*
 * Builds a rule tree from JSON and tests it against a map of values. A composite node holds a
 * conjunction and a list of children, and each child is either a criteria leaf or another
 * composite built recursively by this constructor. matches combines the children's results with
 * AND or OR. getRequiredKeys collects the keys that all the leaves below this node require.
 */
package com.jalsanex.nebulacxsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CompositeRule extends BaseRule {
  protected ArrayList<BaseRule> childRules;
  protected LogicalOperator conjunction;
  /**
   * Both keys are checked through checkRequiredFields before either one is read below.
   */
  private ArrayList<String> requiredKeys = new ArrayList<String>() {{
        add("conjunction");
        add("childrenCriterias");
    }};

    public CompositeRule(JSONObject json) throws RuleParseException {
        super(json);

        checkRequiredFields(json, requiredKeys);

        childRules = new ArrayList<>();
        try{
            // The conjunction string is compared case-insensitively with each enum constant, so
            // "and" and "AND" both select AND. A value that matches no constant leaves conjunction
            // null and fails the parse.
            for(LogicalOperator logicalOperator : LogicalOperator.values())
            {
                if (json.getString("conjunction").toLowerCase().equals(logicalOperator.toString().toLowerCase())) {
                    conjunction = logicalOperator;
                    break;
                }
            }

            if (conjunction == null) {
                throw new RuleParseException("Invalid type in json genericRule");
            }

            JSONArray childRuleArray = json.getJSONArray("childrenCriterias");

            for (int i = 0; i < childRuleArray.length(); i++) {
                JSONObject child = childRuleArray.getJSONObject(i);

                // Each child is first parsed as a plain BaseRule only to read its type. Any type
                // other than criteria is built as a nested composite.
                BaseRule baseRule = new BaseRule(child);
                if (baseRule.type == RuleNodeType.criteria) {
                    childRules.add(new CriteriaRule(child));
                } else {
                    childRules.add(new CompositeRule(child));
                }
            }

        } catch (JSONException e) {
            throw new RuleParseException("Can't parse rule JSON!");
        }
    }

    @Override
    public boolean matches(HashMap<String, Object> map) {
        // The result starts at the identity value of the operator, so an empty child list gives
        // true for AND and false for OR. Every child is evaluated, with no early exit. Example:
        // children true and false give false under AND and true under OR.
        boolean combinedResult = true;
        if (conjunction == LogicalOperator.OR)
            combinedResult = false;

        for (BaseRule rule: childRules) {
            boolean currentResult = rule.matches(map);

            if (conjunction == LogicalOperator.AND) {
                combinedResult = combinedResult && currentResult;
            } else {
                combinedResult = combinedResult || currentResult;
            }
        }

        return combinedResult;
    }

    @Override
    public HashSet<String> getRequiredKeys() {
        HashSet<String> allKeys = new HashSet<String>();
        for (BaseRule rule: this.childRules) {
            allKeys.addAll(rule.getRequiredKeys());
        }
        return allKeys;
    }
}
