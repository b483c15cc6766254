/*
 * Runs a RetryTask on the calling thread up to the schedule's attempt count, sleeping the
 * scheduled delay before each attempt. It tells the listener about each attempt and about the
 * first success, or about failure after the last attempt. cancel() only sets a flag, which run()
 * checks before and after each sleep and after each attempt. A cancelled module therefore stops
 * without further callbacks, but a task that is already executing finishes first.
 */
package com.jalsanex.nebulacxsdk;

class RetryModule {

    private RetrySchedule schedule;
    private RetryListener listener;
    private RetryTask task;
    private boolean cancelled;
    private RetryListener noOpListener = new RetryListener() {
        @Override
        public void onRetriesSucceeded(int successAttemp) {
            //no-op
        }

        @Override
        public void onRetriesFailed() {
            //no-op
        }

        @Override
        public void onRetryAttempt(int attemptNumber, int totalRetry) {
            //no-op
        }
    };

    RetryModule(RetryTask task, RetrySchedule schedule, RetryListener listener) {
        this.schedule = schedule;
        this.listener = listener;
        this.task = task;
        this.cancelled = false;
    }

    void cancel() {
        log("RetryModule | cancel | Do cancel");
        this.cancelled = true;
    }

    void run() {
        // With no task or schedule, run() returns without calling the listener at all.
        if (task == null || schedule == null) {
            log("RetryModule | doTask | Wrong input data. RetryTask on RetryData is NULL");
            return;
        }

        if (listener == null) {
            listener = noOpListener;
        }

        // A schedule with zero attempts skips the loop and goes straight to onRetriesFailed().
        int totalRetries = schedule.getAttemptCount();

        for (int i = 1; i <= totalRetries; i++) {
            if (cancelled) {
                log("RetryModule | doTask | Cancel - 1");
                return;
            }

            // An interrupted sleep is only logged, and the attempt still runs.
            try {
                Thread.sleep(schedule.getDelay(i - 1));

            } catch (InterruptedException e) {
                log("RetryModule | doTask | Error on set delay. Message: " + e);
            }

            if (cancelled) {
                log("RetryModule | doTask | Cancel - 2");
                return;
            }

            listener.onRetryAttempt(i, totalRetries);

            boolean taskSuccess = task.execute();

            if (taskSuccess) {
                // A cancel that arrives while the successful attempt ran suppresses
                // onRetriesSucceeded, so a module that has been replaced does not report success.
                if (cancelled) {
                    log("RetryModule | doTask | Cancel - 3");
                    return;
                }
                log("RetryModule | doTask | Task execute successfully on " + i + " retry");
                listener.onRetriesSucceeded(i);
                return;
            }

            if (cancelled) {
                log("RetryModule | doTask | Cancel - 4");
                return;
            }
        }
        listener.onRetriesFailed();
    }

    private void log(String s) {
        SdkLogger.log(s, LogSeverity.DEBUG);
    }
}
