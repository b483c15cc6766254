/*
 * Stores events in the SQLite Events table and reads them back. add writes each event as a row of
 * insert time, type name and Mapper JSON. query runs a Query's SQL and maps each row's _id and
 * event_data back into an event through the same Mapper. remove deletes by the row id those
 * rebuilt events carry. execute runs statements such as DeleteOldestQuery, and size counts rows.
 * Read failures are logged, then returned as -1 or a possibly partial list instead of an
 * exception.
 */
package com.jalsanex.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsanex.nebula.event.FormScopedEvent;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.exception.StorageException;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.storage.Mapper;
import com.jalsanex.storage.Query;
import com.jalsanex.storage.Repository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EventRepository implements Repository<JsonEvent> {

    private SQLiteDatabase database;
    private Mapper<JsonEvent> mapper;

    /**
     * A null database or mapper is rejected here, so later methods use both without checking.
     */
    public EventRepository(SQLiteDatabase database, Mapper<JsonEvent> mapper) throws StorageException {
        if (database == null) {
            throw new StorageException("DATABASE: database is NULL");
        }

        if (mapper == null) {
            throw new StorageException("DATABASE: mapper is NULL");
        }

        this.database = database;
        this.mapper = mapper;
    }

    @Override
    public void add(JsonEvent data) throws StorageException {
        try {
            Logger.debug("EventRepository | add | Inserting event: " + data);
            ContentValues values = toContentValues(data);
            database.insert("Events", null, values);
        } catch (Exception e) {
            // Any failure, including a JSONException from toContentValues, is rethrown as a
            // StorageException that keeps only the cause's message.
            throw new StorageException("EventRepository | add | Can't add event item to database, Reason: " + e.getMessage());
        }
    }

    @Override
    public void remove(JsonEvent data) {
        // Only FormScopedEvent exposes a row id. Events returned by query() qualify because
        // EventMapper rebuilds every row as one; any other event is logged and its row is left in
        // place.
        if (data instanceof FormScopedEvent) {
            int id = ((FormScopedEvent) data).getId();
            Logger.debug("EventRepository | remove | Delete event with ID: " + id);
            // The id is bound to the ? placeholder as a string, so an id that matches no row
            // deletes nothing and raises no error.
            String[] whereArgs = new String[]{ "" + id };
            database.delete("Events", "_id=?", whereArgs);
        } else {
            Logger.error("EventRepository | remove | Unsupported event, expect DbEvent object");
        }
    }

    @Override
    public void execute(Query query) {
        Logger.debug("EventRepository | remove | Execute query: " + query.toSql());
        // toSql is called once for the log and again here, so a Query must return the same text on
        // both calls.
        database.execSQL(query.toSql());
    }

    @Override
    public int size() {
        String COLUMN_EVENTS_COUNT = "events_count";
        String SQL_DB_SIZE = "SELECT count(_id) as " + COLUMN_EVENTS_COUNT + " FROM " + "Events";
        Cursor cursor = database.rawQuery(SQL_DB_SIZE, null);
        // A result of -1 means the count couldn't be read; a null cursor, an empty result or any
        // exception leaves this value unchanged.
        int size = -1;

        try {
            if (cursor == null) {
                throw new StorageException("Cursor is NULL");
            }

            if (cursor.moveToFirst()) {
                size = cursor.getInt(cursor.getColumnIndex(COLUMN_EVENTS_COUNT));
                cursor.close();
            } else {
                Logger.debug("EventRepository | size | Cursor is empty");
            }
        } catch (StorageException e) {
            Logger.debug("EventRepository | size | " + e.getMessage());
        } catch (Exception e) {
            Logger.error("EventRepository | size | " + e.getMessage());
        }

        return size;
    }

    @Override
    public List<JsonEvent> query(Query query) {
        Cursor cursor = database.rawQuery(query.toSql(), null);
        // This returns an empty list for a null or empty cursor. If reading fails partway, it
        // returns the rows already mapped before the failure.
        return parseCursor(cursor);
    }

    private ContentValues toContentValues(JsonEvent collectedData) throws JSONException {
        ContentValues contentValues = new ContentValues();
        // The timestamp is the moment of insertion, not a time taken from the event.
        contentValues.put("timestamp", System.currentTimeMillis());
        // The name() of getType() is stored as text; a null type throws here, and add reports that
        // as a StorageException.
        contentValues.put("event_type", collectedData.getType().name());
        contentValues.put("event_data", mapper.serialize(collectedData));
        return contentValues;
    }


    private List<JsonEvent> parseCursor(Cursor cursor) {
        List<JsonEvent> eventList = new ArrayList<>();
        try {
            if (cursor == null) {
                throw new StorageException("Cursor is NULL");
            }

            if (cursor.moveToFirst()) {
                do {
                    // The SQL must return both the _id and event_data columns. A missing column
                    // makes getColumnIndex give -1, and the read then throws, so a query that
                    // omits either column yields an empty list.
                    eventList.add(mapper.deserialize(
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("event_data"))));
                } while(cursor.moveToNext());
                cursor.close();
            } else {
                Logger.debug("EventRepository | parseEventData | Cursor is empty");
            }
        } catch (StorageException e) {
            Logger.error("EventRepository | parseEventData | " + e.getMessage());
        } catch (Exception e) {
            Logger.error("EventRepository | parseEventData | " + e.getMessage());
        }

        return eventList;
    }
}
