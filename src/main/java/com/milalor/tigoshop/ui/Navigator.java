package com.milalor.tigoshop.ui;

/**
 * Navigation actions that screens can trigger.
 */
public interface Navigator {

    void openMaintenance();

    void logout();
}
