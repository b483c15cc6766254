/*
 * Compares the stored app session count with a fixed threshold and keeps the outcome for isPassed.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;

import java.io.Serializable;

/***
 * Represents a rule for an app user numberSessionCount
 */
class NumberOfSessionsRule implements Rule, Serializable {

    private int numOfAppSessions;
    private boolean fulfilled=false;
    private ComparisonOperator condition;
    NumberOfSessionsRule(int numOfAppSessions) {
        this.numOfAppSessions = numOfAppSessions;
    }

    void setCondition(ComparisonOperator cond){
        condition = cond;
    }

    /***
     * @return RuleType
     */
    public RuleType getType(){
        return RuleType.NumberOfAppSessions;
    }

    @Override
    public boolean evaluate() {
        Context context = ContextManager.getInstance().getAppContext();
        // A count that was never stored reads as 1.
        int appSessionCounter = LocalStorage.getInt(context, "nebulacxsdk.key.appSessionCount", 1);

        SdkLogger.log("RuleNumberOfAppSessions | evaluation | rule numOfAppSessions: "+numOfAppSessions, LogSeverity.DEBUG);
        SdkLogger.log("RuleNumberOfAppSessions | evaluation | appSessionCounter: "+appSessionCounter, LogSeverity.DEBUG);
        // setCondition must have run first, because condition.name() is called here and would
        // throw on null.
        SdkLogger.log("RuleNumberOfAppSessions | evaluation | ruleCondition: "+condition.name(), LogSeverity.DEBUG);
        // The threshold is the left operand, so greaterThan passes when the stored count exceeds
        // it: threshold 3 with count 5 gives true. Any other operator leaves fulfilled at its
        // previous value.
        if(condition == ComparisonOperator.equals)
            fulfilled = (numOfAppSessions == appSessionCounter);
        else if (condition == ComparisonOperator.greaterThan)
            fulfilled=numOfAppSessions < appSessionCounter;
        else if (condition == ComparisonOperator.smallerThan)
            fulfilled=numOfAppSessions > appSessionCounter;

        return fulfilled;
    }

    @Override
    public boolean isPassed() {
        return fulfilled;
    }

}
