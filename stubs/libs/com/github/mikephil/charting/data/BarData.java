// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** All data sets of a bar chart, with how their values are written. */
public class BarData {
    final List<IBarDataSet> dataSets;
    IValueFormatter valueFormatter;
    int valueTextColor = 0xFF000000;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Color of the value text. */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Bars of the first data set. */
    public List<BarEntry> entries() {
        // Only the first set is drawn; MPAndroidChart draws every set.
        return ((BarDataSet) dataSets.get(0)).entries;
    }

    /** Colors, value switch and formatter, read by the chart when it draws. */
    public int[] colors() {
        return ((BarDataSet) dataSets.get(0)).colors;
    }

    public boolean drawValues() {
        return ((BarDataSet) dataSets.get(0)).drawValues;
    }

    public IValueFormatter valueFormatter() {
        return valueFormatter;
    }

    public int valueTextColor() {
        return valueTextColor;
    }
}
