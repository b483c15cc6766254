// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.c;

/** X axis. */
public class h extends a_2 {
    /** Where the labels go. */
    public enum a_2 { BOTTOM }

    /** Places the labels; they are drawn under the bars here. */
    public void a(a_2 position) {
    }
}
