/*
 * Lists the chart ranges, each with a day count, the number of slots (bars and x-axis labels) the
 * chart splits it into, and a display string.
 */
package com.milalor.tigoshop.ui.internetDetails.model;

public enum TimeRange {

    /**
     * DAY is the only range with hourly slots.
     */
    DAY(1,24, "hoy"),
    WEEK(7,7, "7 Dias"),
    MONTH(30,30, "30 Dias");

    private int numberOfDays;
    private int graphBreakDownUnit;
    private String trackValue;

    TimeRange(int numberOfDays, int graphBreakDownUnit,String trackValue){
        this.numberOfDays = numberOfDays;
        this.graphBreakDownUnit = graphBreakDownUnit;
        this.trackValue = trackValue;
    }

    public int getBreakDownUnit() {
        return graphBreakDownUnit;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public String getTrackValue() {
        return trackValue;
    }
}
