// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.c;

/** Y axis. */
public class i extends a_2 {
}
