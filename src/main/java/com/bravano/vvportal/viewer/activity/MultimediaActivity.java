/*
 * Runs the course player screen. It binds to MultimediaService, which holds the current lesson,
 * play position and duration, and copies that state into several views: a footer with play,
 * previous, next, repeat and seek bar; a video fragment that is shown or hidden; a two-page pager
 * whose second page shows timed audio text; and a playlist fragment that can be removed. Control
 * comes in through clicks, seek bar events, the service's PlayerCallback methods, background task
 * listeners and a download broadcast receiver, and it mostly ends in updateLessonViews or a
 * narrower helper. The service field stays null until onServiceConnected, so helpers either check
 * it or go through getCurLesson.
 */
package com.bravano.vvportal.viewer.activity;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import androidx.viewpager.widget.ViewPager;

import com.bravano.vvportal.adapter.pager.CoursePagerAdapter;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.customview.ScrollableViewPager;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.download.SubtitleDownloadTask;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;
import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.fragment.dialog.AlertDialogFragment;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.ToastUtil;
import com.bravano.vvportal.helper.common.BookResourceManager;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.image.BitmapUtil;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.statistic.StatisticsRecorder;
import com.bravano.vvportal.util.BookModeUtil;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.util.HashUtil;
import com.bravano.vvportal.util.TextUtil;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.viewer.audio.AudioDownloadTask;
import com.bravano.vvportal.viewer.audio.AudioFileTask;
import com.bravano.vvportal.viewer.audio.AudioInfo;
import com.bravano.vvportal.viewer.callback.BookLoadCallback;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.cover.CoverView;
import com.bravano.vvportal.viewer.fragment.PlaylistFragment;
import com.bravano.vvportal.viewer.fragment.PlaylistPage;
import com.bravano.vvportal.viewer.fragment.VideoFragment;
import com.bravano.vvportal.viewer.fragment.VideoDataFragment;
import com.bravano.vvportal.viewer.multimedia.MultimediaService;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;
import com.bravano.vvportal.viewer.pdf.data.record.BookRecord;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;
import com.bravano.vvportal.viewer.video.Subtitle;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;
import com.bravano.vvportal.viewer.video.SubtitleSyncTask;
import com.viewpagerindicator.CirclePageIndicator;

import android.database.SQLException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MultimediaActivity extends BaseViewerActivity implements ServiceConnection,
        ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SubtitleDownloadTask.Listener, ViewerDataListener, BookLoadCallback,
        AudioFileTask.AudioFileCallback, AudioDownloadTask.AudioDownloadCallback,
        VideoFragment.VideoListener, MultimediaService.PlayerCallback, SubtitleSyncTask.Listener, PlaylistPage.Listener,
        SubtitleParseTask.Listener {
    private CirclePageIndicator indicator;
    private View backButton;
    private TextView titleView;
    private ScrollableViewPager viewPager;
    /**
     * Pager page index. Page 0 shows the course title and page 1 shows the lesson title and audio
     * text. Video lessons force it back to 0, and it is saved across recreation.
     */
    private int curPage;
    private BookData bookData;
    /**
     * Course access state handed to the service with the course. updateTrialState sets fullAccess
     * and playableLessonCount; openTime and sourceType are read from it for statistics and
     * downloads.
     */
    private CourseInfo mediaState;
    /**
     * Comes from BookModeUtil.getMode. In checkTrialLimit, 2 leads to a purchase request and 1 to
     * a login request. In onBookInfoChanged, any other value lets the course downloads be
     * initialised.
     */
    private int restrictType;
    /**
     * Upper end of the seek bar scale, read from resources. Play positions are converted to and
     * from this range through LessonUtil.convertValue.
     */
    private int seekBarMax;
    private LessonDownloadReceiver downloadReceiver;
    private ImageView blurImageView;
    private CoverView coverView;
    /**
     * True after a transaction has shown the video fragment, so updateVideoFragment commits a show
     * only once per video stretch. It is reset when a non-video lesson hides the fragment.
     */
    private boolean videoShown;
    /**
     * The last seek bar value dragged by the user. It is handed to the service only in
     * onStopTrackingTouch, not on every move.
     */
    private int seekProgress;
    private TextView repeatHintView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private HideHintRunnable hideHintRunnable;
    private CoursePagerAdapter pagerAdapter;
    private AudioDownloadTask audioDownloadTask;
    private SubtitleDownloadTask downloadTask;
    private boolean textPageEnabled;
    /**
     * True while the user drags the seek bar. onPlayProgress then leaves the thumb and time text
     * alone, so playback updates do not pull the thumb away from the finger.
     */
    private boolean seeking;
    /**
     * Parsed subtitles for the current video lesson. They are saved in the bundle and emptied in
     * place by clearSubtitles whenever lesson views are rebuilt.
     */
    private ArrayList<Subtitle> subtitleList;
    private SubtitleParseTask parseTask;
    private Handler handler;
    public MultimediaService service;
    /**
     * Set when onPause pauses a playing video. onResume, or initService after rebinding, uses it
     * to resume playback once and then clears it.
     */
    private boolean restorePlayVideo;
    private boolean paused;
    private float hintTranslation;
    private OrientationEventListener orientationListener;
    private Runnable keepScreenOnRunnable;
    /**
     * Current keep-screen-on mode; see setScreenOnMode for the three values.
     */
    private int screenOnMode;
    private SeriesData seriesData;
    /**
     * True between onPause and onResume. It keeps onReset from opening the error dialog while the
     * screen is in the background.
     */
    private boolean pausedState;
    public CourseData course;
    public float footerHeight;
    public AudioInfo audioInfo;
    /**
     * Pending zoom request. While it is true, sensor events only act once the device reaches
     * realZoomOrientation: 2 is handled in onPortraitOrientation and 1 in onLandscapeOrientation.
     * The flag is then cleared.
     */
    public boolean realZoomClicked;
    public int realZoomOrientation;
    public boolean zoomIn;
    /**
     * Derived from the configuration in updatePortrait and changed by sensor handling. It picks
     * the orientation applied to video lessons and whether the system bars are hidden.
     */
    public boolean portrait;
    private ImageView playButton;
    private ImageView repeatButton;
    private View playListButton;
    private View prevButton;
    private View nextButton;
    /**
     * Switches between 1 and 2 and is stored through AppMode. Value 2 shows the track repeat icon
     * and its hint text; any other value shows the default icon and text.
     */
    private int repeatMode;
    private SeekBar seekBar;
    private TextView curTimeView;
    private TextView totalTimeView;

    /**
     * Hides the system bars in landscape and shows them in portrait. It runs on each resume and
     * after each configuration change, because both can bring the bars back.
     */
    private void updateSystemUi() {
        if (!portrait) {
            ViewUtils.hideSystemUi(getWindow().getDecorView());
        } else {
            ViewUtils.showSystemUi(getWindow().getDecorView());
        }
    }

    /**
     * Only an explicit landscape configuration counts as landscape. Portrait and undefined
     * orientations both set portrait to true.
     */
    private void updatePortrait(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portrait = false;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        } else {
            portrait = true;
        }
    }

    /**
     * The blur runs on the application's shared executor. BlurTask later stores the result in the
     * task fragment and sets it on blurImageView.
     */
    private void blurCover(Bitmap bitmap) {
        new BlurTask().executeOnExecutor(VVPApplication.instance.executor, bitmap);
    }

    /**
     * Only a fresh start (no saved bundle) reads the intent flag, so a recreated activity does not
     * reopen the playlist. togglePlaylist opens the list only once getCurLesson is non-null. If
     * the service has not bound with a lesson within the one second delay, the delayed call has no
     * effect.
     */
    private void openPlaylistIfNeeded(Bundle bundle) {
        if (bundle == null) {
            final boolean openPlaylist = getIntent().getBooleanExtra("KEY_MEDIA_OPEN_PLAYLIST", false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (openPlaylist) {
                        togglePlaylist();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Removal uses the same animated transaction as opening. commitAllowingStateLoss lets the
     * removal go through even after the state has been saved.
     */
    private void removePlaylist(PlaylistFragment playlistFragment) {
        if (playlistFragment != null) {
            beginPlaylistTransaction().remove(playlistFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Resets the video controls, then passes the service's video size. Any zero dimension becomes
     * 1, so the fragment never gets a zero size: a reported 1280x0 becomes 1280x1, and with no
     * current lesson the size is 1x1.
     */
    private void setVideoSize(VideoFragment videoFragment) {
        int height = 1;
        Lesson lesson = getCurLesson();
        resetVideoControls();
        int width;
        if (lesson != null) {
            width = service.videoWidth == 0 ? 1 : service.videoWidth;
            if (service.videoHeight != 0) {
                height = service.videoHeight;
            }
        } else {
            width = 1;
        }
        videoFragment.setVideoSize(width, height);
    }

    /**
     * Shows or hides the video fragment to match the current lesson type and switches the pager
     * between its video and audio layouts. The size is recomputed unless keepSize is true and
     * resize is false. The show transaction is committed only while videoShown is false, and the
     * hide transaction runs on every non-video call.
     */
    private void updateVideoFragment(boolean resize, boolean keepSize) {
        boolean isVideo = isVideoLesson();
        FragmentManager fragmentManager = getFragmentManager();
        if (isVideo) {
            VideoFragment videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("FRAG_MULTIMEDIA_VIDEO");
            if (videoFragment != null) {
                if (!videoShown) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.show(videoFragment).commitAllowingStateLoss();
                    videoShown = true;
                }
                videoFragment.refreshView();
                if (resize || !keepSize) {
                    setVideoSize(videoFragment);
                }
            }
            showVideoViews();
        } else {
            VideoFragment videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("FRAG_MULTIMEDIA_VIDEO");
            if (videoFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.hide(videoFragment).commitAllowingStateLoss();
            }
            videoShown = false;
            showAudioViews();
        }
        // Picks the screen-on mode: 2 for video, 0 for the cover page and 1 for the text page. It
        // is applied only when it changes, because calling setScreenOnMode(1) again would restart
        // the four minute timer.
        int mode;
        if (isVideo) {
            mode = 2;
        } else if (curPage == 0) {
            mode = 0;
        } else {
            mode = 1;
        }
        if (mode != screenOnMode) {
            setScreenOnMode(mode);
        }
    }

    /**
     * Returns null for non-video lessons and when no fragment is tagged. Callers use this to skip
     * video-only updates while an audio lesson plays.
     */
    private VideoFragment getShownVideoFragment() {
        VideoFragment videoFragment = getVideoFragment();
        return videoFragment == null || !isVideoLesson() ? null : videoFragment;
    }

    private void updateRepeatButton() {
        if (repeatMode == 2) {
            repeatButton.setImageResource(R.mipmap.btn_multimedia_repeat_track);
            repeatHintView.setText(R.string.sts_17006);
        } else {
            repeatButton.setImageResource(R.mipmap.btn_multimedia_repeat_def);
            repeatHintView.setText(R.string.sts_17007);
        }
    }

    private void updatePlayButton() {
        if (service != null && service.isPlaying()) {
            playButton.setImageResource(R.mipmap.btn_multimedia_pause);
        } else {
            playButton.setImageResource(R.mipmap.btn_multimedia_play);
        }
    }

    /**
     * Runs only when a video fragment is shown with subtitles visible and the lesson has a nonzero
     * subtitleType. A SubtitleSyncTask searches subtitleList for service.playPosition on the
     * executor and replies through onSubtitleFound.
     */
    private void findCurSubtitle() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null && service != null && videoFragment.subtitleShown) {
            Lesson lesson = getCurLesson();
            if (lesson != null && lesson.subtitleType != 0) {
                new SubtitleSyncTask(subtitleList, service.playPosition, this)
                        .executeOnExecutor(VVPApplication.instance.executor);
            }
        }
    }

    /**
     * Passes resize=true, so after a lesson switch the video size is always read again from the
     * service.
     */
    private void refreshVideoFragment() {
        if (getCurLesson() != null) {
            updateVideoFragment(true, false);
        }
    }

    /**
     * service.lessonNo is 1-based and the playlist index is 0-based, so lesson 4 selects row 3.
     * This needs a bound service. It is reached only from LoadCourseTask, which togglePlaylist
     * starts after checking service.
     */
    private void showPlaylist() {
        PlaylistFragment playlistFragment = PlaylistFragment.newInstance(course, bookData, service.lessonNo - 1);
        playlistFragment.setListener(this);
        beginPlaylistTransaction().add(R.id.frag_container_multimedia_playlist, playlistFragment, "FRAG_MULTIMEDIA_PLAYLIST")
                .commitAllowingStateLoss();
    }

    private FragmentTransaction beginPlaylistTransaction() {
        return FragmentUtil.beginAnimatedTransaction(getFragmentManager());
    }

    private PlaylistFragment getPlaylistFragment() {
        return (PlaylistFragment) getFragmentManager().findFragmentByTag("FRAG_MULTIMEDIA_PLAYLIST");
    }

    /**
     * After recreation the fragment manager brings back the playlist fragment, but its listener
     * must be set again to point at this instance.
     */
    private void attachPlaylistListener() {
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (playlistFragment != null) {
            playlistFragment.setListener(this);
        }
    }

    /**
     * Creates the video fragment once and looks it up by tag afterwards. An existing fragment left
     * over from recreation only needs its listener set again.
     */
    private void initVideoFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        VideoFragment videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("FRAG_MULTIMEDIA_VIDEO");
        if (videoFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            VideoFragment newFragment = VideoFragment.newInstance();
            newFragment.setListener(this);
            // Added hidden without a fade: a fade-out still running would hide the fragment again
            // after a first video lesson has shown it.
            transaction.add(R.id.frag_container_multimedia_video, newFragment, "FRAG_MULTIMEDIA_VIDEO")
                    .hide(newFragment).commitAllowingStateLoss();
        } else {
            videoFragment.setListener(this);
        }
    }

    /**
     * When the back stack is empty, a first back press closes an open playlist. Otherwise exit()
     * shuts down the session, and super.onBackPressed still runs after it. When back stack entries
     * exist, only the base handling runs.
     */
    private void handleBack() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            PlaylistFragment playlistFragment = getPlaylistFragment();
            if (playlistFragment != null) {
                removePlaylist(playlistFragment);
                return;
            }
            exit();
        }
        super.onBackPressed();
    }

    /**
     * Page 0 shows the course title and page 1 the current lesson title. Without a bound service
     * the title is left as it is.
     */
    private void updateTitle() {
        if (curPage == 0) {
            if (service != null && service.course != null) {
                TextUtil.setText(titleView, service.course.title);
            }
        } else if (service != null && service.currentLesson != null) {
            TextUtil.setText(titleView, service.currentLesson.title);
        }
    }

    /**
     * Same lookup as getShownVideoFragment; both return null for non-video lessons.
     */
    private VideoFragment getVideoFragment() {
        return !isVideoLesson() ? null
                : (VideoFragment) getFragmentManager().findFragmentByTag("FRAG_MULTIMEDIA_VIDEO");
    }

    /**
     * Indicator and swiping come back only when the lesson has a text page (textPageEnabled). The
     * pager returns to the remembered curPage.
     */
    private void showAudioViews() {
        if (textPageEnabled) {
            indicator.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(curPage);
            viewPager.scrollable = true;
        }
        if (coverView != null) {
            coverView.onAudioMode();
        }
    }

    /**
     * Video lessons lock the pager on page 0 and hide the indicator, so the text page cannot be
     * swiped to while a video plays.
     */
    private void showVideoViews() {
        indicator.setVisibility(View.INVISIBLE);
        curPage = 0;
        viewPager.setCurrentItem(curPage);
        viewPager.scrollable = false;
        if (coverView != null) {
            coverView.onVideoMode();
        }
    }

    /**
     * Pauses playback only if it is playing, runs prepareForLeave, then asks for purchase of this
     * book within its series.
     */
    private void stopAndRequestPurchase() {
        if (service != null && service.isPlaying()) {
            service.pausePlayback();
        }
        prepareForLeave();
        requestPurchase(bookData, seriesData, false);
    }

    /**
     * Pauses whenever the service is bound, without checking isPlaying first.
     */
    private void stopAndRequestLogin() {
        if (service != null) {
            service.pausePlayback();
        }
        prepareForLeave();
        requestLogin(false);
    }

    /**
     * The second argument is true when the book is not purchased; the result feeds checkTrialLimit
     * and onBookInfoChanged.
     */
    private void updateRestrictType() {
        restrictType = BookModeUtil.getMode(bookData.chargeType, !bookData.isPurchased);
    }

    /**
     * Registers for six lesson download actions, which LessonDownloadReceiver maps to download
     * states. The receiver is unregistered in onDestroy.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new LessonDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("lesson_download_start");
        filter.addAction("lesson_download_stop");
        filter.addAction("lesson_download_update_progress");
        filter.addAction("lesson_download_ok");
        filter.addAction("lesson_download_wait");
        filter.addAction("lesson_download_error");
        BroadcastUtil.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Shows the course description, the current lesson title and the next lesson title, or null
     * when peekNextLesson finds none. It needs a current lesson, a cover view and a bound service.
     */
    public void updateCoverInfo() {
        if (getCurLesson() != null && coverView != null && service != null) {
            Lesson nextLesson = service.peekNextLesson();
            String nextName = nextLesson != null ? nextLesson.title : null;
            coverView.setInfo(service.course.description, service.currentLesson.title, nextName);
        }
    }

    /**
     * Looks up the cover in the memory cache first; on a miss, CoverLoadTask tries the disk cache
     * and then the network. An empty cover path goes straight to the default cover. Both caches
     * use the hash of the full URL as the key.
     */
    public void loadCover() {
        if (course.cover.isEmpty()) {
            showDefaultCover();
        } else {
            String url = Const.url(course.cover);
            String cacheKey = HashUtil.hashKey(url);
            Bitmap bitmap = VVPApplication.instance.mMemoryCache.getBitmapFromCache(cacheKey);
            if (bitmap != null) {
                if (coverView != null) {
                    coverView.setCover(bitmap);
                }
                // The blurred cover is kept in the task fragment, so a recreated activity
                // reuses it instead of blurring again.
                Bitmap blurBitmap = getTaskFragment().getBlurBitmap();
                if (blurBitmap != null) {
                    blurImageView.setImageBitmap(blurBitmap);
                } else {
                    blurCover(bitmap);
                }
            } else {
                new CoverLoadTask(cacheKey, url).executeOnExecutor(VVPApplication.instance.executor);
            }
        }
    }

    /**
     * Used for an empty cover path and for a failed network request. The blur layer gets a plain
     * translucent background instead of a blurred image.
     */
    private void showDefaultCover() {
        if (coverView != null) {
            coverView.setDefaultCover(R.mipmap.bg_course_multimedia);
        }
        blurImageView.setBackgroundColor(getResources().getColor(R.color.trans_white));
    }

    /**
     * Cancels any running animation and the pending hide, so quick repeated toggles restart the
     * slide-in and the full three second hide delay each time.
     */
    private void showRepeatHint() {
        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        handler.removeCallbacks(hideHintRunnable);
        showAnimator.start();
        handler.postDelayed(hideHintRunnable, 3000L);
    }

    /**
     * Type 2 lessons go to the audio text page; any other type goes through the video subtitle
     * path, which only acts when a video fragment is shown.
     */
    private void updateLessonContent() {
        Lesson lesson = getCurLesson();
        if (lesson != null) {
            if (lesson.type == 2) {
                updateAudioPage(lesson);
            } else {
                updateVideoText(lesson);
            }
        }
    }

    /**
     * Needs loaded, non-empty audio text and an enabled text page. AudioFileTask finds the line
     * for playPosition off the main thread and answers through onLyricLineFound.
     */
    private void findCurAudioText() {
        if (service != null && audioInfo != null && textPageEnabled && !audioInfo.empty) {
            new AudioFileTask(audioInfo.lines, service.playPosition, this)
                    .executeOnExecutor(VVPApplication.instance.executor);
        }
    }

    /**
     * Asks the adapter for the item at position 1, the page that shows audio text and receives
     * line updates.
     */
    private PlaylistPage getCoursePageFragment() {
        return (PlaylistPage) pagerAdapter.instantiateItem(viewPager, 1);
    }

    /**
     * Drops the loaded audio text and empties the text page. loadAudioText then sees null and
     * loads the file again.
     */
    private void clearAudioText() {
        audioInfo = null;
        PlaylistPage coursePageFragment = getCoursePageFragment();
        if (coursePageFragment != null) {
            coursePageFragment.clearText();
        }
    }

    /**
     * Full access if the book is purchased. Without purchase, access is limited for chargeType 3,
     * and for chargeType 2 when the member type is 2; every other case gets full access. Limited
     * access caps playable lessons at freeLessonCount. Example: not purchased, chargeType 2,
     * member type 2 and 3 free lessons gives 3 playable lessons.
     */
    private void updateTrialState() {
        if (bookData.isPurchased) {
            mediaState.fullAccess = true;
        } else if (bookData.chargeType == 3) {
            mediaState.fullAccess = false;
        } else if (bookData.chargeType == 2 && VVPApplication.instance.member != null
                && VVPApplication.instance.member.type == 2) {
            mediaState.fullAccess = false;
        } else {
            mediaState.fullAccess = true;
        }
        if (!mediaState.fullAccess) {
            mediaState.playableLessonCount = course.freeLessonCount;
        } else {
            mediaState.playableLessonCount = course.lessonCount;
        }
        // The saved lesson number is forced back to 1 when it lies outside 1..playableLessonCount,
        // e.g. lesson 7 with 3 free lessons while limited becomes lesson 1.
        if (course.currentLessonNo < 1 || course.currentLessonNo > mediaState.playableLessonCount) {
            course.currentLessonNo = 1;
        }
    }

    /**
     * Ends the session in this order: stops this course's downloads, records the viewing
     * statistics, cancels this class's tasks and then the base tasks, drops the book listener,
     * clears the resource cache, stops the service and closes the viewer.
     */
    private void exit() {
        if (course != null) {
            DownloadManager.getInstance().stopCourse(course.id);
            if (course != null && mediaState != null) {
                boolean purchased = bookData.isPurchased;
                StatisticsRecorder.recordCourse(false, course.id, bookData.companyId, course.currentLessonNo,
                        mediaState.openTime, purchased);
            }
        }
        cancelTasks();
        BookResourceManager.getInstance().removeListener(bookData.id);
        BookResourceManager.getInstance().clearCache(getCacheDir().getAbsolutePath());
        stopService(new Intent(this, MultimediaService.class));
        super.cancelTasks();
        closeViewer();
    }

    /**
     * Callbacks are detached first, so a cancelled task cannot call back into this activity. Each
     * task is then cancelled and cleared from both the field and the task fragment.
     */
    protected void cancelTasks() {
        detachTasks();
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        clearDownloadTask();
        if (audioDownloadTask != null) {
            audioDownloadTask.cancel(true);
        }
        clearAudioDownloadTask();
        if (parseTask != null) {
            parseTask.cancel(true);
        }
        clearParseTask();
    }

    /**
     * Clears both the field and the task fragment's copy. The null checks in updateVideoText and
     * loadAudioText then allow a new download.
     */
    private void clearDownloadTask() {
        getTaskFragment().setSubtitleDownloadTask(null);
        downloadTask = null;
    }

    private void clearAudioDownloadTask() {
        getTaskFragment().setAudioTask(null);
        audioDownloadTask = null;
    }

    private void clearParseTask() {
        getTaskFragment().setSubtitleParseTask(null);
        parseTask = null;
    }

    /**
     * Hands course, access state, pause and zoom state to the service. On the first bind (the
     * service is not yet marked detached) it starts the current lesson and marks the service. On
     * later binds playback keeps going, a lesson is started only if none is set, and a video
     * paused by onPause is resumed unless the activity is still paused.
     */
    private void initService() {
        service.setCourseData(course, mediaState);
        service.setPaused(paused);
        service.setZoomIn(zoomIn);
        if (bookData != null) {
            service.setCourseId(course.id);
        }
        service.setPlayerCallback(this);
        if (!service.isDetached()) {
            service.playCurrentLesson(true);
            service.markDetached();
        } else {
            onPlayButtonEnable();
            if (service.currentLesson == null) {
                service.playCurrentLesson(true);
            }
            if (isVideoLesson() && restorePlayVideo && service != null && !paused) {
                service.resumePlayback();
                restorePlayVideo = false;
            }
        }
        updateLessonViews(false);
        loadCover();
        updateCoverInfo();
    }

    /**
     * Landscape path of onConfigurationChanged. It keeps the local flag and the service flag in
     * step, then recomputes the footer height and the video layout.
     */
    private void enterZoom() {
        zoomIn = true;
        if (service != null) {
            service.setZoomIn(true);
        }
        updateFooterHeight();
        refreshVideoZoom();
    }

    private void exitZoom() {
        zoomIn = false;
        if (service != null) {
            service.setZoomIn(false);
        }
        updateFooterHeight();
        refreshVideoZoom();
    }

    /**
     * Hides the video controls before the new layout is applied, so they are not drawn at the old
     * footer size.
     */
    private void refreshVideoZoom() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.setControlsVisible(false);
            videoFragment.updateLayout();
        }
    }

    /**
     * Sensor events are handled even when the configuration does not change. The listener is
     * disabled in onDestroy.
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientation(orientation);
            }
        };
        orientationListener.enable();
    }

    /**
     * While a zoom request is pending, only orientation 2 releases it and locks portrait.
     * Otherwise portrait is set only when rotationEnabled is true.
     */
    private void onPortraitOrientation() {
        if (realZoomClicked) {
            if (realZoomOrientation == 2) {
                realZoomClicked = false;
                ViewUtils.setPortrait(this);
            }
        } else if (!portrait && rotationEnabled) {
            portrait = true;
        }
    }

    /**
     * Mirror of onPortraitOrientation for orientation 1. This branch does not check
     * rotationEnabled.
     */
    private void onLandscapeOrientation() {
        if (realZoomClicked) {
            if (realZoomOrientation == 1) {
                realZoomClicked = false;
                ViewUtils.setLandscape(this);
            }
        } else if (portrait) {
            portrait = false;
        }
    }

    /**
     * Must run after getData, because updateRestrictType reads bookData. It also creates the
     * handler that later helpers post to.
     */
    private void initVar() {
        repeatMode = AppMode.getRepeatMode();
        seekBarMax = getResources().getInteger(R.integer.seek_bar_max);
        handler = new Handler();
        updateFooterHeight();
        hintTranslation = getResources().getDimension(R.dimen.tv_audio_hint_translationY);
        hideHintRunnable = new HideHintRunnable();
        updateRestrictType();
    }

    /**
     * A zoomed (fullscreen) footer uses its own dimension; the value is public so the fragments
     * can lay out against it.
     */
    private void updateFooterHeight() {
        if (zoomIn) {
            footerHeight = getResources().getDimension(R.dimen.rl_multimedia_footer_bar_fullscreen_height);
        } else {
            footerHeight = getResources().getDimension(R.dimen.rl_multimedia_footer_bar_height);
        }
    }

    /**
     * Needs repeatHintView from initView and hintTranslation from initVar, so onCreate calls it
     * after both. Show slides the hint from the offset to 0; hide slides it back.
     */
    private void initAnimators() {
        showAnimator = ObjectAnimator.ofFloat(repeatHintView, "translationY", hintTranslation, 0.0F).setDuration(300L);
        hideAnimator = ObjectAnimator.ofFloat(repeatHintView, "translationY", 0.0F, hintTranslation).setDuration(300L);
    }

    /**
     * Turns the lesson id from the intent into a lesson number, falling back to 1 when it is out
     * of range or locked. Example: lesson 5 with 3 free lessons and no full access becomes lesson
     * 1. An unknown id (-1 from LessonUtil) leaves currentLessonNo unchanged.
     */
    private void initPlayLesson() {
        int lessonId = getIntent().getIntExtra("PLAY_LESSON_ID", -1);
        if (lessonId != -1) {
            int lessonNo = LessonUtil.getLessonNo(course, lessonId);
            if (lessonNo != -1 && mediaState != null) {
                if (!mediaState.fullAccess && lessonNo > course.freeLessonCount || lessonNo < 1 || lessonNo > course.lessons.size()) {
                    course.currentLessonNo = 1;
                } else {
                    course.currentLessonNo = lessonNo;
                }
            }
        }
    }

    /**
     * Takes back the tasks kept in the task fragment across recreation and points their callbacks
     * at this instance. It runs from onRestoreInstanceState.
     */
    private void restoreTasks() {
        VideoDataFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            audioDownloadTask = taskFragment.getAudioTask();
            if (audioDownloadTask != null) {
                audioDownloadTask.setCallback(this);
            }
            parseTask = taskFragment.getSubtitleParseTask();
            if (parseTask != null) {
                parseTask.setListener(this);
            }
            downloadTask = taskFragment.getSubtitleDownloadTask();
            if (downloadTask != null) {
                downloadTask.setListener(this);
            }
        }
    }

    /**
     * Sets each task's callback to null but leaves the tasks running, so they can be reattached
     * after recreation.
     */
    private void detachTasks() {
        if (audioDownloadTask != null) {
            audioDownloadTask.setCallback(null);
        }
        if (downloadTask != null) {
            downloadTask.setListener(null);
        }
        if (parseTask != null) {
            parseTask.setListener(null);
        }
    }

    private void initView() {
        blurImageView = findViewById(R.id.iv_multimedia_blur);
        nextButton = findViewById(R.id.btn_multimedia_next);
        backButton = findViewById(R.id.btn_multimedia_back);
        prevButton = findViewById(R.id.btn_multimedia_prev);
        playListButton = findViewById(R.id.btn_multimedia_play_list);
        repeatButton = findViewById(R.id.btn_multimedia_repeat_mode);
        playButton = findViewById(R.id.btn_multimedia_play);
        seekBar = findViewById(R.id.sb_multimedia);
        curTimeView = findViewById(R.id.tv_multimedia_cur_time);
        totalTimeView = findViewById(R.id.tv_multimedia_total_time);
        titleView = findViewById(R.id.tv_multimedia_title);
        indicator = findViewById(R.id.indicator_multimedia);
        viewPager = findViewById(R.id.vp_multimedia);
        repeatHintView = findViewById(R.id.tv_multimedia_repeat_hint);
    }

    /**
     * Sets the starting time text, the repeat icon from the stored mode, and builds the pager.
     */
    private void initViewState() {
        curTimeView.setText(R.string.sts_20001);
        updateRepeatButton();
        initViewPager();
    }

    /**
     * Falls back to the lesson's stored duration while the service reports 0. This path needs
     * service.currentLesson to be non-null. The position is scaled into the 0..seekBarMax seek bar
     * range.
     */
    private int getCurProgress() {
        int progress;
        if (service != null) {
            int duration = service.duration == 0 ? service.currentLesson.duration : service.duration;
            progress = LessonUtil.convertValue(service.playPosition, duration, seekBarMax);
        } else {
            progress = 0;
        }
        return progress;
    }

    /**
     * The indicator is bound after the adapter is set, so it reads the page count from the
     * adapter.
     */
    private void initViewPager() {
        pagerAdapter = new CoursePagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(curPage);
        indicator.setViewPager(viewPager);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Forwards the play or pause state to the video fragment's own controls.
     */
    private void updateVideoPlayState() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.updatePlayState();
        }
    }

    /**
     * Called before super.onCreate in onCreate, so these fields are set when the base class runs.
     * A saved bundle takes priority; only a fresh start reads the intent and applies the requested
     * lesson.
     */
    @SuppressWarnings("unchecked")
    private void getData(Bundle bundle) {
        if (bundle != null) {
            course = (CourseData) bundle.getSerializable("KEY_COURSE_DATA");
            bookData = (BookData) bundle.getSerializable("KEY_BOOK_DATA");
            seriesData = (SeriesData) bundle.getSerializable("KEY_SERIES_DATA");
            mediaState = (CourseInfo) bundle.getSerializable("KEY_MEDIA_STATE_DATA");
            curPage = bundle.getInt("KEY_CUR_PAGE", 0);
            zoomIn = bundle.getBoolean("KEY_ZOOM_IN", false);
            videoShown = bundle.getBoolean("KEY_VIDEO_IS_SHOW", false);
            restorePlayVideo = bundle.getBoolean("KEY_RESTORE_PLAY_VIDEO", false);
            subtitleList = (ArrayList<Subtitle>) bundle.getSerializable("KEY_SUBTITLE_DATA");
            realZoomClicked = bundle.getBoolean("KEY_REAL_ZOOM_CLICK_FLAG");
            realZoomOrientation = bundle.getInt("KEY_REAL_ZOOM_CLICK_ORI");
        } else {
            course = (CourseData) getIntent().getSerializableExtra("KEY_COURSE_DATA");
            bookData = (BookData) getIntent().getSerializableExtra("KEY_BOOK_DATA");
            seriesData = (SeriesData) getIntent().getSerializableExtra("KEY_SERIES_DATA");
            mediaState = (CourseInfo) getIntent().getSerializableExtra("KEY_MEDIA_STATE_DATA");
            initPlayLesson();
        }
        setBookIds(bookData);
    }

    /**
     * A null book leaves the inherited ids unchanged.
     */
    private void setBookIds(BookData data) {
        if (data != null) {
            currentBookId = data.id;
            currentBookIdentifier = data.identifier;
        }
    }

    private void updateLessonDownloadState(int lessonNo, int state) {
        LessonUtil.updateDownloadState(lessonNo, state, course, getPlaylistFragment());
    }

    /**
     * For the current lesson, when it is type 2, the download percent also goes to the seek bar's
     * secondary progress multiplied by 1000 (40 becomes 40000). The playlist row is updated for
     * every lesson.
     */
    private void updateLessonDownloadProgress(int lessonNo, int progress) {
        if (lessonNo == course.currentLessonNo) {
            Lesson lesson = LessonUtil.getLesson(course, lessonNo - 1);
            if (lesson != null && lesson.type == 2) {
                seekBar.setSecondaryProgress(progress * 1000);
            }
        }
        LessonUtil.updateDownloadProgress(lessonNo, progress, bookData, course, getPlaylistFragment());
    }

    /**
     * Rebuilds the whole screen for the service's current lesson. The order is: orientation, video
     * fragment, playlist selection, times and seek bar, clearing old subtitles and audio text,
     * handing the lesson to the video fragment, then loading the new text. The auto-hide of the
     * video controls starts half a second later.
     */
    private void updateLessonViews(boolean keepSize) {
        updatePlayButton();
        if (getCurLesson() != null && service != null) {
            applyOrientation();
            updateVideoFragment(false, keepSize);
            selectPlaylistLesson(service.currentLesson.lessonNo);
            LessonUtil.setTimeText(totalTimeView, service.currentLesson.duration);
            updateTitle();
            LessonUtil.setTimeText(curTimeView, service.playPosition);
            int progress = getCurProgress();
            seekBar.setProgress(progress);
            updateTimeByProgress(progress);
            VideoFragment videoFragment = getShownVideoFragment();
            clearSubtitles();
            clearAudioText();
            if (videoFragment != null) {
                videoFragment.setLesson(service.currentLesson, service.playPosition, progress);
            }
            updateLessonContent();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startVideoAutoHide();
                }
            }, 500L);
        }
    }

    /**
     * Called when a lesson starts or completes. It zeroes both progress layers and the current
     * time in the footer and in a shown video fragment, and shows the lesson's full duration.
     */
    private void resetProgress(Lesson lesson) {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        curTimeView.setText(R.string.sts_20001);
        LessonUtil.setTimeText(totalTimeView, lesson.duration);
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.setProgress(0);
            videoFragment.setSecondaryProgress(0);
            videoFragment.setCurTime(0);
            videoFragment.setTotalTime(lesson.duration);
        }
    }

    /**
     * Only for a shown video fragment. When a lesson has subtitleType 1 and subtitles are visible,
     * it syncs cached subtitles if there are any. Otherwise it downloads the subtitle file or
     * parses it if it is already on disk. A task already running is not started twice, because the
     * null checks on downloadTask and parseTask block it.
     */
    private void updateVideoText(Lesson lesson) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            if (lesson != null && lesson.subtitleType == 1) {
                videoFragment.showSubtitleButton();
                videoFragment.updateSubtitleView();
                if (videoFragment.subtitleShown) {
                    if (subtitleList != null && !subtitleList.isEmpty()) {
                        findCurSubtitle();
                    } else {
                        try {
                            File file = FileUtil.getSubtitleFile(bookData.id, lesson.subtitlePath);
                            // the text file is downloaded first when it is missing locally
                            if (file != null && !file.exists()) {
                                if (downloadTask == null) {
                                    downloadTask = (SubtitleDownloadTask) new SubtitleDownloadTask(bookData.id, lesson.subtitlePath,
                                            this).executeOnExecutor(VVPApplication.instance.executor);
                                    getTaskFragment().setSubtitleDownloadTask(downloadTask);
                                }
                            } else if (parseTask == null) {
                                parseTask = (SubtitleParseTask) new SubtitleParseTask(bookData.id,
                                        lesson.subtitlePath, this).executeOnExecutor(VVPApplication.instance.executor);
                                getTaskFragment().setSubtitleParseTask(parseTask);
                            }
                        } catch (DataException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                videoFragment.hideSubtitleButton();
                videoFragment.updateSubtitleView();
            }
        }
    }

    /**
     * The text page is enabled only for subtitleType 1, and its text is then loaded. Otherwise the
     * pager is forced to page 0 and locked.
     */
    private void updateAudioPage(Lesson lesson) {
        if (pagerAdapter != null && lesson != null && lesson.subtitleType == 1) {
            indicator.setVisibility(View.VISIBLE);
            viewPager.scrollable = true;
            textPageEnabled = true;
            loadAudioText(lesson);
        } else {
            viewPager.setCurrentItem(0);
            indicator.setVisibility(View.INVISIBLE);
            viewPager.scrollable = false;
            textPageEnabled = false;
        }
    }

    /**
     * Kept disabled from onCreate until onServiceConnected, because these buttons act on the
     * service.
     */
    private void setButtonsClickable(boolean clickable) {
        nextButton.setClickable(clickable);
        prevButton.setClickable(clickable);
        playListButton.setClickable(clickable);
    }

    /**
     * Audio text kept for a different file is dropped. A missing file is downloaded first, and
     * onSubtitleDownloaded then starts AudioDownloadTask. A file already on disk goes straight to
     * AudioDownloadTask. Text that is already loaded only needs the current line found.
     */
    private void loadAudioText(Lesson lesson) {
        if (audioInfo != null && !audioInfo.fileName.equals(lesson.subtitlePath)) {
            audioInfo = null;
        }
        if (audioInfo == null) {
            clearAudioText();
            try {
                File file = FileUtil.getSubtitleFile(bookData.id, lesson.subtitlePath);
                if (file != null && !file.exists()) {
                    if (downloadTask == null) {
                        downloadTask = (SubtitleDownloadTask) new SubtitleDownloadTask(bookData.id, lesson.subtitlePath, this)
                                .executeOnExecutor(VVPApplication.instance.executor);
                        getTaskFragment().setSubtitleDownloadTask(downloadTask);
                    }
                } else if (audioDownloadTask == null) {
                    audioDownloadTask = (AudioDownloadTask) new AudioDownloadTask(bookData.id, lesson.subtitlePath,
                            this).executeOnExecutor(VVPApplication.instance.executor);
                    getTaskFragment().setAudioTask(audioDownloadTask);
                }
            } catch (DataException e) {
                e.printStackTrace();
            }
        } else {
            findCurAudioText();
        }
    }

    // Near 90/270 degrees the device is held sideways, near 0/180 upright; devices whose natural orientation is landscape swap the two.
    private void handleOrientation(int orientation) {
        // -1 means the sensor has no orientation. Angles within 10 degrees of 0 or 180 count as
        // upright and within 10 degrees of 90 or 270 as sideways; anything else changes nothing.
        // On a naturally portrait device, 95 leads to landscape, 185 and 5 to portrait, and 45 to
        // no change.
        if (orientation != -1) {
            if (orientation <= 350 && orientation >= 10 && (orientation <= 170 || orientation >= 190)) {
                if (orientation > 80 && orientation < 100 || orientation > 260 && orientation < 280) {
                    if (naturalLandscape) {
                        onPortraitOrientation();
                    } else {
                        onLandscapeOrientation();
                    }
                }
            } else if (naturalLandscape) {
                onLandscapeOrientation();
            } else {
                onPortraitOrientation();
            }
        }
    }

    /**
     * Mirrors footer progress into a shown video fragment's own seek bar.
     */
    private void setVideoProgress(int progress) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.setProgress(progress);
        }
    }

    private void setVideoSecondaryProgress(int progress) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.setSecondaryProgress(progress);
        }
    }

    /**
     * Converts the 1-based lesson number into the playlist's 0-based row.
     */
    private void selectPlaylistLesson(int lessonNo) {
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (playlistFragment != null) {
            playlistFragment.selectLesson(lessonNo - 1);
        }
    }

    /**
     * Lessons up to freeLessonCount pass. Above it, restrictType 2 stops playback for a purchase
     * request and restrictType 1 for a login request; other values do nothing.
     */
    private void checkTrialLimit(int lessonNo) {
        if (lessonNo > course.freeLessonCount) {
            if (restrictType == 2) {
                stopAndRequestPurchase();
            } else if (restrictType == 1) {
                stopAndRequestLogin();
            }
        }
    }

    /**
     * This and the three handlers below forward download events only for the lesson the service is
     * on, and only when a video fragment is shown.
     */
    private void onLessonDownloadOk(int lessonNo) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null && service != null && lessonNo == service.lessonNo) {
            videoFragment.onDownloadOk();
        }
    }

    private void onLessonDownloadStopped(int lessonNo) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null && service != null && lessonNo == service.lessonNo) {
            videoFragment.onDownloadStopped();
        }
    }

    private void onLessonDownloadStarted(int lessonNo) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null && service != null && lessonNo == service.lessonNo) {
            videoFragment.onDownloadStarted();
        }
    }

    private void onLessonDownloadUpdated(int lessonNo) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null && service != null && lessonNo == service.lessonNo) {
            videoFragment.onDownloadUpdated();
        }
    }

    /**
     * The task is registered with the task manager as well as stored in loadTask.
     */
    @Override
    protected void loadBookData() {
        loadTask = (BookLoadTask) new BookLoadTask(this, bookData.id, bookData.identifier, false)
                .executeOnExecutor(VVPApplication.instance.executor);
        getTaskManager().addTask(loadTask);
    }

    /**
     * Ignored once the text page has been disabled, for example after a switch to a lesson without
     * text.
     */
    @Override
    public void onLyricLineFound(int lineIndex) {
        if (textPageEnabled) {
            PlaylistPage coursePageFragment = getCoursePageFragment();
            if (coursePageFragment != null) {
                coursePageFragment.updateProgress(lineIndex);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * A downloaded file serves both paths: video lessons parse it into subtitles, and other
     * lessons load it as audio text. The result is ignored if the current lesson has changed to a
     * different subtitle file.
     */
    @Override
    public void onSubtitleDownloaded(int fileBookId, String fileName) {
        clearDownloadTask();
        if (service != null) {
            Lesson lesson = getCurLesson();
            if (lesson != null && lesson.subtitleType == 1 && lesson.subtitlePath.equals(fileName)) {
                if (isVideoLesson()) {
                    parseTask = (SubtitleParseTask) new SubtitleParseTask(fileBookId, fileName,
                            this).executeOnExecutor(VVPApplication.instance.executor);
                    getTaskFragment().setSubtitleParseTask(parseTask);
                } else {
                    audioDownloadTask = (AudioDownloadTask) new AudioDownloadTask(fileBookId, fileName, this)
                            .executeOnExecutor(VVPApplication.instance.executor);
                    getTaskFragment().setAudioTask(audioDownloadTask);
                }
            }
        }
    }

    /**
     * Drops results that no longer match the current type 2 lesson, this book or the subtitle
     * file, because the lesson may have changed while the task ran.
     */
    @Override
    public void onAudioTextLoaded(int fileBookId, String fileName, AudioInfo info) {
        clearAudioDownloadTask();
        if (service != null) {
            Lesson lesson = getCurLesson();
            if (lesson != null && lesson.type == 2 && lesson.subtitleType == 1 && fileBookId == bookData.id
                    && lesson.subtitlePath.equals(fileName) && info != null) {
                this.audioInfo = info;
                PlaylistPage coursePageFragment = getCoursePageFragment();
                if (coursePageFragment != null) {
                    coursePageFragment.setAudioInfo(info);
                    coursePageFragment.refresh();
                    findCurAudioText();
                }
            }
        }
    }

    /**
     * Stale or empty results are discarded the same way; a valid list replaces subtitleList and is
     * synced at once.
     */
    @Override
    public void onSubtitleParsed(int fileBookId, String fileName, ArrayList<Subtitle> list) {
        clearParseTask();
        Lesson lesson = getCurLesson();
        if (lesson != null && isVideoLesson() && lesson.subtitleType == 1 && fileBookId == bookData.id
                && lesson.subtitlePath.equals(fileName) && list != null && !list.isEmpty()) {
            subtitleList = list;
            findCurSubtitle();
        }
    }

    /**
     * Takes the refreshed book, then recomputes the access mode and trial state and pushes them
     * into the playlist. For chargeType 3 without purchase, a purchase request comes first.
     * Downloads are initialised only when restrictType is neither 1 nor 2.
     */
    @Override
    public void onBookInfoChanged(BookData data) {
        bookData = data;
        setBookIds(data);
        if (data.chargeType == 3 && !data.isPurchased) {
            stopAndRequestPurchase();
        }
        updateRestrictType();
        updateTrialState();
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (playlistFragment != null) {
            playlistFragment.updateData(data, course);
        }
        onBookRefreshed();
        if (restrictType != 2 && restrictType != 1) {
            DownloadManager.getInstance().initCourse(course.id, course.bookId, mediaState.sourceType);
        }
    }

    public void onLessonInfoLoaded(BookData data, Lesson lesson) {}

    @Override
    public void onBookLoaded(BookData data, Object object, int index, boolean flag, HashMap<Integer, Boolean> map,
            HashMap<String, QuestionItem> questionMap) {}

    public void setCoverView(CoverView view) {
        coverView = view;
    }

    /**
     * A tap on the lesson that is already playing is ignored; a paused lesson, or any other
     * lesson, is switched through the service. The views are refreshed only if switchLesson
     * reports success.
     */
    @Override
    public void onLessonClick(Lesson lesson) {
        if (getCurLesson() != null && service != null && (!service.isPlaying() || service.lessonNo != lesson.lessonNo)
                && service.switchLesson(lesson.lessonNo, false)) {
            refreshVideoFragment();
            updateCoverInfo();
        }
    }

    @Override
    public void onSubtitleFound(Subtitle item) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.setSubtitle(item);
        }
    }

    /**
     * Refreshes the play icons and controls after a player reset. An error shows the alert only
     * while the activity is in the foreground.
     */
    @Override
    public void onReset(boolean isError) {
        updatePlayButton();
        updateVideoPlayState();
        resetVideoControls();
        if (isError && !pausedState) {
            AlertDialogFragment.newInstance("ALERT_VIDEO_ERROR", null, getString(R.string.sts_20002),
                    getString(R.string.sts_14028), null, true, true)
                    .show(getFragmentManager(), "ALERT_VIDEO_ERROR");
        }
    }

    @Override
    public void onNextSeriesRequested() {
        stopAndRequestLogin();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Because && binds tighter than ||, the network type check applies only to the series case. A
     * change to this book always reloads it.
     */
    @Override
    protected void onContentUpdated(int itemId, int itemType) {
        if (itemType == 1 && bookData != null && bookData.id == itemId
                || itemType == 2 && seriesData != null && seriesData.id == itemId && VVPApplication.instance.networkState.type == 4) {
            loadTask = (BookLoadTask) new BookLoadTask(this, bookData.id, bookData.identifier, false)
                    .executeOnExecutor(VVPApplication.instance.executor);
            getTaskManager().addTask(loadTask);
        }
    }

    @Override
    public void onSubtitleDownloadFailed(int fileBookId, String fileName) {
        clearDownloadTask();
    }

    /**
     * Downloads are started only for lessons within playableLessonCount.
     */
    @Override
    public void onLessonDownloadClick(Lesson lesson) {
        if (lesson.lessonNo <= mediaState.playableLessonCount) {
            DownloadManager.getInstance().downloadLesson(course.id, course.bookId, lesson.type, mediaState.sourceType, lesson.lessonNo);
        }
    }

    /**
     * Swiping to the text page starts the four minute keep-on timer, and returning to the cover
     * page lets the screen turn off.
     */
    @Override
    public void onPageSelected(int position) {
        curPage = position;
        updateTitle();
        indicator.invalidate();
        setScreenOnMode(curPage == 0 ? 0 : 1);
    }

    public void onClosePlaylist() {
        hidePlaylist();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.updateVideoSize(width, height);
        }
    }

    @Override
    public void onLessonPauseClick(Lesson lesson) {
        DownloadManager.getInstance().stopLesson(course.id, lesson.lessonNo);
    }

    /**
     * Empties the list in place rather than replacing it, and clears the subtitle line shown in
     * the video fragment.
     */
    public void clearSubtitles() {
        if (subtitleList != null) {
            subtitleList.clear();
        }
        VideoFragment videoFragment = getVideoFragment();
        if (videoFragment != null) {
            videoFragment.setSubtitle(null);
        }
    }

    public void updatePlayPosition(int position) {
        if (service != null) {
            service.seekToPosition(position);
        }
    }

    @Override
    public void onLessonStarted(Lesson lesson) {
        resetProgress(lesson);
        updateCoverInfo();
    }

    /**
     * In mode 1 each touch-down restarts the four minute keep-on timer. The event still goes on to
     * normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && screenOnMode == 1) {
            setScreenOnMode(1);
        }
        return super.dispatchTouchEvent(event);
    }

    // 0: screen may turn off, 1: kept on for a while after the last touch, 2: always kept on
    public void setScreenOnMode(int mode) {
        this.screenOnMode = mode;
        switch (mode) {
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 1:
                {
                    if (keepScreenOnRunnable != null) {
                        handler.removeCallbacks(keepScreenOnRunnable);
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    keepScreenOnRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    };
                    // 240000 ms is four minutes after the last touch or page change.
                    handler.postDelayed(keepScreenOnRunnable, 240000L);
                    break;
                }
            case 2:
                // A pending mode-1 timer would clear the flag while the video plays.
                handler.removeCallbacks(keepScreenOnRunnable);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLessonCompleted(Lesson lesson) {
        resetProgress(lesson);
    }

    /**
     * Video lessons lock to the remembered orientation; other lessons follow the sensor.
     */
    public void applyOrientation() {
        if (isVideoLesson()) {
            if (portrait) {
                ViewUtils.setPortrait(this);
            } else {
                ViewUtils.setLandscape(this);
            }
        } else {
            ViewUtils.setSensorOrientation(this);
        }
    }

    /**
     * Buffering progress fills the secondary layer in the footer and in the video fragment.
     */
    @Override
    public void onBufferProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
        setVideoSecondaryProgress(progress);
    }

    @Override
    public void onLoadingStarted() {
        playButton.setClickable(false);
    }

    /**
     * Skipped while the user drags, so the thumb stays under the finger.
     */
    @Override
    public void onPlayProgress(int progress) {
        if (!seeking) {
            seekBar.setProgress(progress);
            setVideoProgress(progress);
            updateTimeByProgress(progress);
        }
    }

    @Override
    public void onPlayButtonEnable() {
        playButton.setClickable(true);
    }

    @Override
    public void onLessonInvalid(int lessonNo) {
        checkTrialLimit(lessonNo);
    }

    @Override
    public void onPlayStarted() {
        updatePlayButton();
        updateVideoPlayState();
    }

    /**
     * Converts a seek bar value back into a position and writes it straight into
     * service.playPosition without seeking, then updates the time text and the matching text line.
     * It does nothing while the service duration is 0, which avoids converting against a zero
     * range.
     */
    public void updateTimeByProgress(int progress) {
        if (getCurLesson() != null && service != null && service.duration != 0) {
            int position = LessonUtil.convertValue(progress, seekBarMax, service.duration);
            service.playPosition = position;
            LessonUtil.setTimeText(curTimeView, position);
            VideoFragment videoFragment = getShownVideoFragment();
            if (videoFragment != null) {
                videoFragment.setCurTime(position);
            }
            if (service.currentLesson.type == 2) {
                findCurAudioText();
            } else {
                findCurSubtitle();
            }
        }
    }

    @Override
    public void onNextBookRequested() {
        stopAndRequestPurchase();
    }

    @Override
    public void onPaused() {
        updatePlayButton();
        updateVideoPlayState();
    }

    /**
     * Called when the text page is ready, so its state can be set for the lesson that is already
     * playing.
     */
    public void onCoursePageReady() {
        if (getCurLesson() != null && service != null) {
            updateAudioPage(service.currentLesson);
        }
    }

    @Override
    public void onNoPreviousLesson() {
        ToastUtil.show(this, getString(R.string.sts_17009));
    }

    @Override
    public void onNoNextLesson() {
        ToastUtil.show(this, getString(R.string.sts_17004));
    }

    @Override
    public void onPlayerCreated() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.refresh();
        }
    }

    /**
     * Type 3 marks a video lesson; false until the service is bound with a lesson.
     */
    public boolean isVideoLesson() {
        return getCurLesson() != null && service != null && service.currentLesson.type == 3;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_multimedia_back:
                handleBack();
                break;
            case R.id.btn_multimedia_prev:
                playPrev();
                break;
            case R.id.btn_multimedia_play:
                togglePlay();
                break;
            case R.id.btn_multimedia_next:
                playNext();
                break;
            case R.id.btn_multimedia_play_list:
                togglePlaylist();
                break;
            case R.id.btn_multimedia_repeat_mode:
                toggleRepeatMode();
                break;
            default:
                break;
        }
    }

    /**
     * Landscape enters zoom, closes the playlist and locks landscape; portrait leaves zoom. The
     * system bars follow in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updatePortrait(configuration);
        if (portrait) {
            exitZoom();
        } else {
            enterZoom();
            hidePlaylist();
            ViewUtils.setLandscape(this);
        }
        updateSystemUi();
    }

    /**
     * The order matters here: the data is read before super.onCreate; views exist before listeners
     * and animators; buttons stay disabled until the service binds; the video fragment and
     * playlist listener are in place before any service callback.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        getData(bundle);
        super.onCreate(bundle);
        setContentView(R.layout.activity_multimedia);
        updatePortrait(getResources().getConfiguration());
        initOrientationListener();
        registerDownloadReceiver();
        initVar();
        initView();
        initViewState();
        setListeners();
        initAnimators();
        setButtonsClickable(false);
        onLoadingStarted();
        initVideoFragment();
        attachPlaylistListener();
        // Starting the service as well as binding keeps it running after unbindService in
        // onDestroy; exit() stops it explicitly.
        Intent intent = new Intent(this, MultimediaService.class);
        startService(intent);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
        openPlaylistIfNeeded(bundle);
        // The opening is recorded only on a fresh start, not after recreation.
        if (bundle == null) {
            recordOpen(bookData, mediaState.openTime);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the service callback and unbinds first, so no player event reaches the destroyed
        // activity. Then it drops pending handler posts, such as delayed view updates and the
        // screen-on timer, and unregisters the receiver.
        super.onDestroy();
        if (service != null) {
            service.setPlayerCallback(null);
        }
        unbindService(this);
        // Tasks keep running across recreation through the task fragment; their callbacks are
        // detached here and reattached in restoreTasks so they never call the old instance.
        detachTasks();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        handler.removeCallbacksAndMessages(null);
        BroadcastUtil.unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pausedState suppresses the error dialog in onReset while the activity is in
        // the background.
        pausedState = true;
        // Only a playing video is paused; audio keeps playing in the background.
        if (isVideoLesson() && service != null && service.isPlaying()) {
            service.pausePlayback();
            restorePlayVideo = true;
        }
        paused = true;
        if (service != null) {
            service.setPaused(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags update the time preview; progress set by code is ignored here.
        if (fromUser) {
            seekProgress = progress;
            updateTimeByProgress(progress);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Runs after onCreate on recreation, and takes back the tasks kept in the task fragment.
        restoreTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pausedState = false;
        updateSystemUi();
        // Resumes a video that onPause paused. When the service is not yet bound, initService
        // handles it after binding.
        if (isVideoLesson() && restorePlayVideo && service != null) {
            service.resumePlayback();
            restorePlayVideo = false;
        }
        paused = false;
        if (service != null) {
            service.setPaused(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves everything getData reads back, including the subtitles, so a recreated activity
        // skips parsing them again.
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("KEY_COURSE_DATA", course);
        bundle.putSerializable("KEY_BOOK_DATA", bookData);
        bundle.putSerializable("KEY_SERIES_DATA", seriesData);
        bundle.putSerializable("KEY_MEDIA_STATE_DATA", mediaState);
        bundle.putInt("KEY_CUR_PAGE", curPage);
        bundle.putBoolean("KEY_ZOOM_IN", zoomIn);
        bundle.putBoolean("KEY_VIDEO_IS_SHOW", videoShown);
        bundle.putBoolean("KEY_RESTORE_PLAY_VIDEO", restorePlayVideo);
        bundle.putSerializable("KEY_SUBTITLE_DATA", subtitleList);
        bundle.putBoolean("KEY_REAL_ZOOM_CLICK_FLAG", realZoomClicked);
        bundle.putInt("KEY_REAL_ZOOM_CLICK_ORI", realZoomOrientation);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Order: take the service, hand it the state and refresh the views, enable the buttons,
        // then tell the service it is bound.
        service = ((MultimediaService.LocalBinder) binder).getService();
        initService();
        setButtonsClickable(true);
        service.notifyBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Every helper checks for null, so the screen goes quiet until it rebinds.
        service = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same mode choice as updateVideoFragment, applied again each time the activity becomes
        // visible.
        setScreenOnMode(isVideoLesson() ? 2 : curPage == 0 ? 0 : 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        seeking = false;
        // The actual seek happens only here, at the end of a drag, using the last dragged value.
        // It is skipped while the duration is 0.
        if (service != null && service.duration != 0) {
            int position = LessonUtil.convertValue(seekProgress, seekBarMax, service.duration);
            service.seekTo(position);
        }
    }

    @Override
    public void onResumed() {
        // Refreshes the views 100 ms later with keepSize true, so the video size is not reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLessonViews(true);
            }
        }, 100L);
    }

    /**
     * A prepared lesson gets the same delayed refresh as a resumed one.
     */
    @Override
    public void onLessonPrepared() {
        onResumed();
    }

    public void startVideoAutoHide() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.startAutoHide();
        }
    }

    public void resetVideoControls() {
        VideoFragment videoFragment = getShownVideoFragment();
        if (videoFragment != null) {
            videoFragment.resetControls();
        }
    }

    /**
     * Null until the service is bound and has a lesson; most helpers gate on this.
     */
    public Lesson getCurLesson() {
        return service != null && service.currentLesson != null ? service.currentLesson : null;
    }

    public void togglePlay() {
        if (service != null) {
            service.togglePlayPause();
        }
    }

    /**
     * Refreshes only when the service reports a move. When there is no next lesson the service
     * signals that through onNoNextLesson instead.
     */
    public void playNext() {
        if (service != null && service.playNext()) {
            refreshVideoFragment();
            updateCoverInfo();
        }
    }

    public void playPrev() {
        if (service != null && service.playPrevious()) {
            refreshVideoFragment();
            updateCoverInfo();
        }
    }

    /**
     * Switches between modes 1 and 2, stores the choice, and shows the matching icon and hint.
     */
    public void toggleRepeatMode() {
        if (repeatMode == 2) {
            repeatMode = 1;
        } else {
            repeatMode = 2;
        }
        AppMode.setRepeatMode(repeatMode);
        updateRepeatButton();
        showRepeatHint();
    }

    /**
     * An open playlist is closed. Otherwise, with a lesson playing, LoadCourseTask may reload the
     * course and then opens the list. Without a lesson nothing happens.
     */
    public void togglePlaylist() {
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (playlistFragment == null && getCurLesson() != null && service != null) {
            new LoadCourseTask().executeOnExecutor(VVPApplication.instance.executor);
        } else {
            removePlaylist(playlistFragment);
        }
    }

    public void hidePlaylist() {
        PlaylistFragment playlistFragment = getPlaylistFragment();
        if (playlistFragment != null) {
            removePlaylist(playlistFragment);
        }
    }

    @Override
    public void onCoursePageCreated() {
        updateLessonContent();
    }

    /**
     * Before the playlist opens, reloads the course from the database only when this book is the
     * download manager's current record and its status is not 3. It also needs a lesson with
     * download state 3 (the state set on lesson_download_ok) that directly follows a lesson not in
     * that state. Example: states 3,0,3 reload, while 3,3,0 do not.
     */
    private class LoadCourseTask extends AsyncTask<Void, Void, CourseData> {
        @Override
        protected CourseData doInBackground(Void... params) {
            CourseData result = null;
            BookRecord record = DownloadManager.getInstance().getBookRecord();
            DbSession session = DbSessionPool.getInstance().openDatabase();
            try {
                // reload the course when its lesson download states have changed
                if (record != null && record.bookId == bookData.id && bookData.status != 3) {
                    for (int i = 0; i < course.lessons.size() - 1; i++) {
                        if (course.lessons.get(i + 1).downloadStatus == 3
                                && course.lessons.get(i).downloadStatus != 3) {
                            result = PdfQuery.getInstance().queryCourse(session, course.bookId);
                            break;
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The pooled session is closed in finally, so a failed query still releases it.
                DbSessionPool.getInstance().closeDatabase();
            }
            return result;
        }

        /**
         * A reloaded course replaces the field and is pushed to the playlist and the service. The
         * playlist opens whether or not a reload happened.
         */
        @Override
        protected void onPostExecute(CourseData result) {
            if (result != null) {
                course = result;
                PlaylistFragment playlistFragment = getPlaylistFragment();
                if (playlistFragment != null) {
                    playlistFragment.updateData(null, result);
                }
                if (service != null) {
                    service.setCourseData(result, mediaState);
                }
            }
            showPlaylist();
        }
    }

    /**
     * Slides the repeat hint back out; posted three seconds after each showRepeatHint.
     */
    private class HideHintRunnable implements Runnable {
        @Override
        public void run() {
            hideAnimator.start();
        }
    }

    class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // The blur parameters are fixed; the result is cached in the task fragment so
            // recreation can reuse it.
            return BitmapUtil.blur(bitmaps[0], 3, 2);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                getTaskFragment().setBlurBitmap(bitmap);
                blurImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The disk cache is read on the executor. A hit is stored in the memory cache and shown; a
     * miss falls back to a Volley network request.
     */
    class CoverLoadTask extends AsyncTask<String, Void, Bitmap> {
        private final String cacheKey;
        private final String url;

        public CoverLoadTask(String cacheKey, String url) {
            this.cacheKey = cacheKey;
            this.url = url;
        }

        /**
         * A downloaded cover goes into both caches under the same key, is shown, then blurred; a
         * failed request shows the default cover. Width and height 0 ask Volley for the image
         * without resizing.
         */
        private void requestCover(String coverUrl, final String key) {
            ImageRequest request = new ImageRequest(coverUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    VVPApplication.instance.mMemoryCache.addToLruCache(key, bitmap);
                    VVPApplication.instance.diskCache.put(key, bitmap);
                    if (coverView != null) {
                        coverView.setCover(bitmap);
                    }
                    blurCover(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showDefaultCover();
                }
            });
            VVPApplication.instance.requestQueue.add(request);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return VVPApplication.instance.diskCache.get(cacheKey);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                VVPApplication.instance.mMemoryCache.addToLruCache(cacheKey, bitmap);
                if (coverView != null) {
                    coverView.setCover(bitmap);
                }
                blurCover(bitmap);
            } else {
                requestCover(url, cacheKey);
            }
        }
    }

    /**
     * Handles broadcasts for this course only. Each action becomes a code: start 0, stop 1, error
     * 2, progress 3, ok 4, wait 5. That code then becomes a download state for the playlist row:
     * start 1, stop 2, error 5, ok 3, wait 4. Every matching broadcast ends with
     * onLessonDownloadUpdated.
     */
    class LessonDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = -1;
            String action = intent.getAction();
            int courseId = intent.getIntExtra("KEY_PARAM_COURSE_ID", -1);
            int lessonNo = intent.getIntExtra("KEY_PARAM_LESSON_NO", -1);
            if (courseId != -1 && course != null && courseId == course.id
                    && lessonNo != -1) {
                switch (action) {
                    case "lesson_download_stop":
                        code = 1;
                        break;
                    case "lesson_download_wait":
                        code = 5;
                        break;
                    case "lesson_download_error":
                        code = 2;
                        break;
                    case "lesson_download_start":
                        code = 0;
                        break;
                    case "lesson_download_update_progress":
                        code = 3;
                        break;
                    case "lesson_download_ok":
                        code = 4;
                        break;
                    default:
                        break;
                }
                switch (code) {
                    case 0:
                        updateLessonDownloadState(lessonNo, 1);
                        onLessonDownloadStarted(lessonNo);
                        break;
                    case 1:
                        updateLessonDownloadState(lessonNo, 2);
                        onLessonDownloadStopped(lessonNo);
                        break;
                    case 2:
                        updateLessonDownloadState(lessonNo, 5);
                        onLessonDownloadStopped(lessonNo);
                        break;
                    case 3:
                        {
                            int progress = intent.getIntExtra("KEY_PARAM_LESSON_PROGRESS", 0);
                            updateLessonDownloadProgress(lessonNo, progress);
                            break;
                        }
                    case 4:
                        // Success first fills the progress to 100, then marks the state, so the
                        // row never shows it as finished with partial progress.
                        updateLessonDownloadProgress(lessonNo, 100);
                        updateLessonDownloadState(lessonNo, 3);
                        onLessonDownloadOk(lessonNo);
                        break;
                    case 5:
                        updateLessonDownloadState(lessonNo, 4);
                        onLessonDownloadStarted(lessonNo);
                        break;
                    default:
                        break;
                }
                onLessonDownloadUpdated(lessonNo);
            }
        }
    }
}
