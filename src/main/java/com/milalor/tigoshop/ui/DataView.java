package com.milalor.tigoshop.ui;

/**
 * View contract that is handed its presenter and can navigate.
 */
public interface DataView<T> {

    void setPresenter(T presenter);

    void openMaintenance();

    void logout();
}
