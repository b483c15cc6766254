/*
 * Two logical connectives whose toString gives the text stored for each constant.
 */
package com.jalsanex.nebulacxsdk;

enum LogicalOperator
{
    AND("AND"),
    OR("OR");

    private final String text;

    LogicalOperator(String text) { this.text = text; }

    @Override
    public String toString()
    {
        return text;
    }
}
