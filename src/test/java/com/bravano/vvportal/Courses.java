package com.bravano.vvportal;

import android.content.Intent;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.util.viewer.BookAccessHelper;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.multimedia.MultimediaService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Makes courses for the course players: the book database's rows, the served lesson files, and the extras that the loading screen builds. */
public class Courses {
    /** How long each lesson plays, in milliseconds. */
    public static final int LESSON_LENGTH = 4000;

    /**
     * Runs the course lesson player for the players to bind, as a device would; its MediaPlayer
     * knows the length of each lesson file that is there (on the server under served, or here),
     * as a device's decoder would from the file, and fails on one that is not.
     */
    public static MultimediaService serveCourseService(File served) {
        // The player's data source is read from its field. A path under Const.BASE_URL maps into
        // the served directory; any other path is taken as a local file. For a file that is not
        // there the provider returns null, so the player fails on that lesson.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            // For example, BASE_URL + "books/x/1.mp3" becomes served/books/x/1.mp3.
            File file = path.startsWith(Const.BASE_URL) ? new File(served, path.substring(Const.BASE_URL.length())) : new File(path);
            return file.exists() ? new ShadowMediaPlayer.MediaInfo(LESSON_LENGTH, 0) : null;
        });
        return Served.serveBound(MultimediaService.class);
    }

    /**
     * A course book (chargeType 2 free, 3 paid; trial: the reader has it as a trial) whose lessons
     * are the files books/IDENTIFIER/N.EXT (N from 1) on the server; N.srt next to one is its
     * subtitles (an audio lesson's text). The course goes on at currentLessonNo; each lesson lasts
     * LESSON_LENGTH.
     */
    public static void make(int bookId, String identifier, int chargeType, boolean trial, int freeLessons, int currentLessonNo, File served, String... files) {
        // The book is never purchased (is_purchased 0), so whether it is unlocked rests on
        // chargeType and trial.
        Books.sql("INSERT INTO book (id, identifier, type, is_purchased, company_identifier, last_page, trial) VALUES (?, ?, ?, 0, 'company', 1, ?)",
                bookId, identifier, chargeType, trial ? 1 : 0);
        // The course id is bookId * 10 and the lesson ids are bookId * 100 + N. For example, book
        // 31 has course 310, and its lesson 2 has id 3102.
        Books.sql("INSERT INTO course (id, book_id, title, free_lesson_count, current_lesson_no) VALUES (?, ?, ?, ?, ?)",
                bookId * 10, bookId, "Course " + identifier, freeLessons, currentLessonNo);
        for (int i = 0; i < files.length; i++) {
            String path = "books/" + identifier + "/" + files[i];
            // Only the last extension is replaced: "books/x/2.mp3" gives "books/x/2.srt".
            String subtitles = path.replaceFirst("\\.\\w+$", ".srt");
            // The subtitles are looked for on the server when the rows are made, so a lesson's
            // .srt must be written before this call.
            boolean hasSubtitles = new File(served, subtitles).exists();
            // A ".mp3" file is type 2 (audio); every other file is type 3.
            Books.sql("INSERT INTO lesson (id, course_id, lesson_no, title, type, file_name, subtitle_type, subtitle_path, duration) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    bookId * 100 + i + 1, bookId * 10, i + 1, "Lesson " + files[i], files[i].endsWith(".mp3") ? 2 : 3, path,
                    hasSubtitles ? 1 : 0, hasSubtitles ? subtitles : null, LESSON_LENGTH);
        }
    }

    /** The player's intent for the course book, with the book, course, course state and series as the loading screen builds them. */
    public static Intent intent(Class<?> player, int bookId) {
        BookData book;
        CourseData course;
        // The session is closed in the finally block even if a query throws.
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            book = BookQuery.getInstance().queryBook(null, session, bookId);
            course = PdfQuery.getInstance().queryCourse(session, bookId);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
        CourseInfo info = new CourseInfo();
        info.fullAccess = BookAccessHelper.isUnlocked(book);
        // This bounds the current lesson the same way the loading screen does. A locked book plays
        // only its free lessons.
        info.playableLessonCount = info.fullAccess ? course.lessonCount : course.freeLessonCount;
        // A current lesson outside 1..playable starts the course over at 1. For example, a trial
        // with 1 free lesson at lesson 2 opens at lesson 1.
        if (course.currentLessonNo < 1 || course.currentLessonNo > info.playableLessonCount) {
            course.currentLessonNo = 1;
        }
        info.openTime = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player);
        LessonUtil.putExtras(intent, book, course, info, null, false);
        return intent;
    }

    /** The download state that the book database keeps for the course's lesson. */
    public static int lessonStatus(int courseId, int lessonNo) {
        // The cursor is closed before the pool session. With no such lesson row, getInt fails on
        // the empty cursor.
        try (android.database.Cursor c = DbSessionPool.getInstance().openDatabase().database.rawQuery(
                "SELECT download_status FROM lesson WHERE course_id = ? AND lesson_no = ?", new String[]{String.valueOf(courseId), String.valueOf(lessonNo)})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
    }
}
