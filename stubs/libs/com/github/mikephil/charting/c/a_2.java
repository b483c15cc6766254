// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.c_2;

/** Axis base: grid lines, granularity, labels and range. */
public abstract class a_2 extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public float granularity;
    public c_2 valueFormatter;
    public int labelCount = 6;
    public boolean forceLabels;
    public Float axisMinimum;
    public Float axisMaximum;

    /** Draws grid lines or not. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Smallest step between two labels. */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    /** Draws the axis line or not. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void a(c_2 formatter) {
        valueFormatter = formatter;
    }

    public void a(int count) {
        labelCount = count;
    }

    public void a(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** Fixed minimum of the axis. */
    public void b(float min) {
        axisMinimum = min;
    }

    /** Fixed maximum of the axis. */
    public void c(float max) {
        axisMaximum = max;
    }

    /** Lets the maximum follow the data again. */
    public void s() {
        axisMaximum = null;
    }
}
