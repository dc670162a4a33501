/*
 * Wraps one open SQLite database and passes delete, insert and query straight through to it. close
 * is package-private, so code outside this package can't shut the connection; BookshelfDBM calls
 * it once its open count drops to zero.
 */
package com.bravano.vvportal.database.dbm.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The open bookshelf database as BookshelfDBM hands it out.
 */
public class BookshelfDBMP {
    private final SQLiteDatabase database;

    BookshelfDBMP(SQLiteDatabase database) {
        this.database = database;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Accepts null, so a caller can close in a finally block even when the query never returned a
     * cursor.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    void close() {
        database.close();
    }
}
