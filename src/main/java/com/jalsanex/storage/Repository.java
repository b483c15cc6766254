/*
 * Storage contract for adding, removing and counting items and for running Query objects, either
 * as statements or as reads.
 */
package com.jalsanex.storage;

import com.jalsanex.analytics.exception.StorageException;

import java.util.List;

public interface Repository<T> {

    void remove(T item);

    void add(T item) throws StorageException;

    void execute(Query query);

    List<T> query(Query query);

    int size();
}
