/*
 * Keeps SDK-wide runtime state in static fields: session timestamps, counters, per-form and
 * per-form-type maps, the current config and form flags. Nothing in this class writes to storage,
 * so the values last only as long as the process, and the maps are plain HashMaps without locking.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.Map;

class NebulaPrefs {

    private static int ruleCacheVersion = 1;
    private static int currentFormId;

    /**
     * A form type with no entry reads as attempt 0 through getRetryAttempt.
     */
    private static Map<FormType, Integer> retryAttempts = new HashMap<>();
    /**
     * Per form id, the last result given to setGenericRuleResult; getGenericRuleResult returns
     * null for an id never stored.
     */
    private static Map<Integer, Boolean> genericRuleResults = new HashMap<>();
    private static int randomNumber;
    private static int appSessionCount;
    private static long sessionStartTime;
    private static long sessionEndTime;
    private static long lastSubmitTime;
    private static long lastDeclineTime;
    private static boolean formVisible;
    private static boolean trackingEnabled;
    private static boolean submitted;
    /**
     * Starts as an empty SdkConfig, so getSdkConfig() is non-null until setSdkConfig is called.
     */
    private static SdkConfig sdkConfig = new SdkConfig();
    /**
     * userId and token are only written in this class; no getter here reads them.
     */
    private static String userId;
    /**
     * One RetryModule per form type; a later set for the same type replaces the earlier one, and
     * getRetryModule returns null for a type never set.
     */
    private static Map<FormType, RetryModule> retryModules = new HashMap<>();
    /**
     * This class only reads invitationData and transitionAnimation, and both start null.
     */
    private static InvitationData invitationData;
    private static TransitionAnimation transitionAnimation;
    private static int retryCounter;
    private static int propertyId;
    private static String token;
    private static boolean invitationReset;

    static RetryModule getRetryModule(FormType formType) {
        return retryModules.get(formType);
    }

    static void setRetryModule(FormType formType, RetryModule retryModule) {
        retryModules.put(formType, retryModule);
    }

    static int getRetryAttempt(FormType formType) {
        // Two lookups are made; the first only guards against unboxing a missing entry, which
        // would throw NullPointerException.
        return retryAttempts.get(formType) == null ? 0 : retryAttempts.get(formType);
    }

    /**
     * Overwrites any earlier attempt count for the same form type.
     */
    static void setRetryAttempt(int retryAttempt, FormType formType) {
        retryAttempts.put(formType, retryAttempt);
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static void setTrackingEnabled(boolean value) {
        NebulaPrefs.trackingEnabled = value;
    }

    static boolean isSubmitted() {
        return submitted;
    }

    static void setSubmitted(boolean value) {
        NebulaPrefs.submitted = value;
    }

    static boolean isFormVisible() {
        return formVisible;
    }

    static void setFormVisible(boolean formVisible) {
        NebulaPrefs.formVisible = formVisible;
    }

    static long getSessionStartTime() {
        return sessionStartTime;
    }

    static void setSessionStartTime(long sessionStartTime) {
        NebulaPrefs.sessionStartTime = sessionStartTime;
    }

    static long getSessionEndTime() {
        return sessionEndTime;
    }

    static void setSessionEndTime(long sessionEndTime) {
        NebulaPrefs.sessionEndTime = sessionEndTime;
    }

    static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    static void setSdkConfig(SdkConfig sdkConfig) {
        NebulaPrefs.sdkConfig = sdkConfig;
    }

    static int getRuleCacheVersion() {
        return ruleCacheVersion;
    }

    static void setRuleCacheVersion(int ruleCacheVersion) {
        NebulaPrefs.ruleCacheVersion = ruleCacheVersion;
    }

    /**
     * Boxing the int field means the result is always an Integer, and it is 0 until
     * setRandomNumber runs.
     */
    static Integer getRandomNumber() {
        return randomNumber;
    }

    static void setRandomNumber(int randomNumber) {
        NebulaPrefs.randomNumber = randomNumber;
    }

    static Integer getAppSessionCount() {
        return appSessionCount;
    }

    static void setAppSessionCount(int appSessionCount) {
        NebulaPrefs.appSessionCount = appSessionCount;
    }

    /**
     * Boxed from a primitive, so callers get 0 rather than null before the first set;
     * getAppSessionCount and getLastDeclineTime behave the same way.
     */
    static Long getLastSubmitTime() {
        return lastSubmitTime;
    }

    static void setLastSubmitTime(long lastSubmitTime) {
        NebulaPrefs.lastSubmitTime = lastSubmitTime;
    }

    static Long getLastDeclineTime() {
        return lastDeclineTime;
    }

    static void setLastDeclineTime(long lastDeclineTime) {
        NebulaPrefs.lastDeclineTime = lastDeclineTime;
    }

    static Boolean getGenericRuleResult(int formId) {
        return genericRuleResults.get(formId);
    }

    static void setGenericRuleResult(int formId, boolean passed) {
        genericRuleResults.put(formId, passed);
    }

    static int getCurrentFormId() {
        return currentFormId;
    }

    static void setCurrentFormId(int formId) {
        currentFormId = formId;
    }

    static void setUserId(String userId) {
        NebulaPrefs.userId = userId;
    }

    public static InvitationData getInvitationData() {
        return invitationData;
    }

    static TransitionAnimation getTransitionAnimation() {
        return transitionAnimation;
    }

    static int getRetryCounter() {
        return retryCounter;
    }

    static void setRetryCounter(int retryCounter) {
        NebulaPrefs.retryCounter = retryCounter;
    }

    static Integer getPropertyId() {
        return propertyId;
    }

    static void setPropertyId(int propertyId) {
        NebulaPrefs.propertyId = propertyId;
    }

    static void setToken(String token) {
        NebulaPrefs.token = token;
    }

    static boolean isInvitationReset() {
        return invitationReset;
    }

    static void setInvitationReset(boolean invitationReset) {
        NebulaPrefs.invitationReset = invitationReset;
    }
}
