// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.d.j;

/** Writes the value of an entry. */
public interface d_2 {
    String a(float value, j entry, int dataSetIndex, com.github.mikephil.charting.j.j viewPortHandler);
}
