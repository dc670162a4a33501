package com.bravano.vvportal.database.core.pool;

import android.database.sqlite.SQLiteDatabase;

/** The book database as its readers use it. */
public class DbSession {
    /**
     * Every holder of the pool's handle shares this one database. It is released through
     * DbSessionPool.closeDatabase.
     */
    public final SQLiteDatabase database;

    public DbSession(SQLiteDatabase database) {
        this.database = database;
    }
}
