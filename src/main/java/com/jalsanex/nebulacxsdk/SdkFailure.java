/*
 * Exception that carries an SdkError and hands it to the NebulaException constructor.
 */
package com.jalsanex.nebulacxsdk;

public class SdkFailure extends NebulaException {

    public SdkFailure(SdkError error) {
        super(error);
    }
}
