// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Writes an axis label for a value. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
