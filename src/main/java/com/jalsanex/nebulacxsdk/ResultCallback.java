/*
 * Outcome of NebulaCxSdk.initialize: success, or failure with an SdkError.
 */
package com.jalsanex.nebulacxsdk;

public interface ResultCallback {

    void onSuccess();

    void onFailure(SdkError error);

}
