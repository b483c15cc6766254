/*
 * Selects every column of every Events row, with no ordering or limit.
 */
package com.jalsanex.storage.sqlite;

import com.jalsanex.storage.Query;

public class SelectAllQuery implements Query{
    @Override
    public String toSql() {
        return "SELECT * FROM Events";
    }
}
