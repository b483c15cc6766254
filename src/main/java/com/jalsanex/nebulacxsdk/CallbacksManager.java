/*
 * Keeps process-wide callbacks in static fields: one init callback and, for each FormType, one
 * form-load listener and one form-show listener. Setting a listener for a type replaces the
 * previous one, and each getter logs a debug line when it returns null.
 */
package com.jalsanex.nebulacxsdk;

import java.util.HashMap;

class CallbacksManager {
    private static HashMap<FormType, FormListener> formLoadListeners = new HashMap<>();
    private static HashMap<FormType, FormStatusListener> formShowListeners = new HashMap<>();
    private static ResultCallback initListener;

    static void setInitListener(ResultCallback listener) {
        initListener = listener;
    }

    static void setFormLoadListener(FormType formType, FormListener listener) {
        formLoadListeners.put(formType, listener);
    }

    static void setFormShowListener(FormType formType, FormStatusListener listener) {
        formShowListeners.put(formType, listener);
    }

    static ResultCallback getInitListener() {
        if (initListener == null) {
            SdkLogger.log("CallbacksManager | getInitListener | NebulaInitListener is null", LogSeverity.DEBUG);
        }
        return initListener;
    }

    static FormListener getFormLoadListener(FormType formType) {
        FormListener formLoadCallback  = formLoadListeners.get(formType);
        if (formLoadCallback == null) {
            SdkLogger.log("CallbacksManager | getFormLoadListener | NebulaFormLoadListener is null", LogSeverity.DEBUG);
        }
        return formLoadCallback;
    }

    static FormStatusListener getFormShowListener(FormType formType) {
        FormStatusListener formShowCallback = formShowListeners.get(formType);
        if (formShowCallback == null) {
            SdkLogger.log("CallbacksManager | getFormShowListener | NebulaFormShowListener is null", LogSeverity.DEBUG);
        }
        return formShowCallback;
    }

    static void clearFormShowListener(FormType formType) {
        // Stores null instead of removing the key, so getFormShowListener then returns null and
        // logs, exactly as for a type that was never set.
        formShowListeners.put(formType, null);
    }
}
