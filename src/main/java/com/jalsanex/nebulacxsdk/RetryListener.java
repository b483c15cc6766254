/*
 * Callbacks RetryModule makes per attempt, on success and on final failure.
 */
package com.jalsanex.nebulacxsdk;

interface RetryListener {
    void onRetriesSucceeded(int successAttempt);

    void onRetriesFailed();

    void onRetryAttempt(int attemptNumber, int totalRetry);
}
