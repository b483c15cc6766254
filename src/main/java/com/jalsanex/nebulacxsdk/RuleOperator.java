/*
 * Comparison operators named in rule JSON. Each toString returns a label spelled exactly like its
 * constant name.
 */
package com.jalsanex.nebulacxsdk;

enum RuleOperator {
    equals("equals"),
    doesNotEqual("doesNotEqual"),
    contains("contains"),
    doesNotContain("doesNotContain"),
    /**
     * Listed alongside doesNotContain, so both labels are accepted as separate constants.
     */
    notContains("notContains"),
    startsWith("startsWith"),
    endsWith("endsWith"),
    greaterThan("greaterThan"),
    smallerThan("smallerThan"),
    earlierThan("earlierThan"),
    laterThan("laterThan"),
    hasValue("hasValue");

    /**
     * Label returned by toString; for every constant here it equals the constant's name.
     */
    private final String value;

    RuleOperator(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
