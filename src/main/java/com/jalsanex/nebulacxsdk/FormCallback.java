/*
 * Result callback passed with each custom-variable setter: success, or failure with an SdkError.
 */
package com.jalsanex.nebulacxsdk;

public interface FormCallback {

    void onSuccess();

    void onFailure(SdkError error);
}
