/*
 * Records and checks cooling periods for form triggers. handleTrigger stamps the current time in
 * LocalStorage under a key per rule type, and also stores it as the last decline or submit time in
 * NebulaPrefs. shouldTrigger reports whether the given number of days has passed since that stamp.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

class CoolingPeriodModule implements FormTriggerHandler, Serializable {

    @Override
    public void handleTrigger(Context context, RuleType ruleType) {
        long start = System.currentTimeMillis();
        saveCoolingStart(start, ruleType, context);

        SdkLogger.log("CoolingPeriodModule | setCoolingPeriod | Setup cooling period. Rule type: " + ruleType.name(), LogSeverity.DEBUG);
        SdkLogger.log("CoolingPeriodModule | setCoolingPeriod | Key for cooling period: " + getCoolingKey(ruleType), LogSeverity.DEBUG);
        SdkLogger.log("CoolingPeriodModule | setCoolingPeriod | Cooling period start: " + start +
                ", " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(start)), LogSeverity.DEBUG);
    }

    @Override
    public boolean shouldTrigger(Context context, RuleType ruleType, long days) {
        SdkLogger.log("CoolingPeriodModule | isCoolingPeriodFinished | Key for cooling period: " + getCoolingKey(ruleType), LogSeverity.DEBUG);

        Context appContext = ContextManager.getInstance().getAppContext();
        // The context parameter is not used here; the read goes through ContextManager's
        // application context. With no stored stamp the start is 0, so the period ends that many
        // days after the epoch and the check returns true.
        long startTime = getCoolingStart(ruleType, appContext);
        SdkLogger.log("CoolingPeriodModule | isCoolingPeriodFinished | startTime cooling period " +
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(startTime)) + ". RuleType: " + ruleType.name(), LogSeverity.DEBUG);

        // days is a long, so the product is computed in long arithmetic; 7 days gives 604,800,000
        // ms. The result is true only once the current time is strictly after start plus that
        // span.
        long coolingPeriod = days * 24 * 60 * 60 * 1000;
        long endTime = startTime + coolingPeriod;
        SdkLogger.log("CoolingPeriodModule | isCoolingPeriodFinished | endTime cooling period " +
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(endTime)) + ". RuleType: " + ruleType.name(), LogSeverity.DEBUG);

        return endTime < System.currentTimeMillis();
    }

    static long getCoolingStart(RuleType ruleType, Context context) {
        return LocalStorage.getLong(context, getCoolingKey(ruleType), 0L);
    }

    static void saveCoolingStart(long coolingStart, RuleType ruleType, Context context) {
        LocalStorage.putLong(context, getCoolingKey(ruleType), coolingStart);
        // Only DeclinePeriod updates the last decline time; every other rule type is recorded as a
        // submit time.
        if (ruleType == RuleType.DeclinePeriod) {
            NebulaPrefs.setLastDeclineTime(coolingStart);
        } else {
            NebulaPrefs.setLastSubmitTime(coolingStart);
        }
    }

    private static String getCoolingKey(RuleType ruleType) {
        // For example, ts_start_cooling_period_SubmitPeriod. Keys depend only on the rule type, so
        // all forms share one stamp per type.
        return "ts_start_cooling_period_" + ruleType.name();
    }
}
