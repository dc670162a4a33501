package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.viewer.course.entity.CourseData;

/** The lessons of a course in a panel of its player (see LessonListAdapter). */
public class PlaylistFragment extends Fragment {
    private final LessonListAdapter adapter = new LessonListAdapter();

    public static PlaylistFragment newInstance(CourseData course, BookData book, int currentLessonIndex) {
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(LessonListAdapter.arguments(course, book, currentLessonIndex));
        // The course is kept as it is; after recreation the field is gone and the arguments' copy
        // is used.
        fragment.adapter.course = course;
        return fragment;
    }

    public void setListener(ViewerDataListener listener) {
        // Not kept in the arguments, so after recreation the listener must be set again.
        adapter.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same list as PlaylistDialog's, without a title.
        return adapter.inflate(inflater, container, getArguments());
    }

    /** Shows the lesson at the index anew: its download's state. */
    public void updateLesson(int index) {
        // Binds every row again, the one at the index among them.
        adapter.notifyDataSetChanged();
    }

    /** Marks the lesson at the index as the one playing. */
    public void selectLesson(int index) {
        adapter.selected = index;
        adapter.notifyDataSetChanged();
    }

    /** The book (null: the same) or the course has been read anew: what of it the reader has, or the lessons' states, may have changed. */
    public void updateData(BookData book, CourseData course) {
        if (book != null) {
            adapter.book = book;
        }
        // Taken even when null; the list then shows no rows.
        adapter.course = course;
        adapter.notifyDataSetChanged();
    }
}
