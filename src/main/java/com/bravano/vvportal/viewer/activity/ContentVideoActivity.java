/*
 * Plays the videos of one course's lessons full screen, with a controller fragment for play and
 * pause, seeking, subtitles and next lesson, plus an optional playlist fragment for picking and
 * downloading lessons. Playback state lives in the shared fields playState, currentPosition,
 * currentLesson and duration, and lesson changes go through playLesson. Subtitles are downloaded
 * and parsed on background tasks kept in a task fragment, then matched to the position by
 * SubtitleSyncTask, which calls back with the text. A broadcast receiver turns lesson download
 * events into per-lesson status and progress for the playlist. One Handler drives both the 5
 * second toolbar hide timer and a 500 ms progress poll, and onPause/onWindowFocusChanged cooperate
 * through restorePlay so playback resumes only once the window has focus again.
 */
package com.bravano.vvportal.viewer.activity;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.device.ScreenUtils;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.download.SubtitleDownloadTask;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;
import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.ToastUtil;
import com.bravano.vvportal.helper.common.BookResourceManager;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.util.BookModeUtil;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.util.viewer.BookAccessHelper;
import com.bravano.vvportal.viewer.callback.BookLoadCallback;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.fragment.ControllerFragment;
import com.bravano.vvportal.viewer.fragment.PlaylistFragment;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;
import com.bravano.vvportal.viewer.video.Subtitle;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;
import com.bravano.vvportal.viewer.video.SubtitleSyncTask;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentVideoActivity extends BaseViewerActivity implements MediaPlayer
        .OnCompletionListener, MediaPlayer.OnPreparedListener, SubtitleDownloadTask.Listener, BookLoadCallback,
        ViewerDataListener, ControllerFragment.Listener, SubtitleSyncTask.Listener,
        SubtitleParseTask.Listener, FullScreenVideoView.GestureListener {

    /**
     * Overlay fragment that shows title, progress and icons and reports user actions back through
     * the Listener methods below; hideToolbar and showToolbar check it for null, the other methods
     * use it directly.
     */
    private ControllerFragment controller;
    /**
     * Last value passed to onWindowFocusChanged; onPrepared resumes a saved position only while
     * the window has focus.
     */
    private boolean hasFocus;
    // 1 = playing, 2 = paused
    private int playState;
    /**
     * Whether the controller fragment is currently shown; saved across recreation and read by
     * onLayoutChanged to pick the subtitle placement.
     */
    private boolean toolbarShown;
    private BroadcastReceiver lessonReceiver;
    /**
     * Created in initData on the UI thread, so every runnable posted here, including the hide
     * timer and the progress poll, runs on the main thread.
     */
    private Handler handler;
    /**
     * Posted with a 5000 ms delay by scheduleHideControls and removed by cancelHideToolbar, so at
     * most one hide is pending at a time.
     */
    private HideToolbarRunnable hideRunnable;
    /**
     * Polls buffer and playback position every 500 ms while it keeps rescheduling itself.
     */
    private PlaybackProgressTask progressRunnable;
    private FullScreenVideoView videoView;
    /**
     * Cached pool used only for SubtitleSyncTask; subtitle download and parse tasks run on the
     * application's executor instead.
     */
    private ExecutorService executor;
    /**
     * Last known playback position in milliseconds; saved per lesson through
     * LessonUtil.savePosition and restored after pause and recreation.
     */
    private int currentPosition;
    /**
     * Video length from onPrepared; it stays 0 until the player is prepared, and a zero value
     * makes seeking and progress mapping skip their conversion.
     */
    public int duration;
    /**
     * Scale of the controller's seek bar, read from a resource; positions are mapped between this
     * scale and milliseconds with LessonUtil.convertValue.
     */
    public int seekBarMax;
    /**
     * Non-null while a parse is in flight; the reference is also stored in the task fragment so a
     * recreated activity can reattach to it, and the null check in loadCurrentLessonMedia prevents
     * starting a second one.
     */
    private SubtitleParseTask parseTask;
    /**
     * Non-null while a subtitle download is in flight, kept in the task fragment the same way as
     * parseTask.
     */
    private SubtitleDownloadTask downloadTask;
    private View subtitleLayout;
    private TextView subtitleText;
    /**
     * Control button size in pixels, used as the distance the subtitle layout is lifted when the
     * controls would cover it.
     */
    private float buttonSize;
    /**
     * Set when animateSubtitle(true) has lifted the subtitle layout to -buttonSize;
     * animateSubtitle(false) moves it back only when this is set, then clears it.
     */
    private boolean subtitleHidden;
    /**
     * Parsed subtitles of the current lesson; null until a parse delivers them and cleared in
     * place when the lesson changes.
     */
    private ArrayList<Subtitle> subtitles;
    /**
     * Set by onPause when playback was running, so the next gain of window focus restarts it.
     */
    private boolean restorePlay;
    /**
     * Raw seek-bar value from onProgressChanged, converted to milliseconds only when the drag ends
     * in onSeekFinished.
     */
    private int seekTarget;
    private CourseData courseInfo;
    private BookData bookInfo;
    private SeriesData seriesInfo;
    /**
     * Access state for this course: fullAccess, playableLessonCount, the open time and the
     * download source type, recalculated by prepareMediaState.
     */
    private CourseInfo mediaState;
    /**
     * Mode from BookModeUtil; modes 1 and 2 change what playNextLesson does after the last lesson.
     */
    private int bookMode;
    /**
     * Mirrors AppMode.isSubtitleEnabled and is written back there on every toggle.
     */
    public boolean subtitleOn;
    /**
     * Zero-based index of the playing lesson; playLesson sets it from lessonNo - 1.
     */
    private int currentLesson;

    /**
     * Keeps the subtitle layout aligned with the top of the video by translating it up by the
     * video's Y offset; with the toolbar visible it jumps there and may then be lifted further by
     * animateSubtitle(true), otherwise it animates from 0 over 300 ms.
     */
    @Override
    public void onLayoutChanged() {
        float videoY = videoView.getY();
        if (toolbarShown) {
            subtitleLayout.setTranslationY(-videoY);
            animateSubtitle(true);
        } else {
            ObjectAnimator.ofFloat(subtitleLayout, "translationY", 0, -videoY).setDuration(300)
                    .start();
        }
    }

    @Override
    public void onSubtitleToggle() {
        // Turning subtitles on also calls loadCurrentLessonMedia, because the subtitle list may
        // never have been downloaded or parsed while they were off.
        if (subtitleOn) {
            subtitleOn = false;
            controller.showSubtitleOff();
            hideSubtitle();
        } else {
            subtitleOn = true;
            controller.showSubtitleOn();
            showSubtitle();
            loadCurrentLessonMedia();
        }

        // The choice is persisted before updateControls refreshes the icon and restarts the 5
        // second hide timer.
        AppMode.setSubtitleEnabled(subtitleOn);
        updateControls();
    }

    @Override
    public void onPlayPauseClicked() {
        // playState 1 means playing, so a click while playing pauses and any other state starts
        // playback.
        if (playState == 1) {
            pausePlayback();
        } else {
            startPlayback();
        }
        updateControls();
    }

    @Override
    public void onNextClick() {
        playNextLesson();
    }

    @Override
    public void onInteractionStart() {
        // Cancels the pending hide so the toolbar stays visible while the user drags the seek bar.
        cancelHideToolbar();
    }

    @Override
    public void onSeekFinished() {
        // Restarts the hide timer first, so the toolbar disappears 5 seconds after the drag ends
        // unless the playlist is open.
        scheduleHideControls(false);
        // With duration still 0 the player is not prepared, so the seek target cannot be mapped to
        // milliseconds and no seek happens.
        if (duration != 0) {
            currentPosition = LessonUtil.convertValue(seekTarget, seekBarMax, duration);
            videoView.seekTo(currentPosition);
        }
        // Playback is restarted only if it was running before the drag, which keeps a paused video
        // paused at the new position.
        if (playState == 1) {
            startPlayback();
        }
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onFavoriteClick() {

    }

    @Override
    public void onPlaylistClick() {
        // Toggles the playlist: a null result means it is closed, so it is added; otherwise it is
        // removed.
        PlaylistFragment fragment = getPlaylistFragment();
        FragmentManager fm = getFragmentManager();

        if (fragment == null) {
            // The hide timer is cancelled while the playlist is open, so the toolbar stays up
            // while the user chooses a lesson.
            cancelHideToolbar();
            PlaylistFragment playlist = PlaylistFragment.newInstance(courseInfo, bookInfo,
                    currentLesson);
            playlist.setListener(this);
            // The tag must match the one getPlaylistFragment looks up, because every later check
            // for an open playlist goes through that lookup.
            FragmentUtil.beginTransaction(fm)
                    .add(R.id.frag_container_video_playlist, playlist, "FRAG_VIDEO_PLAYLIST")
                    .commitAllowingStateLoss();
        } else {
            // force is true so the hide timer is posted even if findFragmentByTag still returns
            // the fragment being removed.
            FragmentUtil.removeFragment(fm, fragment.getTag());
            scheduleHideControls(true);
        }
    }

    @Override
    public void onCheckNextLesson() {
        // Looks one lesson ahead against the playable lesson count and pauses as soon as
        // checkLessonLocked reports the next lesson as locked.
        if (checkLessonLocked(bookInfo, currentLesson + 1, mediaState.playableLessonCount)) {
            pauseAndUpdateControls();
        }
    }

    @Override
    public void onToolbarTapped() {
        // The hide timer is restarted after the toggle; scheduleHideControls only posts it while
        // no playlist is open.
        toggleToolbar();
        scheduleHideControls(false);
    }

    @Override
    public void onNextBookRequested() {
        openNextBook();
    }

    /**
     * Receives lesson download broadcasts for any course and applies only those for the course
     * shown here to its lesson list and the open playlist.
     */
    class LessonDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int courseId = intent.getIntExtra("KEY_PARAM_COURSE_ID", -1);
            int lessonNo = intent.getIntExtra("KEY_PARAM_LESSON_NO", -1);

            // Missing extras arrive as the -1 default, so broadcasts without a course or lesson
            // number, or for another course, are dropped.
            if (courseId == -1 || courseInfo == null || courseId != courseInfo.id || lessonNo == -1) {
                return;
            }

            // Maps the action string to a code first; an action not in the list leaves the code at
            // -1, and the second switch then does nothing.
            int code = -1;
            switch (action) {
                case "lesson_download_start":
                    code = 0;
                    break;
                case "lesson_download_stop":
                    code = 1;
                    break;
                case "lesson_download_error":
                    code = 2;
                    break;
                case "lesson_download_update_progress":
                    code = 3;
                    break;
                case "lesson_download_ok":
                    code = 4;
                    break;
                case "lesson_download_wait":
                    code = 5;
                    break;
            }

            switch (code) {
                case 0:
                    // Status values written into the lesson: start 1, stop 2, error 5, finished 3,
                    // waiting 4.
                    refreshLessonStatus(lessonNo, 1);
                    break;
                case 1:
                    refreshLessonStatus(lessonNo, 2);
                    break;
                case 2:
                    refreshLessonStatus(lessonNo, 5);
                    break;
                case 3:
                    // A progress broadcast without the extra is treated as 0.
                    int progress = intent.getIntExtra("KEY_PARAM_LESSON_PROGRESS", 0);
                    updateLessonProgress(lessonNo, progress);
                    break;
                case 4:
                    // Progress is set to 100 before the status changes to 3, because
                    // updateLessonProgress sets status 1 for any progress below 100.
                    updateLessonProgress(lessonNo, 100);
                    refreshLessonStatus(lessonNo, 3);
                    break;
                case 5:
                    refreshLessonStatus(lessonNo, 4);
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key written here is read back by initData, so renaming a key on one side breaks
        // restoring the player after recreation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_TOOLBAR_SHOW", toolbarShown);
        outState.putInt("KEY_CURRENT_POSITION", currentPosition);
        outState.putInt("KEY_CURRENT_LESSON", currentLesson);
        outState.putInt("KEY_PLAY_STATE", playState);
        outState.putSerializable("KEY_COURSE_DATA", courseInfo);
        outState.putSerializable("KEY_BOOK_DATA", bookInfo);
        outState.putSerializable("KEY_SERIES_DATA", seriesInfo);
        outState.putSerializable("KEY_MEDIA_STATE_DATA", mediaState);
        outState.putSerializable("KEY_SUBTITLE_DATA", subtitles);
        outState.putBoolean("KEY_RESTORE_PLAY_VIDEO", restorePlay);
        outState.putInt("KEY_DURATION", duration);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onDestroy detaches the listeners of running subtitle tasks; this reattaches the new
        // instance to the tasks the task fragment kept across recreation.
        super.onRestoreInstanceState(savedInstanceState);
        parseTask = getTaskFragment().getSubtitleParseTask();
        if (parseTask != null) {
            parseTask.setListener(this);
        }
        downloadTask = getTaskFragment().getSubtitleDownloadTask();
        if (downloadTask != null) {
            downloadTask.setListener(this);
        }
    }

    /**
     * Only detaches listeners so no callback reaches this instance; the tasks keep running unless
     * releaseResources also cancels them.
     */
    private void cancelLoadingTasks() {
        if (parseTask != null) {
            parseTask.setListener(null);
        }
        if (downloadTask != null) {
            downloadTask.setListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData creates the handler and loads the course, the controller
        // fragment is created with that course, views are found before setupVideoView uses them,
        // and the delayed runnable needs the handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_video);
        registerDownloadReceiver();
        initData(savedInstanceState);
        setupControllerFragment();
        bindPlaylistListener();
        initBookMode();
        findViews();
        setupVideoView();
        // delayed and load subtitles etc.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCurrentLessonMedia();
            }
        }, 500);

        // The open is recorded only on a fresh start, so recreation after rotation is not counted
        // again.
        if (savedInstanceState == null) {
            recordOpen(bookInfo, mediaState.openTime);
        }
    }

    @Override
    public void onBookLoaded(BookData bookData, Object object, int questionCount, boolean isOnline,
                  HashMap<Integer, Boolean> hasNewAnswer,
                  HashMap<String, QuestionItem> questionMap) {
    }

    private int getLessonCount() {
        // Zero when no course is loaded, which makes the index bounds checks in setLessonStatus
        // and updateLessonProgress reject every lesson.
        return courseInfo != null ? courseInfo.lessons.size() : 0;
    }

    private PlaylistFragment getPlaylistFragment() {
        // Returns null whenever the playlist is closed; callers use that null as the "playlist
        // closed" signal.
        return (PlaylistFragment) getFragmentManager
                ().findFragmentByTag("FRAG_VIDEO_PLAYLIST");
    }

    private void bindPlaylistListener() {
        // After recreation a restored playlist fragment still points at the destroyed activity, so
        // its listener is reset here.
        PlaylistFragment fragment = getPlaylistFragment();
        if (fragment != null) {
            fragment.setListener(this);
        }
    }

    private void pauseAndUpdateControls() {
        // Pauses and then refreshes the play/pause icon without touching the hide timer.
        pausePlayback();
        syncControllerState();
    }

    private void playNextLesson() {
        // On the last lesson, books in mode 2 ask to be bought and mode 1 ask the reader to sign
        // in; other modes fall through and show the end message when there is no next lesson.
        if (currentLesson == courseInfo.lessonCount - 1) {
            if (bookMode == 2) {
                openNextBook();
                return;
            } else if (bookMode == 1) {
                playNextInSeries();
                return;
            }
        }

        // When there is no next lesson the end message is shown and playback stops with the play
        // icon restored.
        Lesson lessonData = LessonUtil.getNextLesson(courseInfo, currentLesson);
        if (lessonData != null) {
            playLesson(lessonData);
        } else {
            ToastUtil.show(this, getString(R.string.sts_17004));
            pausePlayback();
            syncControllerState();
        }
    }

    private void openNextBook() {
        // The player is paused before the purchase request so the video does not keep running
        // behind it.
        prepareForLeave();
        pauseAndUpdateControls();
        requestPurchase(bookInfo, seriesInfo, true);
    }

    private void playNextInSeries() {
        // Same hand-off as openNextBook, but the request asks the reader to sign in.
        prepareForLeave();
        pauseAndUpdateControls();
        requestLogin(true);
    }

    /**
     * Runs only when leaving the viewer from handleBack: stops the course's downloads, cancels
     * subtitle tasks and removes them from the task fragment, drops the resource listener, cancels
     * the other tasks and closes the viewer.
     */
    private void releaseResources() {
        if (courseInfo != null) {
            DownloadManager.getInstance().stopCourse(courseInfo.id);
        }
        // Listeners are detached before cancelling, so a task finishing during cancellation cannot
        // call back into the player.
        cancelLoadingTasks();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            clearDownloadTask();
        }
        if (parseTask != null) {
            parseTask.cancel(true);
            clearParseTask();
        }
        BookResourceManager.getInstance().removeListener(bookInfo.id);
        cancelTasks();
        closeViewer();
    }


    private void clearParseTask() {
        // Both references are cleared so the null check in loadCurrentLessonMedia can start a new
        // parse later.
        getTaskFragment().setSubtitleParseTask(null);
        parseTask = null;
    }

    private void clearDownloadTask() {
        // Cleared on success and failure alike, so a later subtitle request can start a new
        // download.
        getTaskFragment().setSubtitleDownloadTask(null);
        downloadTask = null;
    }

    private void cancelHideToolbar() {
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hide nav bar
        ViewUtils.hideSystemUi(getWindow().getDecorView());
        // Reapplies the position saved in onPause; a zero position is left to the player's own
        // start.
        if (currentPosition != 0) {
            videoView.seekTo(currentPosition);
        }
        // Restarts the progress poll that onPause stopped.
        scheduleProgressUpdate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored for onPrepared, which only resumes a saved position while the window has focus.
        this.hasFocus = hasFocus;
        if (playState == 1 && hasFocus) {
            videoView.start();
        }

        // After onPause playState is 2, so this flag, not the playState check above, is what
        // resumes playback once focus returns.
        if (restorePlay) {
            if (hasFocus) {
                restorePlay = false;
                startPlayback();
                syncControllerState();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // With no fragment on the back stack, back leaves the player, so resources are released
        // after the activity starts finishing; otherwise back only pops the top fragment.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            releaseResources();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A position of 0 is not saved, so a player that reports 0 cannot overwrite the lesson's
        // last position.
        int position = videoView.getCurrentPosition();
        if (position != 0) {
            currentPosition = position;
            LessonUtil.savePosition(courseInfo, currentLesson, currentPosition);
        }
        if (playState == 1) {
            // make sure use will start playing video
            // once he focuses on window - not only
            // by pressing play...
            restorePlay = true;
            pausePlayback();
            syncControllerState();
        }
        // The progress poll is stopped for every pause, whether or not the video was playing.
        stopProgressUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are detached so the background tasks cannot call back into this instance once
        // it is torn down; onRestoreInstanceState reattaches them from the task fragment.
        cancelLoadingTasks();
        // Unregistered here to match registerDownloadReceiver in onCreate.
        BroadcastUtil.unregisterReceiver(lessonReceiver);
        // Drops the pending hide timer, the progress poll and both 500 ms startup runnables, so
        // none of them touches views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    //////////////
    ///   init   /
    //////////////

    @SuppressWarnings("unchecked")
    private void initData(Bundle savedInstanceState) {
        // Values read here feed every later init step, so initData must run before the controller,
        // book mode and video view are set up.
        subtitleOn = AppMode.isSubtitleEnabled();

        seekBarMax = getResources().getInteger(R.integer.seek_bar_max);
        buttonSize = getResources().getDimension(R.dimen.btn_video_ctrl_size);
        /// init handler for delayed hiding /////
        handler = new Handler();
        hideRunnable = new HideToolbarRunnable();
        // Created once per instance, so removeCallbacks on the handler always refers to the same
        // runnable objects.
        progressRunnable = new PlaybackProgressTask();

        executor = Executors.newCachedThreadPool();

        if (savedInstanceState != null) {
            // The defaults cover a bundle without these keys: toolbar shown, paused, position and
            // lesson 0.
            toolbarShown = savedInstanceState.getBoolean("KEY_TOOLBAR_SHOW", true);
            playState = savedInstanceState.getInt("KEY_PLAY_STATE", 2);
            currentPosition = savedInstanceState.getInt("KEY_CURRENT_POSITION", 0);
            currentLesson = savedInstanceState.getInt("KEY_CURRENT_LESSON", 0);

            courseInfo = (CourseData) savedInstanceState.getSerializable(
                    "KEY_COURSE_DATA");
            bookInfo = (BookData) savedInstanceState.getSerializable(
                    "KEY_BOOK_DATA");
            seriesInfo = (SeriesData) savedInstanceState.getSerializable
                    ("KEY_SERIES_DATA");
            mediaState = (CourseInfo) savedInstanceState.getSerializable
                    ("KEY_MEDIA_STATE_DATA");
            subtitles = (ArrayList<Subtitle>) savedInstanceState.getSerializable
                    ("KEY_SUBTITLE_DATA");

            restorePlay = savedInstanceState.getBoolean("KEY_RESTORE_PLAY_VIDEO", false);

            // Without the key this is 0, which keeps seeking disabled until onPrepared sets the
            // real duration.
            duration = savedInstanceState.getInt("KEY_DURATION");

        } else {
            toolbarShown = true;
            // On a fresh instance playState still holds the field default 0, so it becomes 1 and
            // the lesson opens in the playing state.
            if (playState == 0)
                playState = 1;
            else
                playState = 2;

            courseInfo = (CourseData) getIntent().getSerializableExtra("KEY_COURSE_DATA");
            bookInfo = (BookData) getIntent().getSerializableExtra("KEY_BOOK_DATA");
            seriesInfo = (SeriesData) getIntent().getSerializableExtra("KEY_SERIES_DATA");
            mediaState = (CourseInfo) getIntent().getSerializableExtra("KEY_MEDIA_STATE_DATA");
            subtitles = null;

            // currentLessonNo is converted to a zero-based index, and that lesson's stored
            // position becomes the starting point, so the video resumes where it was left.
            currentLesson = LessonUtil.toLessonIndex(courseInfo.currentLessonNo);
            /// set the very beginning to lesson's position
            currentPosition = courseInfo.lessons.get(currentLesson).position;
        }
    }

    private void initBookMode() {
        // Recomputed in onBookInfoChanged after a reload, since chargeType and trial can change.
        bookMode = BookModeUtil.getMode(bookInfo.chargeType, bookInfo.trial);
    }

    private void setupControllerFragment() {
        FragmentManager fm = getFragmentManager();
        // Reuses a controller fragment that survived recreation instead of adding a second one.
        controller = LessonUtil.findControllerFragment(fm);
        FragmentTransaction ft = FragmentUtil.beginTransaction(fm);
        if (controller == null) {
            controller = ControllerFragment.newInstance(courseInfo);
            LessonUtil.addFragment(ft, controller);
        }
        // The listener is set on both paths because a reused fragment still refers to the previous
        // activity.
        controller.setListener(this);
    }

    private void registerDownloadReceiver() {

        // The filter lists the same six actions the receiver's first switch handles.
        lessonReceiver = new LessonDownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("lesson_download_start");
        intentFilter.addAction("lesson_download_stop");
        intentFilter.addAction("lesson_download_update_progress");
        intentFilter.addAction("lesson_download_ok");
        intentFilter.addAction("lesson_download_wait");
        intentFilter.addAction("lesson_download_error");

        BroadcastUtil.registerReceiver(lessonReceiver, intentFilter);
    }

    private void findViews() {
        videoView = findViewById(R.id.vv_content_video);
        subtitleText = findViewById(R.id.tv_video_subtitle);
        subtitleLayout = findViewById(R.id.rl_video_subtitle);
    }

    private void setupVideoView() {
        // This activity receives prepare, completion, gesture and size-change callbacks;
        // onPrepared and onCompletion drive the playback state.
        videoView.setKeepScreenOn(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setGestureListener(this);
        videoView.setVideoSizeChangeListener(this);
        // The video path is set only when the lesson index resolves to a lesson.
        Lesson lessonData = LessonUtil.getLesson(courseInfo, currentLesson);
        if (lessonData != null) {
            LessonUtil.setVideoPath(videoView, lessonData);
        }
        // The title and subtitle visibility are applied 500 ms later, after the controller
        // fragment has been set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLessonTitle(LessonUtil.getLesson(courseInfo, currentLesson));
                if (subtitleOn) {
                    showSubtitle();
                } else {
                    hideSubtitle();
                }
            }
        }, 500);

    }

    private void loadSubtitles() {
        // Matches the parsed subtitles to the current position on a SubtitleSyncTask, whose result
        // arrives in onSubtitleFound; nothing happens with subtitles off or for a lesson whose
        // subtitleType is 0.
        if (subtitleOn) {
            Lesson lessonData = LessonUtil.getLesson(courseInfo, currentLesson);
            if (lessonData != null && lessonData.subtitleType != 0) {
                new SubtitleSyncTask(subtitles,
                        currentPosition, this).executeOnExecutor(executor);
            }
        }
    }

    private void loadCurrentLessonMedia() {
        // Only subtitleType 1 lessons show the subtitle button and fetch subtitles; other types
        // hide the button.
        Lesson lessonData = LessonUtil.getLesson(courseInfo, currentLesson);
        if (lessonData != null && lessonData.subtitleType == 1) {
            controller.showSubtitleButton();
            // video subtitle
            if (subtitleOn) {
                // An empty list is treated like no list, which is how a lesson change triggers a
                // fresh fetch after clearSubtitles.
                if (subtitles == null || subtitles.isEmpty()) {
                    try {
                        // A DataException from looking up the file is only logged, so the lesson
                        // plays without subtitles.
                        File subtitleFile = FileUtil.getSubtitleFile(bookInfo.id, lessonData.subtitlePath);
                        // download the subtitle file first if it is missing, else parse it
                        if (subtitleFile != null && !subtitleFile.exists()) {
                            // The null checks keep repeated toggles or lesson changes from
                            // starting a second download or parse while one is running.
                            if (downloadTask == null) {
                                downloadTask = (SubtitleDownloadTask) new SubtitleDownloadTask(bookInfo.id,
                                        lessonData.subtitlePath, this)
                                        .executeOnExecutor(VVPApplication.instance.executor);
                                // Registered in the task fragment so onRestoreInstanceState can
                                // reattach a recreated activity to it.
                                getTaskFragment().setSubtitleDownloadTask(downloadTask);
                            }
                        } else {
                            if (parseTask == null) {
                                parseTask = (SubtitleParseTask) new SubtitleParseTask(
                                        bookInfo.id, lessonData.subtitlePath, this).executeOnExecutor
                                        (VVPApplication.instance.executor);
                                getTaskFragment().setSubtitleParseTask(parseTask);
                            }
                        }
                    } catch (DataException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Subtitles are already parsed, so only the sync to the current position is
                    // run.
                    loadSubtitles();
                }
            }
        } else {
            controller.hideSubtitleButton();
        }
    }

    private void animateSubtitle(boolean showSubtitle) {
        // h is the screen space below the subtitle layout; for example on a 1920 px screen with a
        // bottom of 1850, h is 70, and with a 96 px button size the layout is lifted.
        int bottom = subtitleLayout.getBottom();
        int h = ScreenUtils.getScreenHeight() - bottom;
        if (showSubtitle) {
            // A bottom of 0 means the layout has not been measured yet, so it is lifted as a
            // precaution.
            if (bottom == 0 || h < buttonSize) {
                float currentY = subtitleLayout.getTranslationY();
                ObjectAnimator.ofFloat(subtitleLayout, "translationY", currentY, -buttonSize)
                        .setDuration(300)
                        .start();
                subtitleHidden = true;
            }
        } else {
            // Only a layout that animateSubtitle(true) lifted is moved back, so repeated hides do
            // not animate again.
            if (subtitleHidden) {
                showSubtitleAnimated();
                subtitleHidden = false;
            }
        }
    }

    private void showSubtitleAnimated() {
        // Returns the subtitle layout from its lifted position to the video's top edge, the same
        // target onLayoutChanged uses.
        float videoY = videoView.getY();
        ObjectAnimator
                .ofFloat(subtitleLayout, "translationY",
                        subtitleLayout.getTranslationY(), -videoY)
                .setDuration(300)
                .start();
    }


    /////////////
    ///  view  //
    ////////////

    private boolean toggleToolbar() {
        // Flips between hideToolbar and showToolbar and returns the visibility that results.
        if (toolbarShown) {
            hideToolbar();
        } else {
            showToolbar();
        }
        return toolbarShown;
    }

    private void hideToolbar() {
        // Hiding the controls also removes an open playlist, so the playlist never stays without
        // its toolbar.
        FragmentManager fm = getFragmentManager();
        if (controller != null) {
            toolbarShown = false;
            FragmentUtil.beginTransaction(fm)
                    .hide(controller).commitAllowingStateLoss();
            // The subtitle is moved back down once the controls no longer cover it.
            animateSubtitle(false);
        }
        PlaylistFragment lessonsFragment = getPlaylistFragment();
        if (lessonsFragment != null) {
            FragmentUtil.removeFragment(fm, lessonsFragment.getTag());
        }
    }

    private void showToolbar() {
        if (controller != null) {
            // Showing the controls may lift the subtitle so the buttons do not cover it.
            toolbarShown = true;
            FragmentUtil.beginTransaction(getFragmentManager())
                    .show(controller)
                    .commitAllowingStateLoss();
            animateSubtitle(true);
        }
    }

    /////////////////
    /// Handle Message //
    ////////////////

    @Override
    protected void loadBookData() {
        // Reloads the book on the application executor; the task is registered with the task
        // manager with the other loading tasks.
        loadTask = (BookLoadTask) new BookLoadTask(this, bookInfo.id, bookInfo.identifier, false)
                .executeOnExecutor(VVPApplication.instance.executor);
        getTaskManager().addTask(loadTask);
    }

    @Override
    public void onBookInfoChanged(BookData bookData) {
        // bookInfo is replaced first because initBookMode and prepareMediaState both read it.
        bookInfo = bookData;
        // A chargeType 3 book that is not a trial asks to be bought, while the rest of this
        // method still runs for the loaded data.
        if (bookData.chargeType == 3 && !bookData.trial) {
            openNextBook();
        }
        initBookMode();

        // Access is recalculated before the playlist is refreshed, so the playlist and
        // DownloadManager get the new playable lesson count.
        prepareMediaState();

        PlaylistFragment fragment = getPlaylistFragment();
        if (fragment != null) {
            fragment.updateData(bookData, courseInfo);
        }
        onBookRefreshed();
        DownloadManager.getInstance().initCourse(
                courseInfo.id, courseInfo.bookId, mediaState.sourceType);
    }

    private void prepareMediaState() {
        // Access rules: a trial never has full access, chargeType 3 always does, chargeType 2 only
        // for a signed-in member of type 2, and every other type does not.
        if (bookInfo.trial) {
            mediaState.fullAccess = false;
        } else
            // single
            if (bookInfo.chargeType == 3) {
                mediaState.fullAccess = true;
            }
            // multi
            else if (bookInfo.chargeType == 2) {
                if (VVPApplication.instance.member != null && VVPApplication.instance.member.type ==
                        2) {
                    mediaState.fullAccess = true;
                } else {
                    mediaState.fullAccess = false;
                }
            } else {
                mediaState.fullAccess = false;
            }

        // Without full access only the free lessons are playable.
        if (mediaState.fullAccess) {
            mediaState.playableLessonCount = courseInfo.lessonCount;
        } else {
            mediaState.playableLessonCount = courseInfo.freeLessonCount;
        }

        // A current lesson outside 1 to playableLessonCount is reset to the first; for example
        // with 3 free lessons a saved lesson 5 becomes 1, and so does 0.
        if (courseInfo.currentLessonNo < 1 || courseInfo.currentLessonNo > mediaState.playableLessonCount) {
            courseInfo.currentLessonNo = 1;
        }
    }

    @Override
    public void onSubtitleParsed(int bookId, String path,
                  ArrayList<Subtitle> subtitles) {
        // The task is cleared before the checks, so even a discarded result lets a later parse
        // start.
        clearParseTask();
        Lesson lesson = LessonUtil.getLesson(courseInfo, currentLesson);
        // Results are kept only if they still belong to the current book and lesson; after
        // switching lessons mid-parse the path differs and the list is dropped.
        if (lesson != null && lesson.subtitleType == 1
                && bookId == bookInfo.id && lesson.subtitlePath.equals(path)
                && subtitles != null && !subtitles.isEmpty()) {
            this.subtitles = subtitles;
            loadSubtitles();
        }
    }

    @Override
    public void onSubtitleDownloaded(int bookId, String path) {
        // A completed download is parsed next, if the current lesson still uses that subtitle
        // path.
        clearDownloadTask();
        Lesson lesson = LessonUtil.getLesson(courseInfo, currentLesson);
        if (lesson != null && lesson.subtitleType == 1
                && lesson.subtitlePath.equals(path)) {
            parseTask = (SubtitleParseTask) new SubtitleParseTask(bookId, path, this).executeOnExecutor
                    (VVPApplication.instance.executor);
            getTaskFragment().setSubtitleParseTask(parseTask);
        }
    }

    @Override
    protected void onContentUpdated(int id, int type) {
        // && binds tighter than ||, so the network type 4 check applies only to the series case.
        if (type == 1 && bookInfo != null && bookInfo.id == id
                || type == 2 && seriesInfo != null && seriesInfo.id == id
                && VVPApplication.instance.networkState.type == 4) {
            // reload the book if the change belongs to the current book or series
            loadTask = (BookLoadTask) new BookLoadTask(this, bookInfo.id, bookInfo.identifier, false)
                    .executeOnExecutor(VVPApplication.instance.executor);
            // The reload is registered with the task manager like the one in loadBookData.
            getTaskManager().addTask(loadTask);
        }
    }

    @Override
    public void onSubtitleDownloadFailed(int bookId, String path) {
        // Only the task reference is cleared, so turning subtitles on again or changing lessons
        // retries the download.
        clearDownloadTask();
    }

    @Override
    public void onLessonClick(Lesson lesson) {
        // Plays the chosen lesson, then toggles the toolbar, which from the visible state hides it
        // and removes the playlist.
        playLesson(lesson);
        toggleToolbar();
    }

    @Override
    public void onLessonDownloadClick(Lesson lesson) {
        // Downloads are only requested for lessons within the playable count; other lessons are
        // ignored.
        if (lesson.lessonNo <= mediaState.playableLessonCount) {
            DownloadManager.getInstance().downloadLesson(courseInfo.id, courseInfo.bookId, 3,
                    mediaState.sourceType, lesson.lessonNo);
        }
    }

    @Override
    public void onLessonPauseClick(Lesson lesson) {
        DownloadManager.getInstance().stopLesson(courseInfo.id, lesson.lessonNo);
    }

    @Override
    public void onSubtitleFound(Subtitle subtitle) {
        // A null subtitle clears the text so no stale line stays on screen.
        showSubtitleText(subtitle);
    }

    @Override
    public void onNextSeriesRequested() {
        playNextInSeries();
    }

    @Override
    public void onBackRequested() {
        handleBack();
    }

    private void refreshLessonStatus(int lessonNo, int status) {
        // Stores the status in the course data first, then asks an open playlist to redraw that
        // row.
        PlaylistFragment fragment = getPlaylistFragment();
        int index = setLessonStatus(lessonNo, status);
        if (fragment != null) {
            fragment.updateLesson(index);
        }
    }

    private int setLessonStatus(int lessonNo, int status) {
        // An index outside the lesson list is returned without writing, so unknown lesson numbers
        // change nothing.
        int index = LessonUtil.toLessonIndex(lessonNo);
        if (index >= 0 && index < getLessonCount()) {
            courseInfo.lessons.get(index).downloadStatus = status;
        }
        return index;
    }

    private void updateLessonProgress(int lessonNo, int progress) {
        int index = LessonUtil.toLessonIndex(lessonNo);
        // Progress is written only when the lesson is in the list and the book is unlocked or the
        // number is within lessonCount.
        if (index < getLessonCount()
                && (BookAccessHelper.isUnlocked(bookInfo) || lessonNo <= courseInfo.lessonCount)) {
            Lesson lesson = courseInfo.lessons.get(index);
            lesson.downloadProgress = progress;
            // Any progress below 100 marks the lesson as downloading; for example a waiting lesson
            // (status 4) at 40 % becomes status 1.
            if (progress < 100 && lesson.downloadStatus != 1) {
                lesson.downloadStatus = 1;
            }
        }
        PlaylistFragment fragment = getPlaylistFragment();
        if (fragment != null) {
            fragment.updateLesson(index);
        }
    }


    ////////////
    ///  lesson transform  //
    ///////////

    private void playLesson(Lesson lesson) {
        // Order matters: the new video is set, the old subtitles and position cleared, then
        // currentLesson updated before onCheckNextLesson and loadCurrentLessonMedia, which both
        // read it.
        LessonUtil.setVideoPath(videoView, lesson);
        clearSubtitles();
        resetPlayback();
        showLessonTitle(lesson);
        updateControls();
        refreshLessonSelection(lesson);
        // currentLesson is changed only here; everything below relies on the new index.
        currentLesson = lesson.lessonNo - 1;

        startPlayback();
        // Pauses again straight away if the lesson after this one is locked.
        onCheckNextLesson();
        loadCurrentLessonMedia();

        // save current lesson and position
        LessonUtil.savePosition(courseInfo, currentLesson, currentPosition);
    }

    private void showLessonTitle(Lesson lesson) {
        if (lesson != null) {
            // A null lesson leaves the previous title in place.
            controller.setTitle(lesson.title);
        }
    }

    private void clearSubtitles() {
        // Cleared in place rather than set to null; loadCurrentLessonMedia then sees an empty list
        // and fetches the new lesson's subtitles.
        if (subtitles != null)
            subtitles.clear();
    }

    ///////////
    /// player control //
    //////////
    private void resetPlayback() {
        // Resets the position field, the player and the controller's progress together so they
        // cannot disagree.
        currentPosition = 0;
        videoView.seekTo(0);
        controller.resetProgress();
    }

    private void startPlayback() {
        videoView.start();
        // A position equal to the duration means the video ended, so it is rewound before
        // continuing; with both still 0 before preparation the rewind also runs.
        if (currentPosition == duration) {
            // re-play
            resetPlayback();
        }
        playState = 1;
        // Restarts the progress poll so the bar follows the new playback.
        scheduleProgressUpdate();
    }

    private void pausePlayback() {
        // Pausing also stops the progress poll, so the bar stays at the paused position.
        videoView.pause();
        playState = 2;
        stopProgressUpdate();
    }

    private void updateControls() {
        // Refreshes the play/pause icon and restarts the hide timer.
        syncControllerState();
        scheduleHideControls(false);
    }

    private void syncControllerState() {
        // Shows the pause icon while playing and the play icon in every other state.
        if (playState == 1) {
            controller.showPauseIcon();
        } else {
            controller.showPlayIcon();
        }
    }

    private void scheduleHideControls(boolean force) {
        // Any pending hide is removed first; a new one is posted only when forced or no playlist
        // is open, so an open playlist keeps the toolbar up.
        handler.removeCallbacks(hideRunnable);
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (force || playlistFragment == null) {
            handler.postDelayed(hideRunnable, 5000);
        }
    }

    private void hideSubtitle() {
        // INVISIBLE keeps the layout measured, so animateSubtitle can still read its bottom edge.
        subtitleLayout.setVisibility(View.INVISIBLE);
    }

    private void showSubtitle() {
        subtitleLayout.setVisibility(View.VISIBLE);
    }

    private void showSubtitleText(Subtitle subtitle) {
        // A null subtitle clears the line instead of keeping the previous text.
        if (subtitle != null)
            subtitleText.setText(subtitle.text);
        else
            subtitleText.setText("");
    }


    private void refreshLessonSelection(Lesson lessonData) {
        PlaylistFragment fragment = getPlaylistFragment();
        if (fragment != null) {
            // Highlights the playing lesson in an open playlist by its zero-based index.
            fragment.selectLesson(LessonUtil.toLessonIndex(lessonData.lessonNo));
        }
    }


    ///////////////////
    /// video Listener //
    //////////////////

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the player, rewinds and saves position 0 so the finished lesson reopens from the
        // start, then moves on to the next lesson.
        pausePlayback();
        syncControllerState();
        resetPlayback();
        LessonUtil.savePosition(courseInfo, currentLesson, currentPosition);
        playNextLesson();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // duration becomes known only here; seeking and progress mapping stay disabled until then.
        duration = videoView.getDuration();
        int progress = LessonUtil.convertValue(currentPosition,
                duration, seekBarMax);
        controller.setProgress(progress);
        // A saved position is resumed only with window focus and in the playing state; otherwise
        // onWindowFocusChanged restarts playback later.
        if (currentPosition != 0) {
            if (hasFocus && playState == 1) {
                // start by resume saved playback position
                videoView.seekTo(currentPosition);
                startPlayback();
            }
        }
        updateControls();
        updateDuration();
        scheduleProgressUpdate();
    }

    private void updateDuration() {
        // The controller's maximum is set to the duration in milliseconds.
        controller.setMaxProgress(videoView.getDuration());
    }


    @Override
    public void onSeekBarChanged(int progress, boolean fromUser) {
        // Position follows the drag so the subtitle sync below shows the line for the new point.
        currentPosition = LessonUtil.convertValue(progress, seekBarMax,
                duration);
        loadSubtitles();
    }

    @Override
    public void onProgressChanged(int position) {
        // Kept in seek-bar units; onSeekFinished converts it once the drag ends.
        seekTarget = position;
    }


    //////////////////
    //////  Runnable //
    ////////////////////
    class HideToolbarRunnable implements Runnable {
        @Override
        public void run() {
            // Runs 5 seconds after scheduleHideControls posted it, unless it was removed first.
            hideToolbar();
        }
    }

    class PlaybackProgressTask implements Runnable {
        @Override
        public void run() {
            // getBufferPercentage reports 0 to 100, so the value sent as secondary progress is
            // that times 1000; for example 50 % becomes 50000.
            int percent = videoView.getBufferPercentage();
            percent = percent * 1000;
            controller.setSecondaryProgress(percent);

            int videoPosition = videoView.getCurrentPosition();
            // A player that reports 0 shows the last known position instead, so the bar does not
            // jump back to the start.
            if (videoPosition == 0) {
                videoPosition = currentPosition;
            }
            int progress = 0;
            // With duration 0 the player is not prepared, so progress stays 0 instead of being
            // mapped.
            if (duration != 0) {
                progress = LessonUtil.convertValue(videoPosition,
                        duration, seekBarMax);
            }
            controller.setProgress(progress);

            // keep polling until both buffering and playback reach the end
            if (percent < seekBarMax || progress < seekBarMax) {
                // Reposts itself every 500 ms until both the scaled buffer value and the playback
                // progress reach seekBarMax.
                handler.postDelayed(this, 500);
            }
        }
    }


    private void scheduleProgressUpdate() {
        // Removing first keeps a single poll chain even when this is called repeatedly, as from
        // onResume, onPrepared and startPlayback.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 500);
    }

    private void stopProgressUpdate() {
        // Removing the runnable ends the self-rescheduling chain.
        handler.removeCallbacks(progressRunnable);
    }
}
