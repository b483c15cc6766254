// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area the bars are drawn in. */
public class ViewPortHandler {
    public final RectF content = new RectF();
}
