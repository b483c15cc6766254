package com.jalsanex.nebulacxsdk;

/**
 * Type of comparison operator.
 */
enum ComparisonOperator {
    /**
     * Constant names are lower camel case and may be matched by name elsewhere.
     */
    equals, greaterThan, smallerThan
}
