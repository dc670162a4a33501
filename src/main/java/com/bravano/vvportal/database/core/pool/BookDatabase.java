/*
 * Creates the book.db schema in one onCreate pass when the file does not exist yet. The tables
 * hold per-book rows and display settings, page texts, catalog entries, bookmarks, notes, answers,
 * questions, page links, media hotspots, chapters with series, and courses with lessons. DbPool
 * opens the database through this helper, and BookQuery, LessonDao and PdfQuery read and write
 * these tables.
 */
package com.bravano.vvportal.database.core.pool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The book database: the books, their pages and what is on them, the reader's bookmarks and notes, the courses and their lessons. */
public class BookDatabase extends SQLiteOpenHelper {
    /**
     * The four REAL edges of a rectangle on a page, shared by link, media and question, so a query
     * can select them as four adjacent columns starting at one index.
     */
    private static final String AREA = "area_left REAL, area_top REAL, area_right REAL, area_bottom REAL";

    public BookDatabase(Context context) {
        // At version 1, onCreate runs when book.db is first created; onUpgrade is called only once
        // this number is raised above the stored one.
        super(context, "book.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // saveBook does not write status or position_ratio, and its INSERT OR REPLACE recreates
        // the row, so both return to their default of 0 after each save of the book.
        db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY, identifier TEXT, type INTEGER, is_purchased INTEGER, company_identifier TEXT, last_page INTEGER,"
                + " trial INTEGER DEFAULT 0, company_id INTEGER DEFAULT 0, status INTEGER DEFAULT 0, file_name TEXT, position_ratio REAL DEFAULT 0)");
        db.execSQL("CREATE TABLE book_info (book_id INTEGER PRIMARY KEY, book_identifier TEXT, company_identifier TEXT, page_count INTEGER,"
                + " preview_page_count INTEGER, page_width INTEGER, page_height INTEGER, default_zoom REAL, max_zoom REAL, file_name TEXT,"
                + " thumbnail_flag INTEGER, theme_color TEXT, theme_style INTEGER, watermark TEXT, turn_effect INTEGER, display_mode INTEGER,"
                + " fit_mode INTEGER, storage_type INTEGER, encrypt_flag INTEGER, read_setting INTEGER, read_direction INTEGER)");
        db.execSQL("CREATE TABLE answer (book_id INTEGER, question_id INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE chapter (id INTEGER PRIMARY KEY, type INTEGER)");
        db.execSQL("CREATE TABLE series (id INTEGER PRIMARY KEY, chapter_id INTEGER)");
        // page, catalog, bookmark and note have no key, so repeated rows are kept as they are; for
        // that reason saveBook deletes a book's pages before inserting them again.
        db.execSQL("CREATE TABLE page (book_id INTEGER, page_no INTEGER, text TEXT)");
        db.execSQL("CREATE TABLE catalog (book_id INTEGER, page_no INTEGER, title TEXT)");
        db.execSQL("CREATE TABLE bookmark (book_id INTEGER, page_no INTEGER)");
        db.execSQL("CREATE TABLE note (book_id INTEGER, user_id INTEGER, page_no INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE link (id INTEGER, book_id INTEGER, page_no INTEGER, type INTEGER, target TEXT, " + AREA + ")");
        db.execSQL("CREATE TABLE media (id INTEGER, book_id INTEGER, page_no INTEGER, type INTEGER, url TEXT, title TEXT, " + AREA
                + ", subtitle_url TEXT, image_url TEXT, file_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE course (id INTEGER PRIMARY KEY, book_id INTEGER, title TEXT, free_lesson_count INTEGER, current_lesson_no INTEGER DEFAULT 1,"
                + " description TEXT, cover TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE lesson (id INTEGER, course_id INTEGER, lesson_no INTEGER, title TEXT, type INTEGER, file_name TEXT,"
                + " duration INTEGER DEFAULT 0, position INTEGER DEFAULT 0, subtitle_type INTEGER DEFAULT 0, subtitle_path TEXT, download_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE question (id INTEGER, book_id INTEGER, page_no INTEGER, paper_id INTEGER, paper_title TEXT, paper_index INTEGER, title TEXT, " + AREA + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
