/*
 * Callback reporting, by form id, that a form succeeded or failed with an SdkError.
 */
package com.jalsanex.nebulacxsdk;

public interface FormListener {

    void onFormSuccess(int formId);

    void onFormError(int formId, SdkError error);

}
