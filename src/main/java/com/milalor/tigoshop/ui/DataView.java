package com.milalor.tigoshop.ui;

/**
 * View contract that receives loaded data and can navigate.
 */
public interface DataView<T> {

    void showData(T data);

    void openMaintenance();

    void logout();
}
