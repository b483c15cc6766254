/*
 * Process-wide SDK lifecycle state guarded by the class lock. Reads and writes are logged at debug
 * level, and isReady is true for every state after INITIALIZING.
 */
package com.jalsanex.nebulacxsdk;

class NebulaState {

    public enum State
    {
        NOT_INIT,
        INITIALIZING,
        INIT,
        LOADING,
        LOADED,
        SHOWING,
        SUBMIT_PENDING,
        SUBMIT_FINISHED
    }

    /**
     * Held only in memory, so each process starts at NOT_INIT.
     */
    private static State state = State.NOT_INIT;

    public static synchronized State getState() {
        SdkLogger.log("NebulaState | getState: " + state, LogSeverity.DEBUG);
        return state;
    }

    static synchronized void setState(State state) {
        SdkLogger.log("NebulaState | prev state: " + NebulaState.state + ", new state: " + state, LogSeverity.DEBUG);
        NebulaState.state = state;
    }

    static boolean isReady() {
        return getState() != State.NOT_INIT && getState() != State.INITIALIZING ;
    }
}
