/*
 * Process-wide pool that hands readers the book database as a DbSession; it keeps its own helper
 * and count, apart from DbConnectionPool.
 */
package com.bravano.vvportal.database.core.pool;

import android.database.sqlite.SQLiteDatabase;

public class DbSessionPool extends DbPool<DbSession> {
    private static final DbSessionPool INSTANCE = new DbSessionPool();

    public static DbSessionPool getInstance() {
        return INSTANCE;
    }

    @Override
    protected DbSession wrap(SQLiteDatabase database) {
        return new DbSession(database);
    }
}
