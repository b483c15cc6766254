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
    public void setEnabled(boolean enabled) {
    }

    /** Draws grid lines or not. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
    }

    /** Draws the axis line or not. */
    public void setDrawAxisLine(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * force is ignored here; MPAndroidChart then draws exactly count labels.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    /** Fixed minimum of the axis. */
    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** Fixed maximum of the axis. */
    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** Lets the maximum follow the data again. */
    public void resetAxisMaximum() {
        axisMaximum = null;
    }
}
