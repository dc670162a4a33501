package com.bravano.vvportal.helper.common;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.viewer.BookAccessHelper;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.fragment.ControllerFragment;
import com.bravano.vvportal.viewer.fragment.PlaylistFragment;

import java.io.File;

/** The video screens' controller fragment, values moved from one scale to another, and a course's lessons. */
public class LessonUtil {
    /**
     * One tag both adds and finds the controller, so findControllerFragment returns the one
     * addFragment put in.
     */
    private static final String TAG_CONTROLLER = "frag_video_controller";

    public static ControllerFragment findControllerFragment(FragmentManager fm) {
        // Null when no controller was added.
        return (ControllerFragment) fm.findFragmentByTag(TAG_CONTROLLER);
    }

    /** Adds the controller into the screen's controller container and commits. */
    public static void addFragment(FragmentTransaction transaction, ControllerFragment fragment) {
        // commit runs later, so the fragment can be found by its tag only after the transaction
        // has run.
        transaction.add(R.id.fl_video_controller, fragment, TAG_CONTROLLER).commit();
    }

    /** The value on the scale 0..toMax that stands where value stands on 0..fromMax; 0 while fromMax is 0. */
    public static int convertValue(int value, int fromMax, int toMax) {
        // Widened to long before multiplying, because value * toMax can pass the int range, e.g.
        // 3,000,000 times 1000. The result truncates: 30 of 120 onto 1000 gives 250.
        return fromMax == 0 ? 0 : (int) ((long) value * toMax / fromMax);
    }

    /** Hands a course player what it plays: the book, its course, what the reader may do with it, its series, whether the lessons' list opens at once. */
    public static void putExtras(Intent intent, BookData book, CourseData course, CourseInfo info, SeriesData series, boolean openMediaPlaylist) {
        intent.putExtra("KEY_BOOK_DATA", book);
        intent.putExtra("KEY_COURSE_DATA", course);
        intent.putExtra("KEY_MEDIA_STATE_DATA", info);
        intent.putExtra("KEY_SERIES_DATA", series);
        intent.putExtra("KEY_MEDIA_OPEN_PLAYLIST", openMediaPlaylist);
    }

    /** The index in its course's lessons of the lesson numbered lessonNo (from 1). */
    public static int toLessonIndex(int lessonNo) {
        // Lesson numbers start at 1 and indexes at 0. This holds only while the lessons are stored
        // in number order with no gaps.
        return lessonNo - 1;
    }

    /** The lesson at the index of the course's lessons; null outside them. */
    public static Lesson getLesson(CourseData course, int index) {
        // Both ends are checked, so a number of 0 (index -1) or one past the last gives null.
        return index >= 0 && index < course.lessons.size() ? course.lessons.get(index) : null;
    }

    /** The lesson numbered lessonNo if it is of the type (2 audio, 3 video); else null. */
    public static Lesson getLessonOfType(CourseData course, int lessonNo, int type) {
        Lesson lesson = getLesson(course, toLessonIndex(lessonNo));
        // Also null when a lesson is there but of another type.
        return lesson != null && lesson.type == type ? lesson : null;
    }

    /** Shows the time in milliseconds as minutes and seconds. */
    public static void setTimeText(TextView view, int millis) {
        // e.g. 125,400 ms is 125 s, shown as 2 minutes and 5 seconds; part seconds are dropped.
        int seconds = millis / 1000;
        view.setText(view.getContext().getString(R.string.viewer_audio_time, seconds / 60, seconds % 60));
    }

    /** The number of the course's lesson of the id; -1 when it has none. */
    public static int getLessonNo(CourseData course, int lessonId) {
        for (Lesson lesson : course.lessons) {
            if (lesson.lessonId == lessonId) {
                // The first lesson with the id is taken.
                return lesson.lessonNo;
            }
        }
        return -1;
    }

    /** Keeps the download state of the lesson numbered lessonNo and shows it in the playlist, if one shows. */
    public static void updateDownloadState(int lessonNo, int state, CourseData course, PlaylistFragment playlist) {
        Lesson lesson = getLesson(course, toLessonIndex(lessonNo));
        if (lesson != null) {
            lesson.downloadStatus = state;
        }
        if (playlist != null) {
            playlist.updateLesson(toLessonIndex(lessonNo));
        }
    }

    /**
     * Keeps the percent downloaded of the lesson numbered lessonNo, a lesson of the book that the
     * reader may play, and shows it in the playlist; a lesson not done is downloading.
     */
    public static void updateDownloadProgress(int lessonNo, int progress, BookData book, CourseData course, PlaylistFragment playlist) {
        Lesson lesson = getLesson(course, toLessonIndex(lessonNo));
        // Progress is kept only for a lesson the reader may play: with 3 free lessons, lesson 4 of
        // a book not unlocked stays as it was.
        if (lesson != null && (BookAccessHelper.isUnlocked(book) || lessonNo <= course.freeLessonCount)) {
            lesson.downloadProgress = progress;
            // At 100 the status is left as it is, so a finished lesson is not marked as
            // downloading again; updateDownloadState sets its final state.
            if (progress < 100) {
                lesson.downloadStatus = 1;
            }
        }
        if (playlist != null) {
            playlist.updateLesson(toLessonIndex(lessonNo));
        }
    }

    /** The lesson after the one at the index; null after the last. */
    public static Lesson getNextLesson(CourseData course, int index) {
        return getLesson(course, index + 1);
    }

    /** Keeps, here and in the book database, where the lesson at the index stopped, and that the course goes on at it. */
    public static void savePosition(CourseData course, int index, int position) {
        Lesson lesson = getLesson(course, index);
        // An index outside the lessons saves nothing, here or in the database.
        if (lesson == null) {
            return;
        }
        lesson.position = position;
        // The course goes on at this lesson next time.
        course.currentLessonNo = lesson.lessonNo;
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        // The close in finally runs even when the update throws, so each open is matched by a
        // close.
        try {
            PdfQuery.getInstance().updateLessonPosition(connection, course.id, lesson.lessonNo, position);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
    }

    /** Gives the video view the lesson's file: the downloaded one, else the API server's. */
    public static void setVideoPath(VideoView videoView, Lesson lesson) {
        File file = FileUtil.getMediaFile(lesson.bookId, lesson.fileName);
        // A downloaded file comes first; otherwise the lesson streams from the address that
        // Const.url makes of the same file name.
        if (file.exists()) {
            videoView.setVideoPath(file.getPath());
        } else {
            videoView.setVideoURI(Uri.parse(Const.url(lesson.fileName)));
        }
    }
}
