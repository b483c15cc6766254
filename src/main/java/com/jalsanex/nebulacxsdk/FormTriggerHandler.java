package com.jalsanex.nebulacxsdk;

import android.content.Context;

/**
 * Decides whether a rule type should trigger a form once a number of days has passed, and carries
 * out the trigger.
 */
interface FormTriggerHandler {
    boolean shouldTrigger(Context context, RuleType type, long days);
    void handleTrigger(Context context, RuleType type);
}
