/*
 * Serves the PDF viewer and course player from the book database. It returns page numbers, catalog
 * entries, keyword search over page texts, bookmarks, notes, link and media hotspots, a book's
 * course with its lessons, layout settings and reading progress. It also reads and writes lesson
 * download states and playback positions. Read methods take a DbSession and the lesson methods
 * take a DbConnection, while small static helpers turn values into query arguments and collect
 * single-column or page-and-text rows. Missing rows give empty lists, default objects or null
 * rather than exceptions.
 */
package com.bravano.vvportal.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.pdf.data.model.PdfBookInfo;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;

/** What is in and on the pages of a PDF book, the reader's bookmarks and notes, and a course book's course. */
public class PdfQuery {
    private static final PdfQuery INSTANCE = new PdfQuery();

    public static PdfQuery getInstance() {
        return INSTANCE;
    }

    /**
     * rawQuery binds only strings, so each value goes through String.valueOf; for example, args(7,
     * 3) gives {"7", "3"}. SQLite converts these text arguments when comparing them with INTEGER
     * columns, following column affinity.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * Collects column 0 of each row as an int, in cursor order; page numbers and lesson numbers
     * both come through here.
     */
    private static ArrayList<Integer> ints(SQLiteDatabase database, String sql, String[] args) {
        ArrayList<Integer> list = new ArrayList<>();
        try (Cursor c = database.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(c.getInt(0));
            }
        }
        return list;
    }

    /**
     * Maps each (page number, text) row to a PageText in cursor order; the caller's SQL decides
     * what the text is: a catalog title, page text, note or empty string.
     */
    private static ArrayList<PageText> pageTexts(DbSession session, String sql, String[] args) {
        ArrayList<PageText> list = new ArrayList<>();
        try (Cursor c = session.database.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new PageText(c.getInt(0), c.getString(1)));
            }
        }
        return list;
    }

    /** The book's page numbers, in order. */
    public ArrayList<Integer> queryPages(DbSession session, int bookId) {
        // ORDER BY page_no makes the list ascending, because saveBook's rows otherwise carry no
        // order.
        return ints(session.database, "SELECT page_no FROM page WHERE book_id = ? ORDER BY page_no", args(bookId));
    }

    public ArrayList<PageText> queryCatalog(DbSession session, int bookId) {
        return pageTexts(session, "SELECT page_no, title FROM catalog WHERE book_id = ? ORDER BY page_no", args(bookId));
    }

    /** The pages whose text holds the keyword, with that text. */
    public ArrayList<PageText> searchPages(DbSession session, int bookId, String keyword) {
        // The backslash is escaped first, then % and _, so all three match literally under ESCAPE
        // '\'; doing the backslash last would double the escapes just added. For example, keyword
        // 50%_off becomes the pattern %50\%\_off%, and LIKE matches ASCII letters regardless of
        // case.
        String pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return pageTexts(session, "SELECT page_no, text FROM page WHERE book_id = ? AND text LIKE ? ESCAPE '\\' ORDER BY page_no", args(bookId, pattern));
    }

    public ArrayList<Integer> queryBookmarks(DbSession session, int bookId) {
        ArrayList<Integer> pages = new ArrayList<>();
        // Bookmarks have no text, so an empty string fills the second column to reuse pageTexts,
        // and only the page numbers are kept; two rows for one page give that page twice.
        for (PageText page : pageTexts(session, "SELECT page_no, '' FROM bookmark WHERE book_id = ? ORDER BY page_no", args(bookId))) {
            pages.add(page.pageNo);
        }
        return pages;
    }

    public ArrayList<PageText> queryNotes(DbSession session, int bookId, int userId) {
        // Notes are filtered by user as well as book, so each user on the device sees only their
        // own.
        return pageTexts(session, "SELECT page_no, content FROM note WHERE book_id = ? AND user_id = ? ORDER BY page_no", args(bookId, userId));
    }

    public ArrayList<PageLink> queryLinks(DbSession session, int bookId) {
        ArrayList<PageLink> links = new ArrayList<>();
        // The query has no ORDER BY, so links come in whatever order SQLite returns them; the four
        // area columns start at index 4, which is where readArea reads them.
        try (Cursor c = session.database.rawQuery("SELECT id, page_no, type, target, area_left, area_top, area_right, area_bottom FROM link WHERE book_id = ?", args(bookId))) {
            while (c.moveToNext()) {
                PageLink link = new PageLink();
                link.id = c.getInt(0);
                link.pageNo = c.getInt(1);
                link.type = c.getInt(2);
                link.target = c.getString(3);
                link.readArea(c, 4);
                links.add(link);
            }
        }
        return links;
    }

    /** The book's media: at 0 all of them in page order, at 1 those of each page by page number. */
    public SparseArray<Object> queryMedia(DbSession session, int bookId) {
        // One pass fills both structures with the same MediaBean objects, so a change to a bean
        // shows in both. For example, media on pages 2, 2 and 5 give a list of three and a map {2:
        // two beans, 5: one bean}; pages without media have no map key.
        ArrayList<MediaBean> list = new ArrayList<>();
        HashMap<Integer, ArrayList<MediaBean>> map = new HashMap<>();
        // The area takes columns 5 to 8, so subtitle_url and image_url follow at 9 and 10.
        try (Cursor c = session.database.rawQuery("SELECT id, page_no, type, url, title, area_left, area_top, area_right, area_bottom, subtitle_url, image_url FROM media WHERE book_id = ? ORDER BY page_no, id", args(bookId))) {
            while (c.moveToNext()) {
                MediaBean media = new MediaBean();
                media.id = c.getInt(0);
                media.pageIndex = c.getInt(1);
                media.type = c.getInt(2);
                media.url = c.getString(3);
                media.title = c.getString(4);
                media.readArea(c, 5);
                media.subtitleUrl = c.getString(9);
                media.imageUrl = c.getString(10);
                list.add(media);
                ArrayList<MediaBean> page = map.get(media.pageIndex);
                if (page == null) {
                    page = new ArrayList<>();
                    map.put(media.pageIndex, page);
                }
                page.add(media);
            }
        }
        SparseArray<Object> array = new SparseArray<>();
        // Slot 0 holds an ArrayList<MediaBean> and slot 1 a HashMap<Integer,
        // ArrayList<MediaBean>>; callers cast each slot to its type.
        array.put(0, list);
        array.put(1, map);
        return array;
    }

    /** The book's course with its lessons in order; one without lessons when the book has none. */
    public CourseData queryCourse(DbSession session, int bookId) {
        CourseData course = new CourseData();
        // bookId is set before the lookup, so even the empty course returned when no row matches
        // names its book.
        course.bookId = bookId;
        // If several course rows share the book, only the first one the cursor returns is used.
        try (Cursor c = session.database.rawQuery("SELECT id, title, free_lesson_count, current_lesson_no, description, cover FROM course WHERE book_id = ?", args(bookId))) {
            if (!c.moveToFirst()) {
                return course;
            }
            course.id = c.getInt(0);
            course.title = c.getString(1);
            course.freeLessonCount = c.getInt(2);
            course.currentLessonNo = c.getInt(3);
            course.description = c.getString(4);
            course.cover = c.getString(5);
        }
        // Lessons are fetched by the course id found above; lesson_no order matches the numbering
        // saveBook gave from the server's array.
        try (Cursor c = session.database.rawQuery("SELECT id, lesson_no, title, type, file_name, position, subtitle_type, subtitle_path, download_status, duration"
                + " FROM lesson WHERE course_id = ? ORDER BY lesson_no", args(course.id))) {
            while (c.moveToNext()) {
                Lesson lesson = new Lesson();
                lesson.lessonId = c.getInt(0);
                lesson.lessonNo = c.getInt(1);
                lesson.title = c.getString(2);
                lesson.type = c.getInt(3);
                lesson.fileName = c.getString(4);
                lesson.position = c.getInt(5);
                lesson.subtitleType = c.getInt(6);
                lesson.subtitlePath = c.getString(7);
                lesson.downloadStatus = c.getInt(8);
                lesson.duration = c.getInt(9);
                lesson.bookId = bookId;
                course.lessons.add(lesson);
            }
        }
        // lessonCount is derived from the rows read, so it is 0 for a course saved with an empty
        // lessons array.
        course.lessonCount = course.lessons.size();
        return course;
    }

    /** How the book is made and shown; one of no pages when the database has none. */
    public PdfBookInfo queryBookInfo(DbSession session, int bookId) {
        // With no book_info row, every field keeps the default that PdfBookInfo itself gives it.
        PdfBookInfo info = new PdfBookInfo();
        try (Cursor c = session.database.rawQuery("SELECT book_identifier, company_identifier, page_count, preview_page_count, page_width, page_height,"
                + " default_zoom, max_zoom, file_name, thumbnail_flag, theme_color, theme_style, watermark, turn_effect, display_mode, fit_mode,"
                + " storage_type, encrypt_flag, read_setting, read_direction FROM book_info WHERE book_id = ?", args(bookId))) {
            if (c.moveToFirst()) {
                info.bookIdentifier = c.getString(0);
                info.companyIdentifier = c.getString(1);
                info.pageCount = c.getInt(2);
                info.previewPageCount = c.getInt(3);
                info.pageWidth = c.getInt(4);
                info.pageHeight = c.getInt(5);
                // The zoom columns are REAL and are read as floats; saveBook stores 1 and 3 here.
                info.defaultZoom = c.getFloat(6);
                info.maxZoom = c.getFloat(7);
                info.fileName = c.getString(8);
                info.thumbnailFlag = c.getInt(9);
                // saveBook does not write theme_color, theme_style, watermark, turn_effect,
                // fit_mode, storage_type, encrypt_flag or read_setting, so for books it saved
                // these columns hold NULL, and getString returns null.
                info.themeColor = c.getString(10);
                info.themeStyle = c.getInt(11);
                info.watermark = c.getString(12);
                info.turnEffect = c.getInt(13);
                info.displayMode = c.getInt(14);
                info.fitMode = c.getInt(15);
                info.storageType = c.getInt(16);
                info.encryptFlag = c.getInt(17);
                info.readSetting = c.getInt(18);
                info.readDirection = c.getInt(19);
            }
        }
        return info;
    }

    /** The page the reader is on and how far into it (a Float, 0 to 1); this device keeps one reader's. */
    public Object[] queryReadProgress(DbSession session, int bookId, int userId) {
        try (Cursor c = session.database.rawQuery("SELECT last_page, position_ratio FROM book WHERE id = ?", args(bookId))) {
            // A book with no row reads as page 1 at ratio 0. The values are boxed as Integer and
            // Float, so callers cast element 0 and element 1 separately.
            return c.moveToFirst() ? new Object[]{c.getInt(0), c.getFloat(1)} : new Object[]{1, 0f};
        }
    }

    /** The file of the course's lesson, null when it has no such lesson. */
    public String queryLessonFile(DbConnection connection, int courseId, int lessonNo) {
        // The lookup is by position in the course (lesson_no), not by lesson id.
        try (Cursor c = connection.database.rawQuery("SELECT file_name FROM lesson WHERE course_id = ? AND lesson_no = ?", args(courseId, lessonNo))) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The course's lessons whose download was under way or waiting. */
    public ArrayList<Integer> queryUnfinishedLessons(DbConnection connection, int courseId) {
        // Gives lesson numbers, not ids, in no set order because the query has no ORDER BY.
        return ints(connection.database, "SELECT lesson_no FROM lesson WHERE course_id = ? AND download_status IN (1, 4)", args(courseId));
    }

    public void updateLessonStatus(DbConnection connection, int courseId, int lessonNo, int status) {
        // Targets the lesson by course and number; a pair that matches no row changes nothing.
        connection.database.execSQL("UPDATE lesson SET download_status = ? WHERE course_id = ? AND lesson_no = ?", new Object[]{status, courseId, lessonNo});
    }

    /** Keeps where the lesson stopped and that its course goes on at it. */
    public void updateLessonPosition(DbConnection connection, int courseId, int lessonNo, int position) {
        // The position is stored per lesson, so each lesson resumes where it stopped.
        connection.database.execSQL("UPDATE lesson SET position = ? WHERE course_id = ? AND lesson_no = ?", new Object[]{position, courseId, lessonNo});
        // The subquery in saveBook then keeps this current_lesson_no when the course is saved
        // again.
        connection.database.execSQL("UPDATE course SET current_lesson_no = ? WHERE id = ?", new Object[]{lessonNo, courseId});
    }
}
