// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.c;

/** A chart part that can be switched off (description, legend, axes). */
public class ComponentBase {
    protected boolean enabled = true;

    /** Enables or disables the part. */
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
