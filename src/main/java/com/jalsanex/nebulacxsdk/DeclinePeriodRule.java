/*
 * A cooling rule built from a period in days and a FormTriggerHandler; it reports its type as
 * DeclinePeriod and inherits all other behaviour.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

class DeclinePeriodRule extends CoolingRule implements Serializable {

    DeclinePeriodRule(long periodDays, FormTriggerHandler formTriggerHandler) {
        super(periodDays, formTriggerHandler);
    }

    @Override
    public RuleType getType() {
        return RuleType.DeclinePeriod;
    }
}
