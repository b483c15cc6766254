// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.c;

/** X axis. */
public class h extends a_2 {
    /** Where the labels go. */
    public enum a_2 { TOP, BOTTOM }

    public a_2 position = a_2.TOP;

    public void a(a_2 position) {
        this.position = position;
    }
}
