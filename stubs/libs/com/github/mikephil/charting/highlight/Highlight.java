// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.highlight;

/** The selection passed with a tapped bar. */
public class Highlight {
}
