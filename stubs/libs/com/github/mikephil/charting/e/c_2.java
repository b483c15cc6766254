// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.e;

/** Writes an axis label for a value. */
public interface c_2 {
    String a(float value, com.github.mikephil.charting.c.a_2 axis);
}
