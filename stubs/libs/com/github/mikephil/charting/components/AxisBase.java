// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * A chart part (description, legend, axes), with an axis's labels and range. Switching a part off,
 * grid lines, axis lines and granularity have no effect here.
 */
public class AxisBase {
    public IAxisValueFormatter valueFormatter;
    public int labelCount = 6;
    public Float axisMinimum;
    public Float axisMaximum;

    /** Enables or disables the part. */
    public void c(boolean enabled) {
    }

    /** Draws grid lines or not. */
    public void a(boolean enabled) {
    }

    /** Smallest step between two labels. */
    public void a(float granularity) {
    }

    /** Draws the axis line or not. */
    public void b(boolean enabled) {
    }

    public void a(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void a(int count) {
        labelCount = count;
    }

    public void a(int count, boolean force) {
        labelCount = count;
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
