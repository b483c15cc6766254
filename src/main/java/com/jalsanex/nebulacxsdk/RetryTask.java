/*
 * One attempt run by RetryModule; returning true ends the retries as a success.
 */
package com.jalsanex.nebulacxsdk;

interface RetryTask {
    boolean execute();
}
