/*
 * Writes log messages to Android Logcat under the tag EventLogger, mapping each of the three calls
 * to a numeric level and splitting long text into pieces of up to 4000 characters.
 */
package com.jalsanex.analytics.logging;

import android.util.Log;

public class LogcatLogger implements LogOutput {
    @Override
    public void debug(String message) {
        log(message, 40);
    }

    @Override
    public void warn(String message) {
        log(message, 20);
    }

    @Override
    public void error(String message) {
        log(message, 10);
    }

    // Writes the message in chunks of at most 4000 characters
    public static void log(String longMessage, int logLvl) {

        int maxLength = 4000;
        int longMessageLength = longMessage.length();

        // Integer division gives the number of full chunks, and the loop makes one extra pass for
        // the remainder; for example, 9000 characters give 2 and three passes: 0 to 4000, 4000 to
        // 8000 and 8000 to 9000.
        int numOfChunks = longMessageLength / maxLength;

        for (int i = 0; i <= numOfChunks; i++) {
            int max = maxLength * (i + 1);//end index of the chunk
            // The last chunk is cut at the message end rather than at max, so substring never
            // reaches past the length.
            if (max >= longMessageLength) {
                logChunk(logLvl, longMessage.substring(maxLength * i, longMessageLength));
            } else {
                logChunk(logLvl, longMessage.substring(maxLength * i, max));
            }
        }
    }

    // Levels: 10 error, 20 warn, 30 info, 40 debug; any other level is not logged
    private static void logChunk(int logLvl, String message) {
        switch (logLvl) {
            case 10:
                Log.e("EventLogger", message);
                break;
            case 20:
                Log.w("EventLogger", message);
                break;
            case 30:
                Log.i("EventLogger", message);
                break;
            case 40:
                Log.d("EventLogger", message);
                break;
            default:
                break;
        }
    }
}
