// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.f;

/** The selected position. */
public class c_2 {
    public final float x;

    public c_2(float x) {
        this.x = x;
    }
}
