// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.e.d_2;

import java.util.List;

/** All data sets of a bar chart, with how their values are written. */
public class a_2 {
    final List<com.github.mikephil.charting.g.b.a_2> dataSets;
    d_2 valueFormatter;
    int valueTextColor = 0xFF000000;

    public a_2(List<com.github.mikephil.charting.g.b.a_2> dataSets) {
        this.dataSets = dataSets;
    }

    public void a(d_2 formatter) {
        valueFormatter = formatter;
    }

    /** Color of the value text. */
    public void b(int color) {
        valueTextColor = color;
    }

    /** Bars of the first data set. */
    public List<c_2> entries() {
        return ((b_2) dataSets.get(0)).entries;
    }

    /** Colors, value switch and formatter, read by the chart when it draws. */
    public int[] colors() {
        return ((b_2) dataSets.get(0)).colors;
    }

    public boolean drawValues() {
        return ((b_2) dataSets.get(0)).drawValues;
    }

    public d_2 valueFormatter() {
        return valueFormatter;
    }

    public int valueTextColor() {
        return valueTextColor;
    }
}
