/*
 * Holds one delay per attempt: the first entry is 0 and the rest equal the given delay, so
 * RetrySchedule(3, 2000) gives 0, 2000, 2000 ms and an attempt count of 3. The one-argument
 * constructor makes every delay 0.
 */
package com.jalsanex.nebulacxsdk;

class RetrySchedule {
    private long[] delays;

    RetrySchedule(int numberOfAttempts) {
        this(numberOfAttempts, 0);
    }

    RetrySchedule(int numberOfAttempts, long delay) {
        delays = buildDelays(numberOfAttempts, delay);
    }

    int getAttemptCount() {
        return delays.length;
    }

    /**
     * An index past the end returns 0 instead of throwing. RetryModule passes the attempt number
     * minus one, so it never uses a negative index, which would throw.
     */
    long getDelay(int number) {
        if (number <= delays.length - 1) {
            return delays[number];
        }

        return 0;
    }

    private long[] buildDelays(int numberOfAttempts, long delay) {
        long[] arr = new long[numberOfAttempts];
        for (int i = 0; i < numberOfAttempts; i++) {
            arr[i] = (i == 0) ? 0 : delay;
        }
        return arr;
    }

    @Override
    public String toString() {
        String str = "Retries(in milliseconds): ";
        for (int i = 0; i < delays.length; i++) {
            str += delays[i] + (i == delays.length - 1 ? "" : ", ");
        }

        return str;
    }
}
