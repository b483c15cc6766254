/*
 * Callback for a form's lifecycle by id: loaded, shown, closed, or failed with an SdkError.
 */
package com.jalsanex.nebulacxsdk;

public interface FormStatusListener {

    void onFormLoaded(int formId);

    void onFormError(int formId, SdkError error);

    void onFormShown(int formId);

    void onFormClosed(int formId);

}
