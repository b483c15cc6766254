// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.components;

/** X axis. */
public class XAxis extends AxisBase {
    /** Where the labels go. */
    public enum XAxisPosition { BOTTOM }

    /** Places the labels; they are drawn under the bars here. */
    public void setPosition(XAxisPosition position) {
    }
}
