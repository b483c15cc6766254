/*
 * Form rule contract: its RuleType, evaluate to compute a result, and isPassed to read the last
 * one.
 */
package com.jalsanex.nebulacxsdk;

interface Rule {

    RuleType getType();

    boolean evaluate();

    boolean isPassed();

}
