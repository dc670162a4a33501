/*
 * Drives an audio player screen for a course's lessons, passing user taps, remote broadcasts and
 * download events to a bound MultimediaService and showing its callbacks in a seek bar, time
 * labels, a two-page pager and an optional playlist dialog. onCreate reads book, series, course
 * and media state from the saved bundle or launch intent, starts and binds the service, then
 * builds the views; onServiceConnected hands the course to the service and may start playback. For
 * lessons of type 2 with subtitleType 1 it loads a subtitle text file, downloading it first when
 * absent, and finds the line matching progressPosition on a background executor. Running tasks are
 * also kept in a task fragment so they can be reattached after recreation, and releaseResources
 * stops downloads, playback and caches when the user leaves.
 */
package com.bravano.vvportal.viewer.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import androidx.viewpager.widget.ViewPager;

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
import com.bravano.vvportal.ui.adapter.PlaylistPagerAdapter;
import com.bravano.vvportal.util.BookModeUtil;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.TextUtil;
import com.bravano.vvportal.util.viewer.BookAccessHelper;
import com.bravano.vvportal.viewer.audio.AudioDownloadTask;
import com.bravano.vvportal.viewer.audio.AudioFileTask;
import com.bravano.vvportal.viewer.audio.AudioInfo;
import com.bravano.vvportal.viewer.callback.BookLoadCallback;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.fragment.HintPage;
import com.bravano.vvportal.viewer.fragment.PlaylistDialog;
import com.bravano.vvportal.viewer.fragment.PlaylistPage;
import com.bravano.vvportal.viewer.multimedia.MultimediaService;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.HashMap;

/**
 * 课程小节音频的播放界面
 * */
public class ContentAudioActivity extends BaseViewerActivity implements ServiceConnection, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SubtitleDownloadTask.Listener, BookLoadCallback, AudioFileTask.AudioFileCallback, AudioDownloadTask.AudioDownloadCallback, MultimediaService.PlayerCallback, ViewerDataListener {
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; many handlers call it
     * without a null check, so they rely on the connection being up.
     */
    private MultimediaService playService;

    /**
     * Created and registered in onCreate for remote playback and download broadcasts, and
     * unregistered in onDestroy.
     */
    private ActionReceiver actionReceiver;

    /**
     * Page 0 is the hint page and page 1 the subtitle page, which is added only for audio lessons
     * (see getFirstPage, getSecondPage and prepareAudio).
     */
    private PlaylistPagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Pending subtitle text load, mirrored in the task fragment so onRestoreInstanceState can
     * reattach it; prepareAudio starts a new one only while this is null.
     */
    private AudioDownloadTask audioTask;
    /**
     * Pending subtitle file download, mirrored in the task fragment like audioTask and cleared by
     * clearDownloadTask once it finishes or fails.
     */
    private SubtitleDownloadTask downloadTask;

    private TextView titleText, curTimeText, durationText, hintText;
    private ViewPager viewPager;
    private SeekBar seekBar;
    private ImageView nextButton, previousButton, playButton, repeatButton, playlistButton, shareButton, returnButton;

    /**
     * currentLessonNo is 1-based; getCurrentLesson subtracts one to index the lessons list.
     */
    public CourseData courseData;
    private BookData bookData;
    private SeriesData seriesData;

    /**
     * Saved across recreation; holds fullAccess, playableLessonCount, sourceType and openTime,
     * which the download, share and open-record calls read.
     */
    private CourseInfo mediaState;

    private Handler handler;
    private ShowHintRunnable hintRunnable;
    /**
     * Both animate hintText's translationY between 0 and hintOffset in opposite directions, 300 ms
     * each.
     */
    private ObjectAnimator hideHintAnimator, showHintAnimator;

    private float hintOffset;
    /**
     * Becomes true after the first service connection and is saved in the bundle, so a reconnect
     * after recreation does not restart the lesson in onServiceConnected.
     */
    private boolean boundService;

    /**
     * audioLesson is true while the current lesson shows the subtitle page; seeking is true while
     * the user drags the bar, which freezes showPlayProgress.
     */
    private boolean audioLesson, seeking;
    /**
     * Derived from the book's charge type and trial flag; onLessonCompleted treats 2 as purchase
     * and 1 as sign-in.
     */
    private int playMode;
    /**
     * Either 1 or 2 once toggled, persisted through AppMode so the choice outlives this screen.
     */
    private int repeatMode;
    /**
     * The seek bar's scale; bar values and play fractions are converted against it.
     */
    private int seekBarMax;
    /**
     * Playback position in the lesson's time units, used by findCurAudioText to pick the subtitle
     * line.
     */
    private int progressPosition;

    /**
     * Parsed subtitles of the current lesson; prepareAudio drops it when its fileName differs from
     * the lesson's subtitlePath.
     */
    public AudioInfo currentAudio;

    /**
     * Returns the playlist dialog only while it is added under its tag, otherwise null, so callers
     * skip playlist updates when it is closed.
     */
    private PlaylistDialog getPlaylistFragment() {
        return (PlaylistDialog) getFragmentManager().findFragmentByTag("FRAG_AUDIO_PLAYLIST");
    }

    /**
     * Creates per-instance helpers, then restores data: with a saved bundle, book, series and
     * media state come from it and the course from the service or the intent; on a fresh start all
     * four come from the intent. onCreate calls it before bindPlayService.
     */
    private void readArguments(Bundle state) {
        hintOffset = getResources().getDimension(R.dimen.tv_audio_hint);

        seekBarMax = getResources().getInteger(R.integer.seek_bar_max);
        handler = new Handler();
        hintRunnable = new ShowHintRunnable();

        seeking = false;
        // Read from the stored preference so the last chosen repeat mode is shown again.
        repeatMode = AppMode.getRepeatMode();

        if (state != null) {
            boundService = state.getBoolean("KEY_BOUND_SERVICE");

            bookData = (BookData) state.getSerializable("KEY_BOOK_DATA");
            seriesData = (SeriesData) state.getSerializable("KEY_SERIES_DATA");
            mediaState = (CourseInfo) state.getSerializable("KEY_MEDIA_STATE_DATA");

            if (playService != null) {
                courseData  = playService.course;
            } else {
                courseData = (CourseData) getIntent().getSerializableExtra("KEY_COURSE_DATA");
            }
        } else {
            bookData = (BookData) getIntent().getSerializableExtra("KEY_BOOK_DATA");
            seriesData = (SeriesData) getIntent().getSerializableExtra("KEY_SERIES_DATA");
            mediaState = (CourseInfo) getIntent().getSerializableExtra("KEY_MEDIA_STATE_DATA");
            courseData = (CourseData) getIntent().getSerializableExtra("KEY_COURSE_DATA");
        }

        // findCurAudioText looks up the line at progressPosition. Without a connected service it
        // starts at 0.
        if (playService != null) {
            progressPosition = playService.playPosition;
        } else {
            progressPosition = 0;
        }
    }

    /**
     * Dispatches on the view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audio_play:
                togglePlay();
                break;
            case R.id.btn_audio_next:
                playNext();
                break;
            case R.id.btn_audio_pre:
                playPrevious();
                break;
            case R.id.btn_audio_playlist:
                togglePlaylist();
                break;
            case R.id.btn_audio_repeat_switch:
                toggleRepeatMode();
                break;
            case R.id.btn_audio_share:
                shareLesson();
                break;
            case R.id.btn_audio_return:
                handleBack();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Lesson l = getCurrentLesson();
        if (l != null) {
            // This maps the bar's 0..seekBarMax scale onto the lesson's duration. Unlike
            // onStopTrackingTouch, it runs for every change, including programmatic setProgress
            // calls from updateProgressViews and showPlayProgress.
            progressPosition = LessonUtil.convertValue(progress, seekBarMax, l.duration);
            LessonUtil.setTimeText(curTimeText, progressPosition);
            // Each bar change starts a fresh subtitle lookup when subtitles are loaded, so
            // dragging keeps the shown line in step.
            findCurAudioText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While set, showPlayProgress leaves the bar alone so player updates do not move it under
        // the user's finger.
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing the flag before seeking lets the next player progress update move the bar
        // again.
        seeking = false;
        Lesson l = getCurrentLesson();

        if (l != null) {
            // Reads the bar's final value and converts it on the same scale as onProgressChanged,
            // so the seek matches the time label the user saw.
            int position = LessonUtil.convertValue(this.seekBar.getProgress(), seekBarMax, l.duration);
            playService.seekTo(position);
        }
    }

    /**
     * Switches between 2 and 1; any other stored value, such as 0, becomes 2.
     */
    private void toggleRepeatMode() {
        if (repeatMode == 2) {
            repeatMode = 1;
        } else {
            repeatMode = 2;
        }

        AppMode.setRepeatMode(repeatMode);
        updateRepeatView();
        startHintAnimation();
    }

    /**
     * Cancels whichever slide is running and any pending show, plays the 0 to hintOffset slide,
     * and schedules ShowHintRunnable after 3000 ms. Removing the pending runnable first makes
     * repeated taps restart the 3 s timer instead of stacking several.
     */
    private void startHintAnimation() {
        if (hideHintAnimator.isRunning())
            hideHintAnimator.cancel();

        if (showHintAnimator.isRunning())
            showHintAnimator.cancel();

        handler.removeCallbacks(hintRunnable);
        hideHintAnimator.start();
        handler.postDelayed(hintRunnable, 3000L);
    }

    /**
     * Must run after bindViews and readArguments, because it needs hintText and hintOffset.
     */
    private void initAnimators() {
        hideHintAnimator = ObjectAnimator.ofFloat(hintText, "translationY",
                0, hintOffset);
        hideHintAnimator.setDuration(300);

        showHintAnimator = ObjectAnimator.ofFloat(hintText, "translationY",
                hintOffset, 0);
        showHintAnimator.setDuration(300);
    }

    /**
     * Sets the icon and the hint text for the mode; startHintAnimation is what makes the text
     * appear.
     */
    private void updateRepeatView() {
        if (repeatMode == 2) {
            repeatButton.setImageResource(R.mipmap.btn_audio_repeat_track);
            hintText.setText(R.string.sts_17006);
        } else {
            repeatButton.setImageResource(R.mipmap.btn_audio_repeat_default);
            hintText.setText(R.string.sts_17007);
        }
    }

    /**
     * canShare is inherited; when it returns true, playback is paused.
     */
    private void shareLesson() {
        if (canShare(bookData, courseData.currentLessonNo, mediaState.sourceType)) {
            playService.pausePlayback();
        }
    }

    /**
     * Reads the playing state before acting; resuming goes through switchLesson on the current
     * lesson with true rather than a plain resume.
     */
    private void togglePlay() {
        boolean isPlaying = playService.isPlaying();
        if (isPlaying) {
            playService.pausePlayback();
        } else {
            playService.switchLesson(courseData.currentLessonNo, true);
        }
        // Passes the state from before the toggle, matching the icon rule in updatePlayButton.
        updatePlayButton(isPlaying);
    }

    private void playPrevious() {
        playService.playPrevious();
    }

    private void playNext() {
        playService.playNext();
    }

    /**
     * With an empty fragment back stack the screen is left and all resources released; otherwise
     * only the top fragment is popped. Both branches call super.onBackPressed because this class
     * overrides onBackPressed to come here.
     */
    private void handleBack() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            releaseResources();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callbacks are detached first so tasks cancelled below cannot call back into this activity.
     * It then stops course downloads, cancels and forgets both tasks, pauses and stops the
     * service, clears the book cache, closes the database and cancels the base class's tasks.
     * bookData and playService must be non-null here.
     */
    private void releaseResources() {
        detachCallbacks();

        if (courseData != null) {
            DownloadManager.getInstance().stopCourse(courseData.id);
        }

        if (downloadTask != null) {
            downloadTask.cancel(true);
            clearDownloadTask();
        }

        if (audioTask != null) {
            audioTask.cancel(true);
            clearAudioTask();
        }

        BookResourceManager.getInstance().removeListener(bookData.id);
        playService.pausePlayback();
        stopPlayService();

        BookResourceManager.getInstance().clearCache(getCacheDir().getAbsolutePath());
        closeDB();
        cancelTasks();
    }

    /**
     * Clears both the retained reference and the field, which lets prepareAudio start a new
     * download later.
     */
    private void clearDownloadTask() {
        getTaskFragment().setSubtitleDownloadTask(null);
        downloadTask = null;
    }

    /**
     * Pauses and prepares to leave, then asks to buy the book and series.
     */
    private void restartWithSeries() {
        playService.pausePlayback();
        prepareForLeave();
        requestPurchase(bookData, seriesData, false);
    }

    /**
     * Pauses and prepares to leave, then asks the user to sign in.
     */
    private void restartWithBook() {
        playService.pausePlayback();
        prepareForLeave();
        requestLogin(false);
    }

    /**
     * progress is a percentage from 0 to 100 and is scaled by 1000 for the secondary bar, so 40
     * gives 40000; only the current lesson's bar changes.
     */
    private void updateDownloadProgress(int lessonNo, int progress) {
        if (lessonNo == courseData.currentLessonNo) {
            seekBar.setSecondaryProgress(progress * 1000);
        }
        // The lesson record is updated only when the index is inside the list and the book is
        // unlocked or the lesson is within the free count; below 100 the status is forced to 1.
        int index = LessonUtil.toLessonIndex(lessonNo);
        if (index < getLessonCount()
                && (BookAccessHelper.isUnlocked(bookData) || lessonNo <= courseData.freeLessonCount)) {
            Lesson l = courseData.lessons.get(index);
            l.downloadProgress = progress;
            if (progress < 100 && l.downloadStatus != 1) {
                l.downloadStatus = 1;
            }
        }

        PlaylistDialog fragment = getPlaylistFragment();
        if (fragment != null)
            fragment.refreshItem(index);
    }

    /**
     * Sets a hint naming the next lesson, or a generic text when there is none, and returns what
     * HintPage.showHint reports; returns false while the first page does not exist yet.
     */
    private boolean showPlayError(String lessonTitle, String nextTitle) {
        boolean ok = false;

        HintPage page = getFirstPage();

        if (page != null) {
            if (nextTitle != null) {
                page.setHintText(getString(R.string.sts_17008, nextTitle));
            } else {
                page.setHintText(getString(R.string.sts_17005));
            }
            ok = page.showHint(lessonTitle);
        }

        return ok;
    }

    private void onLessonCompleted(int lessonNo) {
        // lessonNo here means the next lesson. Passing the free limit stops playback and asks
        // according to playMode: 2 to buy the book, 1 to sign in, and any other mode does nothing.
        if (lessonNo > courseData.freeLessonCount) {
            if (playMode == 2) {
                restartWithSeries();
            } else if (playMode == 1) {
                restartWithBook();
            }
        }
    }

    /**
     * 更新指定小节的状态
     * */
    private void updateLessonStatus(int lessonNo, int statusCode) {
        // Stores the status code on the lesson, then refreshes its row if the playlist is open.
        // ActionReceiver uses 1 started, 2 stopped, 3 finished, 4 waiting and 5 error.
        int position = setLessonState(lessonNo, statusCode);

        PlaylistDialog fragment = getPlaylistFragment();
        if (fragment != null)
            fragment.refreshItem(position);
    }

    /**
     * Uses the given lesson or falls back to the current one. The bar is placed at
     * position/duration of seekBarMax: position 30000 of duration 120000 with seekBarMax 1000
     * gives 250.
     */
    private void updateProgressViews(Lesson data) {
        Lesson lesson = data != null ? data : getCurrentLesson();

        if (lesson != null) {
            //更新控件上的时间
            LessonUtil.setTimeText(durationText, lesson.duration);
            LessonUtil.setTimeText(curTimeText, lesson.position);
            //更新节目单中的小节位置
            updatePlaylistPosition(lesson);
            //更新进度条
            seekBar.setProgress((int) (((float) lesson.position / lesson.duration) * seekBarMax));
        } else {
            LessonUtil.setTimeText(durationText, 0);
            LessonUtil.setTimeText(curTimeText, 0);
            //更新进度条
            seekBar.setProgress(0);
        }

        // The download bar is cleared on every refresh; updateDownloadProgress fills it again for
        // the current lesson.
        seekBar.setSecondaryProgress(0);
    }

    private void updatePlayButton(boolean isPlaying) {
        // The icon shows the action that a tap would take: play once paused. togglePlay passes the
        // state from before the toggle, onPlayStateChanged the state after it turned.
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.btn_audio_play);
        } else {
            playButton.setImageResource(R.mipmap.btn_audio_pause);
        }
    }

    /**
     * Converts the 1-based lessonNo to an index and changes the lesson only when the index is in
     * range, but returns the index either way for the caller's refresh.
     */
    private int setLessonState(int lessonNo, int statusCode) {
        int position = LessonUtil.toLessonIndex(lessonNo);

        if (position >= 0 && position < getLessonCount()) {
            Lesson l = courseData.lessons.get(position);
            l.downloadStatus = statusCode;
        }

        return position;
    }

    /**
     * Moves the playlist selection to the lesson's row when the dialog is open.
     */
    private void updatePlaylistPosition(Lesson lesson) {
        PlaylistDialog fragment = getPlaylistFragment();
        if (fragment != null)
            fragment.selectPosition(LessonUtil.toLessonIndex(lesson.lessonNo));
    }

    /**
     * Starting the service as well as binding keeps it running after unbind; stopPlayService in
     * releaseResources ends it.
     */
    private void startPlayService() {
        Intent playIntent = new Intent(this, MultimediaService.class);
        startService(playIntent);
    }

    private void stopPlayService() {
        Intent playIntent = new Intent(this, MultimediaService.class);
        stopService(playIntent);
    }

    /**
     * The connection result arrives later in onServiceConnected, so playService is still null
     * right after this call.
     */
    private void bindPlayService() {
        Intent intent = new Intent(this, MultimediaService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    /**
     * Removes this activity as player callback before unbinding so the service stops calling into
     * a destroyed screen.
     */
    private void unbindPlayService() {
        if (boundService) {
            if (playService != null) {
                playService.setPlayerCallback(null);
                unbindService(this);
            }

            boundService = false;
        }
    }

    /**
     * 调用此方法前，需要先将book和courseData准备好
     * */
    private void refreshPlayRange() {
        // Trial books get no full access; charge type 3 gets it; charge type 2 gets it only for a
        // signed-in member of type 2; all others get none.
        if (bookData.trial) {
            mediaState.fullAccess = false;
        } else {
            if (bookData.chargeType == 3) {
                mediaState.fullAccess = true;
            }
            else if (bookData.chargeType == 2 && VVPApplication.instance.member != null && VVPApplication.instance.member.type == 2) {
                mediaState.fullAccess = true;
            } else {
                mediaState.fullAccess = false;
            }
        }

        // playableLessonCount limits onLessonAdvance and onLessonDownloadClick downloads and the
        // reset of currentLessonNo below.
        if (mediaState.fullAccess) {
            mediaState.playableLessonCount = courseData.freeLessonCount;
        } else {
            mediaState.playableLessonCount = courseData.lessonCount;
        }

        //重置不合理的播放index
        if (courseData.currentLessonNo < 1 || courseData.currentLessonNo > mediaState.playableLessonCount)
            courseData.currentLessonNo = 1;
    }

    /**
     * Listens for three remote playback actions and six download actions through BroadcastUtil;
     * onDestroy unregisters the receiver.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        final String[] actionArray = {"lesson_remote_switch_play",
                "lesson_remote_next_play", "lesson_remote_prev_play",
                "lesson_download_start", "lesson_download_stop",
                "lesson_download_update_progress", "lesson_download_ok",
                "lesson_download_wait", "lesson_download_error"};

        for (String param : actionArray) {
            filter.addAction(param);
        }

        BroadcastUtil.registerReceiver(actionReceiver, filter);
    }

    /**
     * Recomputed in onBookInfoChanged when the book's charge data changes.
     */
    private void initPlayMode() {
        playMode = BookModeUtil.getMode(bookData.chargeType, bookData.trial);
    }

    /**
     * After recreation the playlist dialog may already exist, so its callback is pointed back at
     * this new activity.
     */
    private void bindPlaylistCallback() {
        PlaylistDialog fragment = getPlaylistFragment();

        if (fragment != null) {
            fragment.setCallback(this);
        }
    }

    /**
     * The tasks keep running, but their results no longer reach this activity.
     */
    private void detachCallbacks() {
        if (audioTask != null)
            audioTask.setCallback(null);

        if (downloadTask != null)
            downloadTask.setListener(null);
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_audio_title);
        curTimeText = findViewById(R.id.tv_audio_cur_time);
        durationText = findViewById(R.id.tv_audio_duration_time);
        hintText = findViewById(R.id.tv_audio_hint);
        seekBar = findViewById(R.id.sb_content_audio);
        nextButton = findViewById(R.id.btn_audio_next);
        previousButton = findViewById(R.id.btn_audio_pre);
        playButton = findViewById(R.id.btn_audio_play);
        playlistButton = findViewById(R.id.btn_audio_playlist);
        repeatButton = findViewById(R.id.btn_audio_repeat_switch);
        returnButton = findViewById(R.id.btn_audio_return);
        shareButton = findViewById(R.id.btn_audio_share);
        viewPager = findViewById(R.id.vp_content_audio);
        pageIndicator = findViewById(R.id.indicator_content_audio);
    }

    private void setListeners() {
        seekBar.setOnSeekBarChangeListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    /**
     * Builds the pager and the first UI state; updateProgressViews(null) falls back to the current
     * lesson, so courseData must be set.
     */
    private void setupPager() {
        pagerAdapter = new PlaylistPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        BookModeUtil.initShareButton(shareButton);
        updateRepeatView();
        updateProgressViews(null);
        TextUtil.setText(titleText, courseData.title);
    }

    /**
     * Shows the subtitle page only for a lesson of type 2 with subtitleType 1; otherwise the
     * indicator is hidden and the page removed. For a subtitle lesson, cached subtitles for
     * another file are dropped. When getSubtitleFile gives null or an existing file,
     * AudioDownloadTask reads it; otherwise SubtitleDownloadTask fetches it and
     * onSubtitleDownloaded chains to the read. Each task starts only if none of its kind is
     * pending.
     */
    private void prepareAudio() {
        Lesson lessonItem = getCurrentLesson();

        if (pagerAdapter == null || lessonItem == null || lessonItem.type != 2 || lessonItem.subtitleType != 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
            pagerAdapter.removeAudioPage();
            audioLesson = false;
        } else {
            //文件名不同，重新检查音频文件
            if (currentAudio != null) {
                if (!currentAudio.fileName.equals(lessonItem.subtitlePath)) {
                    currentAudio = null;
                }
            }

            if (currentAudio == null) {
                try {
                    File file = FileUtil.getSubtitleFile(bookData.id, lessonItem.subtitlePath);

                    if (file == null || file.exists()) {
                        if (audioTask == null) {
                            audioTask = (AudioDownloadTask) new AudioDownloadTask(bookData.id, lessonItem.subtitlePath, this).executeOnExecutor(VVPApplication.instance.executor);
                            getTaskFragment().setAudioTask(audioTask);
                        }
                    } else {
                        if (downloadTask == null) {
                            downloadTask = (SubtitleDownloadTask) new SubtitleDownloadTask(bookData.id, lessonItem.subtitlePath, this).executeOnExecutor(VVPApplication.instance.executor);
                            getTaskFragment().setSubtitleDownloadTask(downloadTask);
                        }
                    }
                } catch (DataException dataException) {
                    // A DataException is only printed; the subtitle page is still shown, without
                    // text.
                    dataException.printStackTrace();
                }
            } else {
                findCurAudioText();
            }

            pageIndicator.setVisibility(View.VISIBLE);
            pagerAdapter.addAudioPage();
            audioLesson = true;
        }

        // Runs in both branches so the pager reflects the added or removed page.
        pagerAdapter.refreshPages();
    }

    /**
     * Runs only with loaded, non-empty subtitles on an audio lesson; AudioFileTask searches the
     * lines for progressPosition and reports back through onLyricLineFound.
     */
    private void findCurAudioText() {
        if (currentAudio != null && audioLesson && !currentAudio.empty) {
            new AudioFileTask(currentAudio.lines, progressPosition, this).executeOnExecutor(VVPApplication.instance.executor);
        }
    }

    /**
     * Converts the 1-based number to an index: lesson 3 reads index 2.
     */
    private Lesson getCurrentLesson() {
        return LessonUtil.getLesson(courseData, courseData.currentLessonNo - 1);
    }

    private void clearAudioTask() {
        getTaskFragment().setAudioTask(null);
        audioTask = null;
    }

    /**
     * The pager may not have created its fragments yet, so both page getters can return null.
     */
    private HintPage getFirstPage() {
        return (HintPage) pagerAdapter.getPage(viewPager, 0);
    }

    private PlaylistPage getSecondPage() {
        return (PlaylistPage) pagerAdapter.getPage(viewPager, 1);
    }

    /**
     * Opens the dialog at the current lesson's index, or closes an open one;
     * dismissAllowingStateLoss also works after the state was saved.
     */
    private void togglePlaylist() {
        PlaylistDialog frag = getPlaylistFragment();
        if (frag == null) {
            PlaylistDialog fragment = PlaylistDialog.newInstance(courseData, bookData, courseData.currentLessonNo - 1);
            fragment.setCallback(this);
            fragment.show(getFragmentManager(), "FRAG_AUDIO_PLAYLIST");
        } else {
            frag.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is read first; the service is started and bound next but connects later. Views come
        // before listeners, receiver, pager and animators, which use them, and prepareAudio needs
        // the pager adapter.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_audio);

        readArguments(savedInstanceState);
        startPlayService();
        bindPlayService();
        bindPlaylistCallback();
        initPlayMode();
        bindViews();
        setListeners();
        registerActionReceiver();
        setupPager();
        initAnimators();
        prepareAudio();

        // The open is recorded only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
            recordOpen(bookData, mediaState.openTime);
        }
    }

    /**
     * Starts a background book load and registers it with the task manager.
     */
    @Override
    protected void loadBookData() {
        loadTask = (BookLoadTask) new BookLoadTask(this, bookData.id, bookData.identifier, false).executeOnExecutor(VVPApplication.instance.executor);
        getTaskManager().addTask(loadTask);
    }

    @Override
    protected void onContentUpdated(int itemId, int itemType) {
        // Reloads when the update is about this book (type 1), or about this series (type 2) while
        // network state type is 4; && binds before ||, so the network check applies only to the
        // series case.
        if (itemType == 1 && bookData != null && bookData.id == itemId
                || itemType == 2 && seriesData != null && seriesData.id == itemId && VVPApplication.instance.networkState.type == 4) {
            loadTask = (BookLoadTask) new BookLoadTask(this, bookData.id, bookData.identifier, false).executeOnExecutor(VVPApplication.instance.executor);
            getTaskManager().addTask(loadTask);
        }
    }

    @Override
    public void onPlayProgress(int progress) {
        // Turns the service's bar-scale progress into a fraction, so 500 with seekBarMax 1000
        // gives 0.5.
        showPlayProgress(courseData.currentLessonNo - 1, (float) progress / seekBarMax);
    }

    @Override
    public void onLyricLineFound(int newProgress) {
        // Forwards the found line only while the subtitle page is active.
        if (audioLesson) {
            PlaylistPage page = getSecondPage();

            if (page != null) {
                page.updateProgress(newProgress);
            }
        }
    }

    public void showPlayProgress(int lessonIndex, float fraction) {
        // The bar follows the player only while the user is not dragging it, and only for the
        // current lesson. Fractions above 1 are clamped.
        if (!seeking && courseData.currentLessonNo - 1 == lessonIndex) {
            float offset = fraction > 1 ? 1 : fraction;
            seekBar.setProgress((int) (offset * seekBarMax));
        }
    }

    @Override
    public void onSubtitleDownloaded(int bookId, String fileName) {
        // Clears the download task first so a later prepareAudio can start another one.
        clearDownloadTask();

        Lesson lessonItem = getCurrentLesson();
        // The lesson may have changed during the download, so the read starts only if the current
        // lesson still uses this file.
        if (lessonItem != null && lessonItem.type == 2 && lessonItem.subtitlePath.equals(fileName)) {
            audioTask = (AudioDownloadTask) new AudioDownloadTask(bookId, fileName, this).executeOnExecutor(VVPApplication.instance.executor);
            getTaskFragment().setAudioTask(audioTask);
        }
    }

    @Override
    public void onSubtitleDownloadFailed(int bookId, String fileName) {
        // Clearing the field lets a later prepareAudio try the download again.
        clearDownloadTask();
    }

    @Override
    public void onAudioTextLoaded(int bookId, String fileName, AudioInfo audioInfo) {
        // Clears the task whatever the outcome, then accepts the result only if it matches the
        // current lesson, the book and the file.
        clearAudioTask();

        Lesson lessonItem = getCurrentLesson();
        if (lessonItem != null && lessonItem.type == 2 && bookId == bookData.id && lessonItem.subtitlePath.equals(fileName) && audioInfo != null) {
            currentAudio = audioInfo;

            PlaylistPage page = getSecondPage();
            if (page != null) {
                page.setAudioInfo(audioInfo);
                page.refresh();
                // Syncs the shown line with progressPosition as soon as the text is there.
                findCurAudioText();
            }
        }
    }

    @Override
    public void onBookInfoChanged(BookData book) {
        // The new book replaces the old one before the checks below, so play mode and range use
        // its charge data.
        this.bookData = book;

        // A non-trial type 3 book asks to be bought before the play mode and range are
        // recalculated.
        if (book.chargeType == 3 && !book.trial) {
            restartWithSeries();
        }

        //更新播放类型
        initPlayMode();

        //更新播放范围
        refreshPlayRange();

        //更新节目单中的书籍数据
        PlaylistDialog fragment = getPlaylistFragment();
        if (fragment != null)
            fragment.setBookData(book);
        onBookRefreshed();
        // The download manager is set up again for the course with the current source type.
        DownloadManager.getInstance().initCourse(courseData.id, courseData.bookId, mediaState.sourceType);
    }

    @Override
    public void onLessonCompleted(Lesson lesson) {
        // Checks the free limit against the next lesson number: with freeLessonCount 3 and current
        // lesson 3, 4 exceeds it and starts the flow for playMode.
        onLessonCompleted(courseData.currentLessonNo + 1);
        if (courseData.currentLessonNo == courseData.lessonCount) {
            ToastUtil.show(this, getString(R.string.sts_17005));
        }
    }

    /**
     * Saves the current lesson's own position field, not the arguments, through LessonUtil.
     */
    public void onProgressUpdate(int current, int total) {
        Lesson lesson = getCurrentLesson();
        if (lesson != null) {
            LessonUtil.savePosition(courseData, lesson.lessonNo - 1, lesson.position);
        }
    }

    @Override
    public void onLessonStarted(Lesson lesson) {
        // Tells the download manager which lesson is current before refreshing the UI for it.
        DownloadManager.getInstance().setCurrentLesson(courseData.id, lesson.lessonNo);
        onLessonIndexChanged(lesson.lessonNo);
    }

    @Override
    public void onLessonPrepared() {
        // A newly prepared lesson may need a different subtitle file, so the subtitle setup runs
        // again.
        prepareAudio();
    }

    public void onLessonAdvance(Lesson data) {
        // Queues a type 2 download of the lesson only when it is within playableLessonCount.
        if (data.lessonNo <= mediaState.playableLessonCount)
            DownloadManager.getInstance().downloadLesson(courseData.id, courseData.bookId, 2, mediaState.sourceType, data.lessonNo);
    }

    public void onLessonIndexChanged(final int newLessonNo) {
        // Sets the current lesson first, since getCurrentLesson and the hint both read
        // currentLessonNo.
        courseData.currentLessonNo = newLessonNo;
        final Lesson lessonItem = getCurrentLesson();
        //更新播放进度
        updateProgressViews(lessonItem);
        //更新错误提示

        if (!showLessonHint(lessonItem)) {
            // If the hint page is not ready, showLessonHint is retried once after 1000 ms;
            // onDestroy removes this pending runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLessonHint(lessonItem);
                }
            }, 1000);
        }

        if (lessonItem != null) {
            // Status 3 is set when lesson_download_ok arrives, so a finished download gets its
            // subtitles loaded.
            if (lessonItem.downloadStatus == 3) {
                prepareAudio();
            }
        }
    }

    /**
     * Falls back to the current lesson when given null. Passing the 1-based currentLessonNo as an
     * index gives the next lesson: current 2 reads index 2, lesson 3, whose title goes into the
     * hint.
     */
    public boolean showLessonHint(Lesson lessonItem) {
        boolean ok = false;

        if (lessonItem == null)
            lessonItem = getCurrentLesson();

        if (lessonItem != null) {
            Lesson lesson = LessonUtil.getLesson(courseData, courseData.currentLessonNo);
            String nextTitle = lesson != null ? lesson.title : null;
            ok = showPlayError(lessonItem.title, nextTitle);
        } else {
            ok = showPlayError(null, null);
        }

        return ok;
    }

    @Override
    public void onBookLoaded(BookData book, Object o, int progress, boolean limitedFree, HashMap<Integer, Boolean> purchasedSeries, HashMap<String, QuestionItem> hm) {

    }

    @Override
    public void onLessonClick(Lesson lesson) {
        // A tap on the lesson that is already playing does nothing; otherwise the free-limit check
        // runs for the current number and the service switches without autoplay flag.
        if (!playService.isPlaying() || lesson.lessonNo != courseData.currentLessonNo) {
            onLessonCompleted(courseData.currentLessonNo);
            playService.switchLesson(lesson.lessonNo, false);
        }
    }

    @Override
    public void onNextSeriesRequested() {
        // A request for the next series leads to the sign-in flow.
        restartWithBook();
    }

    public void onPlayStateChanged(boolean isPlaying) {
        // Inverts the state so the icon follows the updatePlayButton rule.
        updatePlayButton(!isPlaying);
    }

    @Override
    public void onPlayStarted() {
        onPlayStateChanged(true);
    }

    @Override
    public void onPaused() {
        onPlayStateChanged(false);
    }

    @Override
    public void onLessonDownloadClick(Lesson lesson) {
        // Downloads are queued only for lessons within playableLessonCount, using the lesson's own
        // type.
        if (lesson.lessonNo <= mediaState.playableLessonCount) {
            DownloadManager.getInstance().downloadLesson(courseData.id, courseData.bookId, lesson.type, mediaState.sourceType, lesson.lessonNo);
        }
    }

    @Override
    public void onLessonPauseClick(Lesson lesson) {
        DownloadManager.getInstance().stopLesson(courseData.id, lesson.lessonNo);
    }

    /**
     * Also updates progressPosition so the next subtitle lookup follows the new position; ignored
     * while the service is not connected.
     */
    public void seekToPosition(int position) {
        if (playService != null) {
            progressPosition = position;
            playService.seekToPosition(position);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Hands the course and media state to the service before registering for callbacks.
        playService = ((MultimediaService.LocalBinder) service).getService();

        playService.setCourseData(courseData, mediaState);
        playService.setPlayerCallback(this);

        // Starts the current lesson only on the first connection and only when the service is
        // idle, so a reconnect after recreation continues playback.
        if (!boundService && !playService.isPlaying()) {
            playService.switchLesson(courseData.currentLessonNo, true);
        }

        boundService = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // boundService goes back to false, so the next connection acts as a first one.
        boundService = false;
        playService = null;
    }

    public int getLessonCount() {
        return courseData != null ? courseData.lessons.size() : 0;
    }

    @Override
    public void onReset(boolean isError) {
        // Shows a notice on reset, whether or not isError is set.
        ToastUtil.show(this, getString(R.string.sts_17003));
    }

    @Override
    public void onNextBookRequested() {
        restartWithSeries();
    }

    /**
     * Unbinds, drops pending hint runnables, unregisters the receiver and detaches task callbacks;
     * unlike releaseResources it leaves the service and tasks running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindPlayService();
        handler.removeCallbacksAndMessages(null);
        BroadcastUtil.unregisterReceiver(actionReceiver);
        detachCallbacks();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // courseData is not saved; readArguments takes it from the service or the intent.
        super.onSaveInstanceState(outState);

        outState.putBoolean("KEY_BOUND_SERVICE", boundService);

        outState.putSerializable("KEY_BOOK_DATA", bookData);
        outState.putSerializable("KEY_SERIES_DATA", seriesData);
        outState.putSerializable("KEY_MEDIA_STATE_DATA", mediaState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reattaches tasks kept in the task fragment so their results reach this new activity.
        super.onRestoreInstanceState(savedInstanceState);
        audioTask = getTaskFragment().getAudioTask();
        if (audioTask != null) {
            audioTask.setCallback(this);
        }

        downloadTask = getTaskFragment().getSubtitleDownloadTask();
        if (downloadTask != null) {
            downloadTask.setListener(this);
        }
    }

    /**
     * Remote playback actions are handled for any course; download actions need a matching course
     * id and a lesson number and are mapped to codes, then to lesson statuses or progress.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            final int courseId = intent.getIntExtra("KEY_PARAM_COURSE_ID", -1);
            final int lessonNo = intent.getIntExtra("KEY_PARAM_LESSON_NO", -1);

            //播放相关操作
            switch (action) {
                case "lesson_remote_switch_play":
                    togglePlay();
                    break;
                case "lesson_remote_next_play":
                    playNext();
                    break;
                case "lesson_remote_prev_play":
                    playPrevious();
                    break;
            }

            // -1 means the extra was missing, which is the case for playback-only broadcasts.
            if (courseId == -1 || courseData == null)
                return;

            //下载相关操作需要同一个courseId
            if (courseId != courseData.id)
                return;

            if (lessonNo == -1) {
                return;
            }

            // Stays -1 for actions without a download mapping, which match no case below.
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
            }

            switch (code) {
                case 0:
                    updateLessonStatus(lessonNo, 1);
                    break;
                case 1:
                    updateLessonStatus(lessonNo, 2);
                    break;
                case 2:
                    updateLessonStatus(lessonNo, 5);
                    break;
                case 3:
                    int progress = intent.getIntExtra("KEY_PARAM_LESSON_PROGRESS", 0);
                    updateDownloadProgress(lessonNo, progress);

                    break;
                case 4:
                    // A finished download fills the progress to 100 before marking the lesson as
                    // status 3.
                    updateDownloadProgress(lessonNo, 100);
                    updateLessonStatus(lessonNo, 3);
                    break;
                case 5:
                    updateLessonStatus(lessonNo, 4);
                    break;
            }
        }
    }

    /**
     * Posted by startHintAnimation with a 3000 ms delay; plays the hintOffset to 0 slide.
     */
    private class ShowHintRunnable implements Runnable {
        @Override
        public void run() {
            showHintAnimator.start();
        }
    }
}
