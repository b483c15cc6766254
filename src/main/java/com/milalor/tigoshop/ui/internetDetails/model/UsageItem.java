package com.milalor.tigoshop.ui.internetDetails.model;

/**
 * Stores an individual entity set to the statistics in the chart.
 */
public class UsageItem {
    private final String name;
    private final String title;
    private final long[] values;
    private final long total;
    private final int color;
    private final String logoUrl;

    /**
     * The sixth argument is the logo URL UsageData passes.
     */
    public UsageItem(String name, String title, long[] values, long total, int color, String logoUrl) {
        this.name = name;
        this.title = title;
        // Stored as given, so later changes by the caller show through getValue.
        this.values = values;
        this.total = total;
        this.color = color;
        this.logoUrl = logoUrl;
    }

    public int getColor() {
        return color;
    }

    /**
     * Gets the value of an individual index.
     * A negative index gives the total, an index past the end gives 0.
     * @param i The desired index.
     * @return The long value.
     */
    public long getValue(int i) {
        if (i < 0) {
            return total;
        } else if (i < values.length) {
            return values[i];
        } else {
            return 0;
        }
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
