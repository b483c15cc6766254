// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.data;

/** A stacked bar at x: one value per stack part. */
public class BarEntry extends Entry {
    final float[] values;

    public BarEntry(float x, float[] values, Object data) {
        // data is dropped, unlike MPAndroidChart.
        super(x);
        this.values = values;
    }

    public float[] values() {
        return values;
    }

    /** Sum of the stack. */
    public float total() {
        float sum = 0f;
        for (float v : values) sum += v;
        return sum;
    }
}
