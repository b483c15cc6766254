package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

/***
 * Represents a rule for period of time when form is not allowed to be shown
 */
class SubmitPeriodRule extends CoolingRule implements Serializable {

    SubmitPeriodRule(long days, FormTriggerHandler handler) {
        super(days, handler);
    }

    /***
     * @return RuleType
     */
    public RuleType getType(){
        return RuleType.SubmitPeriod;
    }
}
