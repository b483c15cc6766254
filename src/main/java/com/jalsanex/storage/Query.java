package com.jalsanex.storage;

/**
 * A statement object that renders itself as one SQL string for a Repository to run.
 */
public interface Query {
    String toSql();
}
