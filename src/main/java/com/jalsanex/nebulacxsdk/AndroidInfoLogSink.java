/*
 * Log sink that sends only info messages to Android's Log.i, under the tag given at construction
 * and in pieces of at most 4000 characters; debug, warning and error calls are dropped.
 */
package com.jalsanex.nebulacxsdk;

import android.util.Log;

class AndroidInfoLogSink implements LogSink {

    private String tag;
    private int maxChunkSize = 4000;

    AndroidInfoLogSink(String classTag) {
        tag = classTag;
    }

    @Override
    public void info(String message) {
        logChunked(message);
    }

    private void logChunked(String message) {
        // Runs length/4000 + 1 times. A 9000-character message logs [0,4000), [4000,8000) and
        // [8000,9000). A length that is an exact multiple, such as 8000, also logs a final empty
        // chunk. An empty message logs one empty line.
        for (int i = 0; i <= message.length() / maxChunkSize; i++) {
            int start = i * maxChunkSize;
            int end = (i + 1) * maxChunkSize;
            end = end > message.length() ? message.length() : end;
            String logString = message.substring(start, end);
            Log.i(tag, logString);
        }
    }

    @Override public void debug(String message) {}

    @Override public void warning(String message) {}

    @Override public void error(String message) {}
}
