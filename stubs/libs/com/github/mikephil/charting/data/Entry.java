// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.data;

/** An entry at position x. */
public class Entry {
    protected final float x;

    public Entry(float x) {
        this.x = x;
    }

    /** The x position. */
    public float getX() {
        return x;
    }
}
