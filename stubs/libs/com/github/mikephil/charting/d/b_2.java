// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.a_2;

import java.util.List;

/** The bars of one data set, with the colors of their stack parts. */
public class b_2 implements a_2 {
    final List<c_2> entries;
    final String label;
    boolean drawValues = true;
    boolean drawIcons = true;
    int[] colors = {0xFF8CEAFF};

    public b_2(List<c_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Draws each bar's value or not. */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    public void a(int[] colors) {
        this.colors = colors;
    }

    /** Draws entry icons or not. */
    public void a(boolean enabled) {
        drawIcons = enabled;
    }
}
