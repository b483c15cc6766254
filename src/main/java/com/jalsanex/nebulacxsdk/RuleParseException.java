/*
 * Checked exception that BaseRule throws for a missing required field or an unknown type.
 */
package com.jalsanex.nebulacxsdk;

class RuleParseException extends Exception {

    public RuleParseException() {
    }

    public RuleParseException(String message) {
        super(message);
    }
}
