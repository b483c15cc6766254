// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.h;

import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.f.c_2;

/** Told when a bar is selected, or when nothing is. */
public interface d_2 {
    void a(j e, c_2 h);

    void a();
}
