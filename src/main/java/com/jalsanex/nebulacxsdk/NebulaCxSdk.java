package com.jalsanex.nebulacxsdk;

import android.app.Activity;

/**
 * Public static entry point, and every call is delegated to NebulaManager.
 */
public abstract class NebulaCxSdk {

    /**
     * Initialize the Nebula SDK with mode, property id and secret token
     *
     * @param activity      Some Activity
     * @param mode          SdkMode to set
     * @param propertyId    ID of the property or app
     * @param secretToken   Secret token of the property or app
     * @param resultCallback Result callback
     */
    public static void initialize(final Activity activity, final SdkMode mode, final int propertyId, final String secretToken,
                                  final ResultCallback resultCallback) {
        NebulaManager.init(activity, mode, propertyId, secretToken, resultCallback);
    }

    /**
     * Turns the SDK's default error dialog on or off (the SDK's public name for it stays).
     */
    public static void setTrackingEnabled(final Activity activity, boolean enabled) {
        NebulaManager.enableDefaultError(activity, enabled, null);
    }

    /**
     * Set a Boolean variable with custom key and value pair
     *  @param activity Some Activity
     * @param key      Key of the variable
     * @param value    Boolean value
     * @param formCallback callback for form
     */
    public static void setCustomBooleanVariable(final Activity activity, final String key, final boolean value, final FormCallback formCallback) {
        // All three custom-variable setters delegate to the same setCustomParam.
        NebulaManager.setCustomParam(activity, key, value, formCallback);
    }

    /**
     * Set a Long variable with custom key and value pair
     *  @param activity Some Activity
     * @param key      Key of the variable
     * @param value    Long value
     * @param formCallback callback for form
     */
    public static void setCustomLongVariable(final Activity activity, final String key, final long value, final FormCallback formCallback) {
        NebulaManager.setCustomParam(activity, key, value, formCallback);
    }

    /**
     * Set a String variable with custom key and value pair
     *  @param activity Some Activity
     * @param key      Key of the variable
     * @param value    String value
     * @param formCallback callback for form
     */
    public static void setCustomStringVariable(final Activity activity, final String key, final String value, final FormCallback formCallback) {
        NebulaManager.setCustomParam(activity, key, value, formCallback);
    }

}
