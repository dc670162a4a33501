/*
 * Process-wide pool that hands writers the shared book database as a DbConnection, opened and
 * closed through DbPool's user count.
 */
package com.bravano.vvportal.database.core.pool;

import android.database.sqlite.SQLiteDatabase;

public class DbConnectionPool extends DbPool<DbConnection> {
    private static final DbConnectionPool INSTANCE = new DbConnectionPool();

    public static DbConnectionPool getInstance() {
        return INSTANCE;
    }

    @Override
    protected DbConnection wrap(SQLiteDatabase database) {
        return new DbConnection(database);
    }
}
