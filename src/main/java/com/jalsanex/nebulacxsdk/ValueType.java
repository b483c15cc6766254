/*
 * Data types a rule value can have; toString gives the label, such as "Datetime", which differs
 * from the constant name.
 */
package com.jalsanex.nebulacxsdk;

enum ValueType {
    ruleText("Text"),
    ruleBoolean("Boolean"),
    ruleDatetime("Datetime"),
    ruleNumber("Number");


    private final String label;

    ValueType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

}
