/*
 * Lazily created singleton that maps numeric SDK error codes to fixed messages and wraps them in
 * SdkError objects. Codes in the 10010s cover network problems, the 10020s bad setup input, 10030
 * an uninitialized SDK and the 10040s form loading or showing. Free-text errors all share code
 * 10001.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;
import java.util.Map;

class ErrorCatalog {
    private static ErrorCatalog instance;
    private Map<Integer, String> messages = new HashMap<>();

    /**
     * synchronized, so two threads calling this on first use cannot each create an instance.
     */
    public synchronized static ErrorCatalog getInstance() {
        if (null == instance) {
            instance = new ErrorCatalog();
        }
        return instance;
    }

    private ErrorCatalog() {
        messages.put(10010, "Request Timeout");
        messages.put(10011, "No internet connection available");
        messages.put(10012, "Server communication error");

        messages.put(10020, "Invalid Identifier - propertyID");
        messages.put(10021, "Invalid Identifier - secretToken");
        messages.put(10022, "Unsupported device version");
        messages.put(10023, "Application context is NULL");
        messages.put(10024, "Invalid Identifier - formID doesn't exist in the config");
        messages.put(10025, "TransitionType can't be NULL");

        messages.put(10040, "Could not load Form");
        messages.put(10041, "Could not show Form");
        messages.put(10030, "SDK not initialized");
    }

    /**
     * Returns null for any code not in the table, for example getError(10013), so callers must
     * handle a null result.
     */
    public SdkError getError(int code) {
        if (messages != null && messages.containsKey(code)) {
            return new SdkError(code, messages.get(code));
        }

        return null;
    }

    /**
     * Does not consult the table; every custom error carries code 10001 along with the caller's
     * text.
     */
    public SdkError getCustomError(String message) {
        return new SdkError(10001, message);
    }
}
