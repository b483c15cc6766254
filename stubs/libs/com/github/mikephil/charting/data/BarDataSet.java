// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The bars of one data set, with the colors of their stack parts. */
public class BarDataSet implements IBarDataSet {
    final List<BarEntry> entries;
    boolean drawValues = true;
    int[] colors = {0xFF8CEAFF};

    public BarDataSet(List<BarEntry> entries, String label) {
        // The label is dropped; no legend shows it.
        this.entries = entries;
    }

    /** Draws each bar's value or not. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** Draws entry icons or not; there are none here. */
    public void setDrawIcons(boolean enabled) {
    }
}
