/*
 * Checked exception with an optional message; DbSender catches it when the repository fails to add
 * one event.
 */
package com.jalsanex.analytics.exception;

public class StorageException extends Exception {

    public StorageException() {
        super();
    }

    public StorageException(String message) {
        super(message);
    }
}
