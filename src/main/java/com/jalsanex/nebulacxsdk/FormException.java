package com.jalsanex.nebulacxsdk;

/**
 * An exception that can occur on app runtime or callback exception
 */
public class FormException extends NebulaException{

    public FormException(SdkError error){
        super(error);
    }

}
