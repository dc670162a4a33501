package com.bravano.vvportal.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.entity.BookData;

/** The books of the book database. */
public class BookQuery {
    private static final BookQuery INSTANCE = new BookQuery();

    public static BookQuery getInstance() {
        return INSTANCE;
    }

    /** The book, null if the database has none of this id. */
    public BookData queryBook(DbConnection connection, DbSession session, int bookId) {
        try (Cursor c = session.database.rawQuery("SELECT id, identifier, type, is_purchased, company_identifier, trial, company_id, status FROM book WHERE id = ?",
                new String[]{String.valueOf(bookId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            BookData book = new BookData();
            book.id = c.getInt(0);
            book.identifier = c.getString(1);
            book.chargeType = c.getInt(2);
            book.isPurchased = c.getInt(3) == 1;
            book.companyIdentifier = c.getString(4);
            book.trial = c.getInt(5) == 1;
            book.companyId = c.getInt(6);
            book.status = c.getInt(7);
            return book;
        }
    }

    /** Keeps the page the reader is on, to open the book there next time. */
    public void updateReadPage(DbConnection connection, int bookId, int page) {
        ContentValues values = new ContentValues();
        values.put("last_page", page);
        connection.database.update("book", values, "id = ?", new String[]{String.valueOf(bookId)});
    }
}
