/*
 * Feeds invitation-rule inputs to the event library's InvitationAttributeSource. NebulaPrefs
 * supplies the stored random percentage, the session count and the last decline and submit times.
 * ForegroundTimeTracker supplies the foreground time, and the stored generic-rule result comes
 * from one form id.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.nebula.event.InvitationAttributeSource;

class DeviceStatsProvider extends InvitationAttributeSource {

    private int formId;

    /**
     * A form id of 0 is used when none is given.
     */
    DeviceStatsProvider() {
        this(0);
    }

    DeviceStatsProvider(int formId) {
        this.formId = formId;
    }

    @Override
    public Integer getPercentage() {
        // Each getter reads the current stored value on every call; nothing is cached in this
        // class.
        return NebulaPrefs.getRandomNumber();
    }

    @Override
    public Integer getNumOfSessions() {
        return NebulaPrefs.getAppSessionCount();
    }

    @Override
    public Long getLastDeclineTimestamp() {
        return NebulaPrefs.getLastDeclineTime();
    }

    @Override
    public Long getLastSubmitTimestamp() {
        return NebulaPrefs.getLastSubmitTime();
    }

    @Override
    public Long getTimeInForeground() {
        return ForegroundTimeTracker.getTimeInForeground();
    }

    @Override
    public String getCustomParamRuleEval() {
        // String concatenation turns the stored result into text; GenericRule.evaluate writes that
        // result for this form id.
        return NebulaPrefs.getGenericRuleResult(formId) + "";
    }
}
