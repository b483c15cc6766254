/*
 * Log sink that writes each of the four severities to the matching Android Log call (d, i, w, e)
 * under one tag, splitting long messages into pieces of at most 4000 characters. Each public
 * method passes its Log priority constant to logChunked, which slices the message and dispatches
 * each piece.
 */
package com.jalsanex.nebulacxsdk;

import android.util.Log;

class AndroidLogSink implements LogSink {

    private String tag;
    private int maxChunkSize = 4000;

    AndroidLogSink(String classTag) {
        tag = classTag;
    }

    @Override
    public void debug(String message) {
        logChunked(Log.DEBUG, message);
    }

    @Override
    public void info(String message) {
        logChunked(Log.INFO, message);
    }

    @Override
    public void warning(String message) {
        logChunked(Log.WARN, message);
    }

    @Override
    public void error(String message) {
        logChunked(Log.ERROR, message);
    }

    private void logChunked(int priority, String message) {
        // The loop count is length/4000 + 1, so 4001 characters log as 4000 and then 1. A message
        // whose length is an exact multiple of 4000 ends with an empty chunk.
        for (int i = 0; i <= message.length() / maxChunkSize; i++) {
            int start = i * maxChunkSize;
            int end = (i + 1) * maxChunkSize;
            end = end > message.length() ? message.length() : end;
            String logString = message.substring(start, end);
            // Any priority other than the four handled here falls through the switch and logs
            // nothing.
            switch (priority) {
                case Log.DEBUG:
                    Log.d(tag, logString);
                    break;
                case Log.INFO:
                    Log.i(tag, logString);
                    break;
                case Log.WARN:
                    Log.w(tag, logString);
                    break;
                case Log.ERROR:
                    Log.e(tag, logString);
                    break;
            }
        }
    }
}
