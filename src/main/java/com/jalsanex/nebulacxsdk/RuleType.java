package com.jalsanex.nebulacxsdk;

/**
 * Represents different type of rules
 */
public enum RuleType {
    PercentageOfSession,
    TimeInForeground,
    NumberOfAppSessions,
    SubmitPeriod,
    DeclinePeriod,
    Generic,
}
