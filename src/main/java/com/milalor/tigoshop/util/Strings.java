/*
 * Small text helpers: a null-or-empty check and a byte count formatted in megabytes.
 */
package com.milalor.tigoshop.util;

public class Strings {

    private static String[] EMPTY = new String[0];

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String formatMegabytes(long bytes) {
        final float megabyte = 1024f * 1024f;
        float mbs = bytes / megabyte;
        double zeroes = Math.log10(mbs);
        // log10 picks the number of decimals. 1024 bytes is about 0.00098 MB, with log10 near
        // -3.01, so "%.4f" gives 0.0010 MB. 0 bytes gives -Infinity and "0 MB".
        if (zeroes < -4) {
            return "0 MB";
        } else if (zeroes < -3) {
            return String.format("%.4f MB", mbs);
        } else if (zeroes < -2) {
            return String.format("%.3f MB", mbs);
        } else {
            return String.format("%.2f MB", mbs);
        }
    }
}
