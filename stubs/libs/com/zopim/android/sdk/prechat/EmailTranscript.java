package com.zopim.android.sdk.prechat;

/**
 * Stand-in for the Zopim chat SDK (not served by any registry): whether the visitor is offered a
 * transcript of the chat by email.
 */
public enum EmailTranscript {
    DISABLED
}
