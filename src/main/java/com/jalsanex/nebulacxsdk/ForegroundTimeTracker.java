/*
 * Adds up how long the app has been in the foreground, using static state shared by every
 * instance. Time from finished foreground spells is kept in accumulatedTime, and the running spell
 * is measured from startTime. The BackgroundListener callbacks open and close spells, while
 * startTracking and resetTracking set or clear the clock.
 */
package com.jalsanex.nebulacxsdk;

class ForegroundTimeTracker implements BackgroundService.BackgroundListener {
    private static long startTime;
    private static long accumulatedTime;
    /**
     * Starts true, so before any background callback the running spell counts from startTime.
     */
    private static boolean inForeground = true;

    static void startTracking() {
        startTime = System.currentTimeMillis();
    }

    static void resetTracking() {
        startTime = 0;
        accumulatedTime = 0;
    }

    static long getTimeInForeground() {
        SdkLogger.log("ForegroundTimeTracker | getTimeInForeground", LogSeverity.DEBUG);
        long time = accumulatedTime;

        // A startTime of 0 means tracking was never started or was reset. For example, 30000 ms
        // accumulated plus a foreground spell begun 5000 ms ago returns 35000.
        if (startTime > 0) {
            time += getCurrentSessionTime();
        }

        SdkLogger.log("ForegroundTimeTracker | getTimeInForeground | Time: " + time, LogSeverity.DEBUG);
        return time;
    }

    private static long getCurrentSessionTime() {
        // Adds 0 while in the background, because onBecameBackground has already folded the spell
        // into accumulatedTime.
        return inForeground ? System.currentTimeMillis() - startTime : 0;
    }

    @Override
    public void onBecameForeground() {
        startTime = System.currentTimeMillis();
        inForeground = true;
    }

    @Override
    public void onBecameBackground() {
        // Only a started clock adds time; the next onBecameForeground sets startTime afresh before
        // counting resumes.
        if (startTime > 0) {
            accumulatedTime += System.currentTimeMillis() - startTime;
        }
        inForeground = false;
    }
}
