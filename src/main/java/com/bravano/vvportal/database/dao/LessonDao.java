package com.bravano.vvportal.database.dao;

import android.database.Cursor;

import com.bravano.vvportal.database.core.pool.DbConnection;

/**
 * The files of a book's page videos, which can be downloaded for offline play: each one's URL
 * and the state of its download (0 none, 1 downloading, 2 stopped, 3 done, 4 waiting, 5 failed).
 */
public class LessonDao {
    private static final LessonDao INSTANCE = new LessonDao();

    public static LessonDao getInstance() {
        return INSTANCE;
    }

    /**
     * The book id comes first and the media id second, matching the WHERE clauses below.
     */
    private static String[] args(int bookId, int mediaId) {
        return new String[]{String.valueOf(bookId), String.valueOf(mediaId)};
    }

    /** The URL of the video, null when the book has no such medium. */
    public String queryFileUrl(DbConnection connection, int bookId, int mediaId) {
        try (Cursor c = connection.database.rawQuery("SELECT url FROM media WHERE book_id = ? AND id = ?", args(bookId, mediaId))) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public int queryFileStatus(DbConnection connection, int bookId, int mediaId) {
        try (Cursor c = connection.database.rawQuery("SELECT file_status FROM media WHERE book_id = ? AND id = ?", args(bookId, mediaId))) {
            // A missing medium also reads as 0, the same as no download.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void updateFileStatus(DbConnection connection, int bookId, int mediaId, int status) {
        // An unknown book or medium updates nothing.
        connection.database.execSQL("UPDATE media SET file_status = ? WHERE book_id = ? AND id = ?", new Object[]{status, bookId, mediaId});
    }
}
