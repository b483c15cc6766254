/*
 * Parses one condition from rule JSON and evaluates it against a map of runtime properties; the
 * condition is a property name, a value type, an operator and a reference value. The constructor
 * matches the type and operator names to enum constants regardless of case. It rejects unknown
 * names and operator/type pairs that do not fit, and keeps the reference value as a string.
 * matches checks the property's Java type, converts both sides from their string forms and
 * branches on type and operator; numeric and datetime comparisons share compareValues.
 */
package com.jalsanex.nebulacxsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

class CriteriaRule extends BaseRule {


    protected String fieldName;
    protected ValueType fieldType;
    protected RuleOperator condition;
    protected String value;

    /**
     * Keys that must be present in the rule JSON; they are passed to checkRequiredFields before
     * any field is read.
     */
    protected ArrayList<String> requiredKeys = new ArrayList<String>(){{
        add("value");
        add("condition");
        add("fieldName");
        add("fieldType");
    }};

    public CriteriaRule(JSONObject ruleJson) throws RuleParseException {
        super(ruleJson);
        checkRequiredFields(ruleJson, requiredKeys);
        try {
            value = ruleJson.getString("value");
            fieldName = ruleJson.getString("fieldName");
            // Both sides are lower-cased before comparison, so the JSON name matches regardless of
            // letter case; the loop stops at the first hit.
            for (ValueType vt : ValueType.values()) {
                if (ruleJson.getString("fieldType").toLowerCase().equals(vt.toString().toLowerCase())) {
                    // matched
                    fieldType = vt;
                    break;
                }
            }

            for (RuleOperator cond : RuleOperator.values()) {
                if (ruleJson.getString("condition").toLowerCase().equals(cond.toString().toLowerCase())) {
                    // matched
                    condition = cond;
                    break;
                }
            }

            // A name that matches no constant leaves the field null, and it is rejected here
            // before validateCondition dereferences it.
            if( fieldType == null || condition == null){
                // json is invalid
                throw new RuleParseException("Invalid type in json genericRule");
            }

            validateCondition();
        } catch (JSONException e) {

        }
    }

    @Override
    public boolean matches(HashMap<String,Object> props) {
        // A property missing from the map does not block the rule, which returns true; a property
        // present with the wrong Java type returns false.
        if (props.containsKey(fieldName))
        {
            boolean isParamHasCorrectType = hasCorrectType(fieldType, props.get(fieldName));
            if (!isParamHasCorrectType) {
                SdkLogger.log("GenericRule | evaluation | isParamHasCorrectType: "+isParamHasCorrectType+". Type: "+fieldType+", Value: "+props.get(fieldName)+", ValueType: "+ (props.get(fieldName) == null ? "null" : props.get(fieldName).getClass().getName()), LogSeverity.DEBUG);
                return false;
            }

            // Every branch compares string forms: the property becomes text through
            // String.valueOf, and the reference value is already a string.
            String txtval = String.valueOf(props.get(fieldName));
            if (fieldType == (ValueType.ruleBoolean)) {
                if (condition == RuleOperator.hasValue)
                    return txtval != null;
                try {
                    boolean cur = Boolean.parseBoolean(txtval);
                    boolean need = Boolean.parseBoolean(value);
                    // Example: a stored true and a value of "TRUE" are equal under equals, since
                    // parseBoolean ignores case; any text other than true parses as false.
                    if (condition == RuleOperator.equals)
                        return cur == need;
                    else if (condition == RuleOperator.doesNotEqual)
                        return cur != need;
                } catch (NumberFormatException e) {
                    // fail not number
                }
                return false;

            } else if (fieldType == ValueType.ruleText) {
                // Text operators are case-sensitive; an operator not listed here falls through to
                // the final false.
                if (condition == RuleOperator.contains)
                    return txtval.contains(value);
                else if (condition == RuleOperator.doesNotContain)
                    return !txtval.contains(value);
                else if (condition == RuleOperator.startsWith)
                    return txtval.startsWith(value);
                else if (condition == RuleOperator.endsWith)
                    return txtval.endsWith(value);
                else if (condition == RuleOperator.equals)
                    return txtval.equals(value);
                else if (condition == RuleOperator.doesNotEqual)
                    return !txtval.equals(value);
                else if (condition == RuleOperator.hasValue)
                    return !TextUtils.isEmpty(txtval);
            } else if (fieldType == ValueType.ruleNumber) {
                if (condition == RuleOperator.hasValue)
                    return txtval != null;
                Number cur = null;
                Number need = null;
                // Both sides are tried as Long first; if either fails, both are parsed again as
                // Double, so compareValues always gets two values of one class. Example: property
                // 3 with value "2.5" fails Long on the value, becomes 3.0 against 2.5, and
                // greaterThan gives true.
                try {
                    cur = new Long(txtval);
                    need = new Long(value);
                } catch (NumberFormatException e) {

                }
                if(cur == null || need == null) {
                    try {
                        cur = new Double(txtval);
                        need = new Double(value);
                    } catch (NumberFormatException e) {
                        // not a number
                        return false;
                    }
                }
                return compareValues(cur, need, condition);

            } else if (fieldType == ValueType.ruleDatetime) {
                // Datetime values compare as epoch-millisecond Longs; a reference value that is
                // not an integer makes the rule fail.
                Long cur = null;
                Long need = null;
                try {
                    cur = new Long(txtval);
                    need = new Long(value);
                } catch (NumberFormatException e) {
                    return false;
                }
                return compareValues(cur, need, condition);
            }
            return false;
       }
        return true;
    }

    /**
     * Returns a set holding only fieldName, the one property this rule reads.
     */
    @Override
    public HashSet<String> getRequiredKeys() {
        HashSet<String> needKeys = new HashSet<>();
        needKeys.add(fieldName);
        return needKeys;
    }

    /**
     * Both arguments share one class by construction, so Number.equals and the raw Comparable cast
     * compare like with like; laterThan acts as greaterThan and earlierThan as smallerThan, and
     * any other operator returns false.
     */
    private <T extends Number> boolean compareValues(T cur, T need, RuleOperator cond){
        if (cond == RuleOperator.equals) return cur.equals(need);
        else if (cond == RuleOperator.doesNotEqual) return !cur.equals(need);
        else if (cond == RuleOperator.laterThan) return ((Comparable) cur).compareTo(need) > 0;
        else if (cond == RuleOperator.earlierThan) return ((Comparable) cur).compareTo(need) < 0;
        else if (cond == RuleOperator.greaterThan) return ((Comparable) cur).compareTo(need) > 0;
        else if (cond == RuleOperator.smallerThan) return ((Comparable) cur).compareTo(need) < 0;
        return false;
    }

    /**
     * Boolean accepts only equals and doesNotEqual; text rejects the four ordering operators;
     * number and datetime reject the four substring operators.
     */
    private void validateCondition() throws RuleParseException {
        if (fieldType == ValueType.ruleBoolean && !(condition == RuleOperator.doesNotEqual || condition== RuleOperator.equals)) {
            throw new RuleParseException("Wrong condition for: '"+fieldType.toString()+"', condition: '"+condition.toString()+"' in rule json!");
        }
        if (fieldType == ValueType.ruleText && ((condition == RuleOperator.greaterThan ||
                condition == RuleOperator.smallerThan ||
                condition == RuleOperator.earlierThan ||
                condition == RuleOperator.laterThan))
                ) {
            throw new RuleParseException("Wrong condition for: '"+fieldType.toString()+"', condition: '"+condition.toString()+"' in rule json!");
        }
        if (fieldType == ValueType.ruleDatetime && ((condition == RuleOperator.contains ||
                condition == RuleOperator.doesNotContain ||
                condition == RuleOperator.startsWith ||
                condition == RuleOperator.endsWith))
                ) {
            throw new RuleParseException("Wrong condition for: '"+fieldType.toString()+"', condition: '"+condition.toString()+"' in rule json!");
        }
        if (fieldType == ValueType.ruleNumber && ((condition == RuleOperator.contains ||
                condition == RuleOperator.doesNotContain ||
                condition == RuleOperator.startsWith ||
                condition == RuleOperator.endsWith))
                ) {
            throw new RuleParseException("Wrong condition for: '"+fieldType.toString()+"', condition: '"+condition.toString()+"' in rule json!");
        }
    }

    /**
     * Text requires a String, boolean requires a Boolean, number requires an Integer, Long, Float
     * or Double, and datetime a Long (epoch milliseconds, as setCustomLongVariable stores it).
     */
    private boolean hasCorrectType(ValueType type, Object value) {

        // isInstance is false for null, so a null property value fails every type and matches
        // returns false.
        if (type == ValueType.ruleText)
            return String.class.isInstance(value);
        else if (type == ValueType.ruleBoolean)
            return Boolean.class.isInstance(value);
        else if (type == ValueType.ruleNumber)
            return (Integer.class.isInstance(value) || Long.class.isInstance(value)  || Float.class.isInstance(value)  || Double.class.isInstance(value) );
        else if (type == ValueType.ruleDatetime)
            return Long.class.isInstance(value);
        return false;
    }

}
