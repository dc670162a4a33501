package com.bravano.vvportal.listener;

import com.bravano.vvportal.multimedia.course.Lesson;

/** Hears what the reader does with a course's lessons in its playlist, and asks a lesson's player to check its lesson. */
public interface ViewerDataListener {
    /**
     * The reader picked the lesson from the playlist.
     */
    void onLessonClick(Lesson lesson);

    /**
     * The lesson's download is asked for; stopping it goes to onLessonPauseClick.
     */
    void onLessonDownloadClick(Lesson lesson);

    /** Stops the lesson's download. */
    void onLessonPauseClick(Lesson lesson);

    /** A lesson has begun: a player that checks it there stops it when it is past those the reader may play. */
    default void onCheckNextLesson() {
    }

    /** The reader asks to buy the book. */
    void onNextBookRequested();

    /** The reader asks to sign in. */
    void onNextSeriesRequested();
}
