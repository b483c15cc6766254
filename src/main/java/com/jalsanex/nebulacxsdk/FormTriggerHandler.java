package com.jalsanex.nebulacxsdk;

import android.content.Context;

/**
 * Decides whether a rule type should trigger a form after a delay, and carries out the trigger.
 */
interface FormTriggerHandler {
    boolean shouldTrigger(Context context, RuleType type, long delayMs);
    void handleTrigger(Context context, RuleType type);
}
