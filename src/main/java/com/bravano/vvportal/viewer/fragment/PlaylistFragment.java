package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.util.BookModeUtil;
import com.bravano.vvportal.util.viewer.BookAccessHelper;
import com.bravano.vvportal.viewer.course.entity.CourseData;

/**
 * The lessons of a course, the current one marked, each with its download's state and a button
 * that starts or stops it. A tap on a lesson plays it; one past the free lessons of a book that
 * the reader has in part asks to buy it, or to sign in.
 */
public class PlaylistFragment extends Fragment {
    private CourseData course;
    private BookData book;
    private int selected;
    private ViewerDataListener listener;
    private ListView listView;
    private final LessonAdapter adapter = new LessonAdapter();

    public static PlaylistFragment newInstance(CourseData course, BookData book, int currentLessonIndex) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_COURSE_DATA", course);
        args.putSerializable("KEY_BOOK_DATA", book);
        args.putInt("KEY_CURRENT_LESSON", currentLessonIndex);
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        fragment.course = course;
        return fragment;
    }

    public void setListener(ViewerDataListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (course == null) {
            course = (CourseData) getArguments().getSerializable("KEY_COURSE_DATA");
        }
        book = (BookData) getArguments().getSerializable("KEY_BOOK_DATA");
        selected = getArguments().getInt("KEY_CURRENT_LESSON");
        View view = inflater.inflate(R.layout.viewer_fragment_playlist, container, false);
        listView = view.findViewById(R.id.lv_playlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            Lesson lesson = course.lessons.get(position);
            if (!isLocked(lesson)) {
                listener.onLessonClick(lesson);
            } else if (BookModeUtil.getMode(book.chargeType, book.trial) == 1) {
                listener.onNextSeriesRequested();
            } else {
                listener.onNextBookRequested();
            }
        });
        listView.setSelection(selected);
        return view;
    }

    private boolean isLocked(Lesson lesson) {
        return !BookAccessHelper.isUnlocked(book) && lesson.lessonNo > course.freeLessonCount;
    }

    /** Shows the lesson at the index anew: its download's state. */
    public void updateLesson(int index) {
        adapter.notifyDataSetChanged();
    }

    /** Marks the lesson at the index as the one playing. */
    public void selectLesson(int index) {
        selected = index;
        adapter.notifyDataSetChanged();
    }

    /** The book has been read anew: what of it the reader has may have changed. */
    public void setBook(BookData book) {
        this.book = book;
        adapter.notifyDataSetChanged();
    }

    private class LessonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return course == null ? 0 : course.lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return course.lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_item_playlist_lesson, parent, false);
            }
            Lesson lesson = course.lessons.get(position);
            boolean locked = isLocked(lesson), downloading = lesson.downloadStatus == 1 || lesson.downloadStatus == 4;
            view.setBackgroundResource(position == selected ? R.color.viewer_media_playing : android.R.color.transparent);
            ((TextView) view.findViewById(R.id.tv_lesson_title)).setText(getString(R.string.playlist_item, lesson.lessonNo, lesson.title));
            TextView state = view.findViewById(R.id.tv_lesson_state);
            if (locked) {
                state.setText(R.string.playlist_locked);
            } else if (lesson.downloadStatus == 1) {
                state.setText(getString(R.string.video_download_percent, lesson.downloadProgress + "%"));
            } else {
                state.setText(lesson.downloadStatus == 0 ? "" : getString(ControllerFragment.FILE_STATUS_TEXTS[lesson.downloadStatus]));
            }
            Button button = view.findViewById(R.id.btn_lesson_download);
            button.setVisibility(locked || lesson.downloadStatus == 3 ? View.GONE : View.VISIBLE);
            button.setText(downloading ? R.string.playlist_stop : R.string.video_download);
            button.setOnClickListener(v -> {
                if (downloading) {
                    listener.onLessonPauseClick(lesson);
                } else {
                    listener.onLessonDownloadClick(lesson);
                }
            });
            return view;
        }
    }
}
