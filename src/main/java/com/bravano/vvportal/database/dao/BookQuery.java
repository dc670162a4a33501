/*
 * Reads and writes the book-level rows of the book database: one book's summary, the import of a
 * server description into book, book_info, page, course and lesson, the chapter and series tree,
 * and the reader's last page. Writes go through a DbConnection's database and reads through a
 * DbSession's database, both of which callers take from the pools. saveBook runs inside one
 * transaction, so a JSON error part way through leaves the earlier rows as they were.
 */
package com.bravano.vvportal.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.ChapterData;
import com.bravano.vvportal.entity.SeriesData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The books of the book database. */
public class BookQuery {
    /**
     * Stateless singleton: every method works only on the database handle it is given.
     */
    private static final BookQuery INSTANCE = new BookQuery();

    public static BookQuery getInstance() {
        return INSTANCE;
    }

    /** The book, null if the database has none of this id. */
    public BookData queryBook(DbConnection connection, DbSession session, int bookId) {
        // The order of the selected columns fixes the cursor indices read below, so adding or
        // reordering a column means shifting those indices too.
        try (Cursor c = session.database.rawQuery("SELECT id, identifier, type, is_purchased, company_identifier, trial, company_id, status, last_page, file_name FROM book WHERE id = ?",
                new String[]{String.valueOf(bookId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            BookData book = new BookData();
            book.id = c.getInt(0);
            book.identifier = c.getString(1);
            book.chargeType = c.getInt(2);
            // saveBook stores flags as 0 or 1, and only 1 reads as true.
            book.isPurchased = c.getInt(3) == 1;
            book.companyIdentifier = c.getString(4);
            book.trial = c.getInt(5) == 1;
            book.companyId = c.getInt(6);
            book.status = c.getInt(7);
            book.lastPage = c.getInt(8);
            book.fileName = c.getString(9);
            return book;
        }
    }

    /**
     * Keeps the book as the API server describes it (its book/ID.json): the book, how it is made
     * and shown, its pages and, for a course book, its course with the lessons.
     */
    public void saveBook(DbConnection connection, int bookId, JSONObject data) throws JSONException {
        SQLiteDatabase db = connection.database;
        // Everything up to setTransactionSuccessful commits together; any exception reaches
        // endTransaction unmarked, and the whole save is rolled back.
        db.beginTransaction();
        try {
            // INSERT OR REPLACE deletes and reinserts the row, so the subquery first reads the old
            // last_page and falls back to 1 for a new book; for example, a book left at page 12
            // still opens at 12 after a re-save. chargeType defaults to 2 when absent, and
            // identifier is required.
            db.execSQL("INSERT OR REPLACE INTO book (id, identifier, type, is_purchased, company_identifier, last_page, trial, company_id, file_name)"
                            + " VALUES (?, ?, ?, ?, ?, COALESCE((SELECT last_page FROM book WHERE id = ?), 1), ?, ?, ?)",
                    new Object[]{bookId, data.getString("identifier"), data.optInt("chargeType", 2), data.optBoolean("isPurchased") ? 1 : 0,
                            data.optString("companyIdentifier"), bookId, data.optBoolean("trial") ? 1 : 0, data.optInt("companyId"), data.optString("fileName")});
            int pageCount = data.optInt("pageCount");
            // default_zoom 1, max_zoom 3 and thumbnail_flag 1 are fixed in the SQL. The columns
            // left out, such as theme_color or encrypt_flag, become NULL because the replace
            // recreates the row.
            db.execSQL("INSERT OR REPLACE INTO book_info (book_id, book_identifier, company_identifier, page_count, preview_page_count, page_width,"
                            + " page_height, default_zoom, max_zoom, file_name, thumbnail_flag, display_mode, read_direction) VALUES (?, ?, ?, ?, ?, ?, ?, 1, 3, ?, 1, ?, ?)",
                    new Object[]{bookId, data.getString("identifier"), data.optString("companyIdentifier"), pageCount, data.optInt("previewPageCount"),
                            data.optInt("pageWidth"), data.optInt("pageHeight"), data.optString("fileName"), data.optInt("displayMode"), data.optInt("readDirection")});
            // Inserts one row for each page from 1 to pageCount. With pageCount 3 and pageTexts
            // ["a","b"], the texts are "a", "b" and "", because optString gives an empty string
            // past the array's end; pageCount 0 leaves the book with no page rows.
            db.execSQL("DELETE FROM page WHERE book_id = ?", new Object[]{bookId});
            JSONArray texts = data.optJSONArray("pageTexts");
            for (int page = 1; page <= pageCount; page++) {
                db.execSQL("INSERT INTO page (book_id, page_no, text) VALUES (?, ?, ?)", new Object[]{bookId, page, texts == null ? "" : texts.optString(page - 1)});
            }
            JSONObject course = data.optJSONObject("course");
            if (course != null) {
                // A course must carry an id and a lessons array; if either is missing, a
                // JSONException rolls back the whole save, book rows included.
                int courseId = course.getInt("id");
                // As with last_page, the subquery keeps the course's current_lesson_no across the
                // replace and defaults to 1 for a new course.
                db.execSQL("INSERT OR REPLACE INTO course (id, book_id, title, free_lesson_count, current_lesson_no, description, cover)"
                                + " VALUES (?, ?, ?, ?, COALESCE((SELECT current_lesson_no FROM course WHERE id = ?), 1), ?, ?)",
                        new Object[]{courseId, bookId, course.optString("title"), course.optInt("freeLessonCount"), courseId,
                                course.optString("description"), course.optString("cover")});
                // The old lessons are dropped, so position and download_status start again at 0
                // for every lesson of a re-saved course.
                db.execSQL("DELETE FROM lesson WHERE course_id = ?", new Object[]{courseId});
                JSONArray lessons = course.getJSONArray("lessons");
                for (int i = 0; i < lessons.length(); i++) {
                    JSONObject lesson = lessons.getJSONObject(i);
                    String subtitles = lesson.optString("subtitlePath", null);
                    // lesson_no comes from the array position, not the lesson id: the first entry
                    // is 1, the second 2. subtitle_type is 1 exactly when subtitlePath is present,
                    // and fileName is required.
                    db.execSQL("INSERT INTO lesson (id, course_id, lesson_no, title, type, file_name, duration, subtitle_type, subtitle_path)"
                                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{lesson.getInt("id"), courseId, i + 1, lesson.optString("title"), lesson.optInt("type"), lesson.getString("fileName"),
                                    lesson.optInt("duration"), subtitles == null ? 0 : 1, subtitles});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The chapters of the type with their series. */
    public List<ChapterData> queryChapters(DbConnection connection, DbSession session, int type) {
        // Two passes: the first collects the chapters of the type ordered by id, and the second
        // runs one series query per chapter after the first cursor is closed. A type with no
        // chapters gives an empty list.
        List<ChapterData> chapters = new ArrayList<>();
        try (Cursor c = session.database.rawQuery("SELECT id FROM chapter WHERE type = ? ORDER BY id", new String[]{String.valueOf(type)})) {
            while (c.moveToNext()) {
                ChapterData chapter = new ChapterData();
                chapter.id = c.getInt(0);
                chapters.add(chapter);
            }
        }
        for (ChapterData chapter : chapters) {
            try (Cursor c = session.database.rawQuery("SELECT id FROM series WHERE chapter_id = ? ORDER BY id", new String[]{String.valueOf(chapter.id)})) {
                while (c.moveToNext()) {
                    SeriesData series = new SeriesData();
                    series.id = c.getInt(0);
                    chapter.seriesList.add(series);
                }
            }
        }
        return chapters;
    }

    /** Keeps the page the reader is on, to open the book there next time. */
    public void updateReadPage(DbConnection connection, int bookId, int page) {
        // Only last_page changes; a bookId with no row updates nothing and raises no error.
        ContentValues values = new ContentValues();
        values.put("last_page", page);
        connection.database.update("book", values, "id = ?", new String[]{String.valueOf(bookId)});
    }
}
