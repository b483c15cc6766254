package com.jalsanex.nebulacxsdk;

/**
 Nebula API server exceptions wrapper
 */
class NebulaException extends Exception {
    /**
     * Holds the catalog error, whose code drives the retry decisions in NebulaService.
     */
    private SdkError error;

    /**
     Constructor
     */
    public NebulaException(SdkError err) {
        // A null SdkError throws NullPointerException here.
        super(err.getMessage());
        this.error = err;
    }

    /**
     Constructor
     */
    public NebulaException(SdkError err, Exception e) {
        super(err.getMessage(), e);
        this.error = err;
    }

    /**
     Get error code
     */
    public int getErrorCode() {
        return error.getCode();
    }

    /**
     Get error object
     */
    public SdkError getError() {
        return error;
    }
}
