package com.bravano.vvportal.viewer.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravano.vvportal.R;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.viewer.course.entity.CourseData;

/** The lessons of a course in a dialog over its player (see LessonListAdapter). */
public class PlaylistDialog extends DialogFragment {
    /**
     * The adapter holds the list's state; the dialog passes calls on to it.
     */
    private final LessonListAdapter adapter = new LessonListAdapter();

    public static PlaylistDialog newInstance(CourseData course, BookData book, int currentLessonIndex) {
        PlaylistDialog dialog = new PlaylistDialog();
        dialog.setArguments(LessonListAdapter.arguments(course, book, currentLessonIndex));
        // The course is kept as it is, not only its copy in the arguments; after recreation the
        // field is gone and the arguments' copy is used.
        dialog.adapter.course = course;
        return dialog;
    }

    public void setCallback(ViewerDataListener listener) {
        // Not kept in the arguments, so after recreation the listener must be set again.
        adapter.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set here, where the dialog already exists.
        getDialog().setTitle(R.string.video_playlist);
        return adapter.inflate(inflater, container, getArguments());
    }

    /** Shows the lesson at the index anew: its download's state. */
    public void refreshItem(int index) {
        // Binds every row again, the one at the index among them.
        adapter.notifyDataSetChanged();
    }

    /** Marks the lesson at the index as the one playing. */
    public void selectPosition(int index) {
        adapter.selected = index;
        adapter.notifyDataSetChanged();
    }

    /** The book has been read anew: what of it the reader has may have changed. */
    public void setBookData(BookData book) {
        adapter.book = book;
        adapter.notifyDataSetChanged();
    }
}
