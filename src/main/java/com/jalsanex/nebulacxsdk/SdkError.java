package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

/**
 * Data class for an error message for :
 *
 * <p>
 * <i>error code</i> Integer represent the error code
 *
 * <p>
 * <i>message message</i> string represent the error message
 *
 * <p>
 */
public class SdkError implements Serializable {

    /**
     * The code matches the keys used in ErrorCatalog, or 10001 for custom errors.
     */
    private int code;
    private String message;


    /**
     * Instantiates a new SDK error.
     *
     * @param code    the code
     * @param message the message
     */
    public SdkError(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    /**
     * Gets the code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Code: " + code + "; Message: " + message;
    }
}
