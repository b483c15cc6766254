/*
 * Base class for the day-based cooling rules. A subclass supplies getType, which selects the
 * stored start time. evaluate then asks the FormTriggerHandler whether periodDays have passed
 * since that time.
 */
package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

abstract class CoolingRule implements Rule, Serializable {

    private long periodDays;
    /**
     * Cached outcome of the last evaluate; isPassed returns false until evaluate has run.
     */
    private boolean result = false;
    private FormTriggerHandler coolingPeriod;

    CoolingRule(long periodDays, FormTriggerHandler coolingPeriod) {
        this.periodDays = periodDays;
        this.coolingPeriod = coolingPeriod;
    }

    @Override
    abstract public RuleType getType();

    /**
     * Stamps the current time for ruleType through a fresh CoolingPeriodModule, which starts a new
     * period for every rule of that type.
     */
    static void startCoolingPeriod(RuleType ruleType) {
        FormTriggerHandler coolingPeriod = new CoolingPeriodModule();
        SdkLogger.log("CoolingRule | startCoolingPeriod | Setup cooling period.", LogSeverity.DEBUG);
        coolingPeriod.handleTrigger(ContextManager.getInstance().getAppContext(), ruleType);
    }

    @Override
    public boolean evaluate() {
        SdkLogger.log("CoolingRule | evaluation | Start evaluation. " + "Rule type: " + getType().name(), LogSeverity.DEBUG);
        this.result = this.coolingPeriod.shouldTrigger(ContextManager.getInstance().getAppContext(), getType(), this.periodDays);
        SdkLogger.log("CoolingRule | evaluation | Evaluate result: " + this.result + ". Rule type: " + getType().name(), LogSeverity.DEBUG);
        return this.result;
    }

    @Override
    public boolean isPassed() {
        return this.result;
    }
}
