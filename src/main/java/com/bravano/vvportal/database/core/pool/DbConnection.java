package com.bravano.vvportal.database.core.pool;

import android.database.sqlite.SQLiteDatabase;

/** The book database as its writers use it. */
public class DbConnection {
    /**
     * Every holder of the pool's handle shares this one database. It is released through
     * DbConnectionPool.closeDatabase.
     */
    public final SQLiteDatabase database;

    public DbConnection(SQLiteDatabase database) {
        this.database = database;
    }
}
