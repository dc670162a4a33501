package com.bravano.vvportal.database.dbm.impl;

import com.bravano.vvportal.VVPApplication;

/**
 * Hands out the bookshelf database (bookshelf.db): it opens on the first openDatabase and closes
 * when every openDatabase has had its closeDatabase.
 */
public class BookshelfDBM {
    private static BookshelfDBM instance;

    private int openCount;

    private BookshelfDBMP database;

    public static synchronized BookshelfDBM getInstance() {
        if (instance == null) {
            instance = new BookshelfDBM();
        }
        return instance;
    }

    public synchronized BookshelfDBMP openDatabase() {
        // Only the first opener opens the file; later openers share the same BookshelfDBMP until
        // the count falls back to zero.
        if (openCount == 0) {
            database = new BookshelfDBMP(new BookshelfOpenHelper(VVPApplication.instance).getWritableDatabase());
        }
        openCount++;
        return database;
    }

    public synchronized void closeDatabase() {
        // Every openDatabase needs exactly one matching closeDatabase; the last of them closes the
        // file.
        if (--openCount == 0) {
            database.close();
            database = null;
        }
    }
}
