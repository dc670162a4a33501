package com.bravano.vvportal.database.core.pool;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.VVPApplication;

/** Shares one open book database among its users: opened by the first, closed by the last. */
public abstract class DbPool<T> {
    private BookDatabase helper;
    private T handle;
    private int users;

    protected abstract T wrap(SQLiteDatabase database);

    public synchronized T openDatabase() {
        // The first user opens book.db, which runs onCreate if the file is new. Later users get
        // the same handle until the count drops back to 0.
        if (users++ == 0) {
            helper = new BookDatabase(VVPApplication.instance);
            handle = wrap(helper.getWritableDatabase());
        }
        return handle;
    }

    public synchronized void closeDatabase() {
        // A close with no open user does nothing, so the count never goes below 0. The last close
        // releases the database.
        if (users > 0 && --users == 0) {
            helper.close();
            helper = null;
            handle = null;
        }
    }
}
