/*
 * One action, process, that a queue subscriber can trigger to move events onward.
 */
package com.jalsanex.analytics.processor;

public interface Processor {
    void process();
}
