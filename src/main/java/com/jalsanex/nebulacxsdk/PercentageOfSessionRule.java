package com.jalsanex.nebulacxsdk;

import java.io.Serializable;

/***
 * Represents a rule for a percentage of sessions that the form can be displayed for
 */
class PercentageOfSessionRule implements Rule, Serializable {

    private double percentage;
    private boolean fulfilled=false;

    PercentageOfSessionRule(double percentage) {
        this.percentage = percentage;
    }

    /***
     * @return RuleType
     */
    public RuleType getType(){
        return RuleType.PercentageOfSession;
    }

    @Override
    public boolean evaluate() {
        // The stored number is reused rather than drawn again, so repeated evaluations in one
        // process see the same value.
        Integer random = NebulaPrefs.getRandomNumber();
        if(random==null) {
            random = Utils.randomPercent();
            NebulaPrefs.setRandomNumber(random);
        }
        SdkLogger.log("RulePercentageOfSession | evaluation | percentage: "+percentage+"; random: "+random, LogSeverity.DEBUG);
        // The bound is strict over the 0-99 draw: with percentage 30, values 0 to 29 pass.
        this.fulfilled = random < percentage;
        return fulfilled;
    }

    @Override
    public boolean isPassed() {
        return fulfilled;
    }

}
