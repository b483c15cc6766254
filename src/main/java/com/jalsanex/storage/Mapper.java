/*
 * Turns an item into a storable string and rebuilds it later, with the stored row id passed in.
 */
package com.jalsanex.storage;

public interface Mapper<T> {
    public String serialize(T object);

    public T deserialize(int id, String data);
}
