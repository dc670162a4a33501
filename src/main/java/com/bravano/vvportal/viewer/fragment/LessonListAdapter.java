/*
 * Adapter and click handler shared by PlaylistDialog and PlaylistFragment, which set course and
 * listener directly and hand arguments built here to inflate. Each row's look comes from its
 * lesson's number, downloadStatus and downloadProgress, checked against the book's unlock state;
 * the hosts redraw every row with notifyDataSetChanged after changing selected, book or course.
 */
package com.bravano.vvportal.viewer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * The rows of a course's lessons, the current one marked, each with its download's state and a
 * button that starts or stops it. A tap on a lesson plays it; one past the free lessons of a book
 * that the reader has in part asks to buy it, or to sign in.
 */
class LessonListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    CourseData course;
    BookData book;
    int selected;
    ViewerDataListener listener;

    /**
     * Packs what inflate needs into the fragment's arguments, so the list can be rebuilt when the
     * fragment is recreated.
     */
    static Bundle arguments(CourseData course, BookData book, int currentLessonIndex) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_COURSE_DATA", course);
        args.putSerializable("KEY_BOOK_DATA", book);
        args.putInt("KEY_CURRENT_LESSON", currentLessonIndex);
        return args;
    }

    /** The list of the lessons: the course given, or after the screen was made again the one of the arguments. */
    ListView inflate(LayoutInflater inflater, ViewGroup container, Bundle args) {
        ListView listView = (ListView) inflater.inflate(R.layout.viewer_fragment_playlist, container, false);
        // The course set by newInstance wins; after recreation the field is null and the
        // serialized copy is used.
        if (course == null) {
            course = (CourseData) args.getSerializable("KEY_COURSE_DATA");
        }
        // Book and selection always come from the arguments, replacing any value set on the
        // adapter before the view is made.
        book = (BookData) args.getSerializable("KEY_BOOK_DATA");
        selected = args.getInt("KEY_CURRENT_LESSON");
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setSelection(selected);
        return listView;
    }

    /**
     * A lesson is locked when the book is not unlocked and its number passes the free count: with
     * freeLessonCount 3, lesson 3 plays and lesson 4 is locked; an unlocked book locks nothing.
     */
    private boolean isLocked(Lesson lesson) {
        return !BookAccessHelper.isUnlocked(book) && lesson.lessonNo > course.freeLessonCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        Lesson lesson = course.lessons.get(position);
        if (!isLocked(lesson)) {
            listener.onLessonClick(lesson);
        } else if (BookModeUtil.getMode(book.chargeType, book.trial) == 1) {
            listener.onNextSeriesRequested();
        } else {
            listener.onNextBookRequested();
        }
    }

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
        // Statuses 1 and 4 are downloading and waiting in FILE_STATUS_TEXTS; both turn the row's
        // button into stop.
        boolean locked = isLocked(lesson), downloading = lesson.downloadStatus == 1 || lesson.downloadStatus == 4;
        view.setBackgroundResource(position == selected ? R.color.viewer_media_playing : android.R.color.transparent);
        ((TextView) view.findViewById(R.id.tv_lesson_title)).setText(parent.getContext().getString(R.string.playlist_item, lesson.lessonNo, lesson.title));
        TextView state = view.findViewById(R.id.tv_lesson_state);
        if (locked) {
            state.setText(R.string.playlist_locked);
        } else if (lesson.downloadStatus == 1) {
            state.setText(parent.getContext().getString(R.string.video_download_percent, lesson.downloadProgress + "%"));
        } else {
            // Status 0 (no download) leaves the state empty; other statuses take their text from
            // the controller's table.
            state.setText(lesson.downloadStatus == 0 ? "" : parent.getContext().getString(ControllerFragment.FILE_STATUS_TEXTS[lesson.downloadStatus]));
        }
        Button button = view.findViewById(R.id.btn_lesson_download);
        // Locked lessons and finished downloads (status 3) get no button.
        button.setVisibility(locked || lesson.downloadStatus == 3 ? View.GONE : View.VISIBLE);
        button.setText(downloading ? R.string.playlist_stop : R.string.video_download);
        // Bound anew on each recycled row; downloading is captured at this draw, so a tap acts on
        // the state shown.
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
