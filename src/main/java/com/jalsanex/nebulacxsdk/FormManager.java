/*
 * Looks up forms and shows the default error dialog. Forms come from two sources. One is a static
 * in-memory map holding one registered Form per FormType. The other is the stored SdkConfig from
 * NebulaPrefs, which findFormById, getAllForms and getFormsByType read. isValidForm accepts a form
 * only when its URL is non-empty, and displayDefaultErrorDialog posts an error alert to the main
 * thread after a short delay.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormManager {

    /**
     * Holds one form per type, so registering again for the same type replaces the earlier form.
     */
    private static Map<FormType, Form> formsByType = new HashMap<>();

    static Form getForm(FormType formType) {
        return formsByType.get(formType);
    }

    static void registerForm(FormType formType, Form config) {
        formsByType.put(formType, config);
    }

    static Form findFormById(int formId) {
        // Linear scan of the stored config: the first form with a matching id wins, and null means
        // no match.
        for (Form aForm : getAllForms()) {
            if (aForm.getId() == formId) {
                return aForm;
            }
        }

        return null;
    }

    static List<Form> getAllForms() {
        List<Form> list = new ArrayList<>();
        SdkConfig sdkConfig = NebulaPrefs.getSdkConfig();

        // An absent stored config yields a new empty list instead of null.
        return sdkConfig != null ? sdkConfig.getForms() : list;
    }

    /**
     * The stored config starts as an empty SdkConfig, so before a config is loaded this returns
     * an empty list.
     */
    static List<Form> getFormsByType(FormType type) {
        List<Form> list = new ArrayList<>();
        // Filters by enum identity into a fresh list, so changing the result does not touch the
        // stored config.
        for (Form f : NebulaPrefs.getSdkConfig().getForms()) {
            if (f.getType() == type) {
                list.add(f);
            }
        }
        return list;
    }

    static boolean isValidForm(Form form) {
        SdkLogger.log("FormManager | validateForm | formHtmlUrl: " + form.getUrl(), LogSeverity.DEBUG);

        // TextUtils.isEmpty treats both null and "" as empty, so a form without a URL is rejected.
        if (TextUtils.isEmpty(form.getUrl())) {
            SdkLogger.log("FormManager | validateForm | Form hml URL is empty", LogSeverity.DEBUG);
            return false;
        }
        return true;
    }

    static void displayDefaultErrorDialog(int formId) {
        SdkLogger.log("FormManager | displayDefaultErrorDialog | Form ID: " + formId, LogSeverity.DEBUG);

        // Bound to the main looper, so the dialog is built on the UI thread whichever thread calls
        // this.
        Handler handler = new Handler(Looper.getMainLooper());
        // The dialog appears 500 ms later, and the current activity is read when the runnable
        // runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ContextManager.getInstance().getCurrentActivity();
                // All four button and dismiss callbacks only log, so the dialog has no effect
                // beyond being shown.
                AlertDialogManager.getInstance().showErrorAlert(activity, new AlertDialogManager.DialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        SdkLogger.log("FormManager | showErrorAlert | onPositiveButtonClick", LogSeverity.DEBUG);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        SdkLogger.log("FormManager | showErrorAlert | onNegativeButtonClick", LogSeverity.DEBUG);
                    }

                    @Override
                    public void onNeutralButtonClick() {
                        SdkLogger.log("FormManager | showErrorAlert | onNeutralButtonClick", LogSeverity.DEBUG);
                    }

                    @Override
                    public void onDialogDismissed() {
                        SdkLogger.log("FormManager | showErrorAlert | onDialogDismissed", LogSeverity.DEBUG);
                    }
                });
            }
        }, 500);
    }
}
