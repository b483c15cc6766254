/*
 * Builds a DELETE that removes the limit rows with the smallest _id from Events, which are the
 * oldest rows stored.
 */
package com.jalsanex.storage.sqlite;

import com.jalsanex.storage.Query;

public class DeleteOldestQuery implements Query {
    private int limit;
    public DeleteOldestQuery(int limit) {
        this.limit = limit;
    }

    @Override
    public String toSql() {
        // With limit 5 the subquery ends in "LIMIT 5"; in SQLite a negative limit sets no upper
        // bound, so every row would match.
        String inner = "SELECT _id FROM Events ORDER BY _id ASC LIMIT " + limit;
        return "DELETE FROM Events WHERE _id IN (" + inner + ")";
    }
}
