/*
 * One unit of work that a CallbackExecutor runs, with no arguments or result.
 */
package com.jalsanex.nebulacxsdk;

interface MainThreadTask {
    void execute();
}
