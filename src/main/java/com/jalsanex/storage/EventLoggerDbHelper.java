/*
 * Opens or creates the EventLogger.db SQLite file at schema version 1, holding the single Events
 * table that EventRepository and the query classes use.
 */
package com.jalsanex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventLoggerDbHelper extends SQLiteOpenHelper {
    public EventLoggerDbHelper(Context context){
        super(context, "EventLogger.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so each new row gets an id above every
        // row present; ascending _id is therefore oldest first among stored rows.
        String scriptSql = "CREATE TABLE Events ( _id INTEGER PRIMARY KEY, timestamp INTEGER, event_type TEXT, event_data TEXT )";
        sqLiteDatabase.execSQL(scriptSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
