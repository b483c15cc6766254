package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Static in-memory state for the SDK. Nothing here is written to storage, so it all resets when
 * the process restarts.
 */
class NebulaPrefs {

    private static int ruleCacheVersion = 1;
    private static int currentFormId;

    /**
     * A form type with no entry reads as 0 events through getEventCount.
     */
    private static Map<FormType, Integer> eventCounts = new HashMap<>();
    private static Map<Integer, Boolean> formShown = new HashMap<>();
    /**
     * Primitive fields read as 0 or false until they are set.
     */
    private static int randomNumber;
    private static int sampleNumber;
    private static long sessionStartTime;
    private static long sessionEndTime;
    private static long lastSubmitTime;
    private static long lastDeclineTime;
    private static boolean formVisible;
    private static boolean trackingEnabled;
    private static boolean submitted;
    /**
     * Starts as an empty SdkConfig, so getForm() is non-null until setForm is called.
     */
    private static SdkConfig form = new SdkConfig();
    private static String userId;
    private static Map<FormType, RetryModule> eventHandlers = new HashMap<>();
    private static InvitationData settings;
    private static TransitionAnimation transitionAnimation;
    private static int retryCounter;
    private static int propertyId;
    private static String token;
    private static boolean invitationReset;

    static RetryModule getEventHandler(FormType formType) {
        return eventHandlers.get(formType);
    }

    static void setEventHandler(FormType formType, RetryModule eventHandler) {
        eventHandlers.put(formType, eventHandler);
    }

    static int getEventCount(FormType formType) {
        return eventCounts.get(formType) == null ? 0 : eventCounts.get(formType);
    }

    static void setEventCount(int eventCount, FormType formType) {
        eventCounts.put(formType, eventCount);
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

    static SdkConfig getForm() {
        return form;
    }

    static void setForm(SdkConfig form) {
        NebulaPrefs.form = form;
    }

    static int getRuleCacheVersion() {
        return ruleCacheVersion;
    }

    static void setRuleCacheVersion(int ruleCasheVersion) {
        NebulaPrefs.ruleCacheVersion = ruleCasheVersion;
    }

    /**
     * Boxes the stored int. It returns 0 before any set.
     */
    static Integer getRandomNumber() {
        return randomNumber;
    }

    static void setRandomNumber(int randomNumber) {
        NebulaPrefs.randomNumber = randomNumber;
    }

    static Integer getSampleNumber() {
        return sampleNumber;
    }

    static void setSampleNumber(int sampleNumber) {
        NebulaPrefs.sampleNumber = sampleNumber;
    }

    /**
     * Boxes the stored long. It returns 0 until a submit time is set.
     */
    static Long getLastSubmitTime() {
        return lastSubmitTime;
    }

    static void setLastSubmitTime(long lastSubmitTime) {
        NebulaPrefs.lastSubmitTime = lastSubmitTime;
    }

    /**
     * Boxes the stored long. It returns 0 until a decline time is set.
     */
    static Long getLastDeclineTime() {
        return lastDeclineTime;
    }

    static void setLastDeclineTime(long lastDeclineTime) {
        NebulaPrefs.lastDeclineTime = lastDeclineTime;
    }

    /**
     * Returns null for a form id that was never recorded, which is distinct from false.
     */
    static Boolean getFormShown(int formId) {
        return formShown.get(formId);
    }

    static void setFormShown(int formId, boolean wasShown) {
        formShown.put(formId, wasShown);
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

    public static InvitationData getSettings() {
        return settings;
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
