/*
 * Node kinds in rule JSON; toString returns the label that BaseRule compares against, ignoring
 * case.
 */
package com.jalsanex.nebulacxsdk;

enum RuleNodeType {
    criteriaGroup("criteriaGroup"),
    criteria("criteria");

    private final String value;

    RuleNodeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
