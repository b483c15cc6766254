package com.milalor.tigoshop.ui;

/**
 * Presenter lifecycle: the screen subscribes when it starts and unsubscribes when it stops.
 */
public interface Navigator {

    void subscribe();

    void unsubscribe();
}
