/*
 * Full-screen landscape video player that borrows a video view owned by a bound media service,
 * places it in its own layout, and hands it back to the opening viewer with a broadcast of play
 * state, position, link id and toolbar visibility. onCreate binds the service, registers a local
 * receiver and reads intent or saved-state values, but the view is attached and its source set
 * only once the service connects, with subtitle preparation following 500 ms later. Subtitles pass
 * through download, parse and position-sync tasks; the download and parse task references are
 * parked in a data fragment found by tag so they can be reattached after recreation. One Handler
 * drives progress polling and toolbar hiding, and the receiver mirrors download status into the
 * controller fragment.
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
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.dao.LessonDao;
import com.bravano.vvportal.device.ScreenUtils;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.download.SubtitleDownloadTask;
import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.common.BookResourceManager;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.listener.VideoEventListener;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.viewer.fragment.ControllerFragment;
import com.bravano.vvportal.viewer.fragment.VideoDataFragment;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.video.Subtitle;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;
import com.bravano.vvportal.viewer.video.SubtitleSyncTask;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频全屏播放
 */
public class PDFVideoActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SubtitleDownloadTask.Listener,
        VideoEventListener,
        ControllerFragment.ControllerListener,
        SubtitleSyncTask.Listener, SubtitleParseTask.Listener,
        FullScreenVideoView.VideoGestureListener {

    // intent
    // 字幕开启标记
    private int subtitleFlag;
    // 字幕url
    private String subtitleUrl;
    // bookId
    private int bookId;
    // 是否是离线样式的阅读器
    private boolean offlineRead;
    // 媒体id
    private int mediaId;
    /**
     * Running FileStatusTask, cancelled before a new one starts and again in onDestroy.
     */
    private FileStatusTask statusTask;
    // 引用的linkId
    private int linkId;
    // 第一帧海报url
    private String imageUrl;
    // 第一帧海报本地路径
    private String imageLocalPath;
    // 是否是allow zoom类型的视频播放
    private boolean zoomEnabled;
    // 本地视频路径
    private String videoLocalPath;
    // 视频文件ntepath
    private String videoNtePath;

    // views
    // 第一帧海报
    private ImageView firstImageView;
    // 字幕
    private TextView subtitleView;
    // 字幕layout
    private View subtitleLayout;
    // 控制器 use fragment
    private ControllerFragment toolbarFragment;
    // video view
    private FullScreenVideoView videoView;
    // video父容器
    private RelativeLayout videoContainer;

    // user data
    // 阅读器播放的状态标记
    private int playState;
    /**
     * Last seek-bar value reported by onProgressChanged, in seek-bar units; onSeekFinished
     * converts it into a playback position.
     */
    private int progressValue;
    /**
     * Video length read in onPrepared and 0 until then, which is why seek and progress code checks
     * it for zero before converting.
     */
    public int duration;
    // 当前播放的位置
    private int currentPosition;
    // 控制器显示标记
    private boolean toolbarShown;
    // 使用本地视频地址或云播放地址
    private boolean remoteVideo;
    // 标识媒体地址已经设置好
    private boolean dataSourceSet;
    // 暂停前正在播放，重新获得焦点后继续播放
    private boolean restorePlay;
    // 字幕为避开控制器而上移的标记
    private boolean subtitleHidden;
    /**
     * Tracked so onPrepared only seeks and resumes play when the window actually has focus.
     */
    private boolean hasWindowFocus;

    // file status
    private int fileStatus;
    // 字幕文件数据
    private ArrayList<Subtitle> subtitleData;
    // video data fragment
    private VideoDataFragment dataFragment;
    // fragment manager
    private FragmentManager fragmentManager;
    // service connection
    private MediaServiceConnection serviceConnection;
    // local broadcast receiver
    private DownloadReceiver downloadReceiver;
    // service
    private PDFMediaService mediaService;
    // handler
    private Handler handler;

    // runnable
    private ProgressUpdater progressRunnable;
    /**
     * Runs hideToolbar when posted on the handler; scheduleHideToolbar and cancelHideToolbar
     * manage it.
     */
    private HideToolbarRunnable hideToolbarRunnable;

    // async task
    private SubtitleParseTask parseTask;
    /**
     * Both subtitle tasks are stored here and in the data fragment, and the null checks in
     * prepareSubtitle stop a second task starting while one runs.
     */
    private SubtitleDownloadTask downloadTask;

    // cached thread pool
    private ExecutorService executor;

    /**
     * Upper bound of the seek bar from resources; positions move between this range and duration
     * through LessonUtil.convertValue.
     */
    public int seekBarMax;
    /**
     * Height of a controller button in pixels; the subtitle layout is lifted by this amount when
     * it would sit under the controller.
     */
    private float controlSize;

    /**
     * Seeded from the stored preference in readArguments and written back on every toggle.
     */
    public boolean subtitleOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readArguments must run before the fragment setup because it creates fragmentManager and
        // reads zoomEnabled; the service callback arrives later on the main thread, so the handler
        // and fields it uses are ready by then.
        super.onCreate(savedInstanceState);

        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pdf_video);
        // Forces landscape while following the sensor, so the activity may still be recreated
        // between the two landscape orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        bindMediaService();
        registerDownloadReceiver();

        readArguments(savedInstanceState);

        attachDataFragment();
        initToolbarFragment();

        bindViews();
    }

    /**
     * 读取启动参数及保存的状态
     *
     * @param state
     */
    private void readArguments(Bundle state) {
        // Besides reading the launch extras, this creates the helpers every later step relies on:
        // the handler, both runnables and the subtitle sync executor.
        subtitleOn = AppMode.isSubtitleEnabled();

        fragmentManager = getFragmentManager();
        seekBarMax = getResources().getInteger(R.integer.seek_bar_max);
        controlSize = getResources().getDimension(R.dimen.btn_video_ctrl_size);

        handler = new Handler();
        hideToolbarRunnable = new HideToolbarRunnable();
        progressRunnable = new ProgressUpdater();
        // Cached pool used only for SubtitleSyncTask; download and parse tasks run on the
        // application's executor instead.
        executor = Executors.newCachedThreadPool();

        Intent intent = getIntent();
        subtitleFlag = intent.getIntExtra("KEY_HAS_SUBTITLE", 0);
        subtitleUrl = intent.getStringExtra("KEY_SUBTITLE_URL");
        // Ids default to -1 when the extra is missing, and the receiver later compares broadcast
        // ids against these values.
        bookId = intent.getIntExtra("KEY_BOOK_ID", -1);
        offlineRead = intent.getBooleanExtra("KEY_OFFLINE_READ", false);
        mediaId = intent.getIntExtra("KEY_MEDIA_ID", -1);
        linkId = intent.getIntExtra("KEY_LINK_ID", -1);
        imageUrl = intent.getStringExtra("KEY_IMAGE_URL");
        imageLocalPath = intent.getStringExtra("KEY_IMAGE_LOCAL_PATH");
        zoomEnabled = intent.getBooleanExtra("KEY_PDF_VIDEO_ZOOM", false);

        videoLocalPath = intent.getStringExtra("KEY_VIDEO_LOCAL_PATH");
        videoNtePath = intent.getStringExtra("KEY_VIDEO_NTE_PATH");

        // Saved state takes priority over the launch intent and uses its own keys; on a fresh
        // start duration stays 0 and restorePlay false until the video is prepared or paused.
        if (state != null) {
            toolbarShown = state.getBoolean("KEY_TOOLBAR_SHOW", true);
            subtitleData = (ArrayList<Subtitle>) state.getSerializable("KEY_SUBTITLE_DATA");
            // Default 2 is the value pauseVideo sets, so a missing extra starts paused with the
            // play icon.
            playState = state.getInt("KEY_PLAY_STATE", 2);
            currentPosition = state.getInt("KEY_CURRENT_POSITION", 0);
            fileStatus = state.getInt("KEY_FILE_STATUS", 0);
            restorePlay = state.getBoolean("KEY_RESTORE_PLAY_VIDEO", false);
            duration = state.getInt("KEY_DURATION");
            dataSourceSet = state.getBoolean("KEY_IS_SET_DATA_SOURCE");
        } else {
            toolbarShown = true;
            subtitleData = null;
            playState = intent.getIntExtra("KEY_PLAY_STATE", 2);
            currentPosition = intent.getIntExtra("KEY_CURRENT_MEDIA_POSITION", 0);
            fileStatus = intent.getIntExtra("KEY_FILE_STATUS", 0);
            // The viewer may already have given the shared view a source, in which case
            // setVideoSource skips setting it again.
            dataSourceSet = intent.getBooleanExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", false);
        }
    }

    private void bindMediaService() {
        serviceConnection = new MediaServiceConnection();
        Intent intent = new Intent(PDFVideoActivity.this, PDFMediaService.class);
        // BIND_AUTO_CREATE starts the service if needed; MediaServiceConnection continues setup
        // once it is connected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 找到或创建视频数据fragment
     */
    private void attachDataFragment() {
        // Looked up by tag first so a recreated activity reuses the same instance, along with the
        // subtitle task references it holds.
        dataFragment = (VideoDataFragment) fragmentManager.findFragmentByTag("frag_viewer_data_video");

        if (dataFragment == null) {
            dataFragment = new VideoDataFragment();
            fragmentManager.beginTransaction().add(dataFragment, "frag_viewer_data_video").commit();
        }
    }

    /**
     * 找到或创建controller fragment
     */
    private void initToolbarFragment() {
        // Whether found or newly created, the listener is set below so the controller reports its
        // events to this instance.
        toolbarFragment = LessonUtil.findControllerFragment(fragmentManager);

        FragmentTransaction t = FragmentUtil.beginTransaction(fragmentManager);
        if (toolbarFragment == null) {
            toolbarFragment = ControllerFragment.newInstance(true, zoomEnabled);
            LessonUtil.addFragment(t, toolbarFragment);
        }

        toolbarFragment.setListener(this);
    }

    private void bindViews() {
        videoContainer = findViewById(R.id.pdf_video);
        subtitleView = findViewById(R.id.tv_video_subtitle);
        subtitleLayout = findViewById(R.id.rl_video_subtitle);
        firstImageView = findViewById(R.id.iv_video_first_image);
    }

    /**
     * Called from onServiceConnected; it loads the poster, attaches the service's view, sets its
     * source and syncs controls and download status.
     */
    private void initVideoView() {

        // A poster is shown only when a local path is given: the cached file if present, otherwise
        // a network fetch that also saves to that path.
        if (!TextUtils.isEmpty(imageLocalPath)) {
            File f = new File(imageLocalPath);
            if (f.exists()) {
                firstImageView.setImageURI(Uri.fromFile(f));
            } else {
                loadFirstImage();
            }
        }

        // Playback already running or resumed mid-video means the poster would hide a real frame,
        // so it is hidden.
        if (playState == 1 || currentPosition > 0) {
            firstImageView.setVisibility(View.INVISIBLE);
        }

        // Without the service or its view the container stays empty, and play and pause only
        // update state until a view exists.
        if (mediaService == null) {
            return;
        }

        videoView = mediaService.getFullScreenVideoView();
        if (videoView == null) {
            return;
        }

        // Full width and wrapped height, centred, so the video sits vertically centred with space
        // above; onLayoutChanged uses that offset to place subtitles.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        // Index 0 puts the video behind the subtitle and poster views already in the layout.
        videoContainer.addView(videoView, 0);

        videoView.setKeepScreenOn(true);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setGestureListener(this);
        // Every callback set here is cleared in clearVideoListeners before the view is handed
        // back.
        videoView.setVideoSizeChangeListener(this);

        setVideoSource();

        updatePlayIcon();

        // 更新下载状态
        updateFileStatus();

        // 异步刷一次状态
        refreshFileStatus();

        // delay 显示或隐藏字幕
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subtitleOn) {
                    showSubtitle();
                } else {
                    hideSubtitle();
                }
            }
        }, 500);
    }

    private void prepareSubtitle() {
        // The subtitle button only appears when a URL exists and the flag equals exactly 1;
        // otherwise nothing is loaded.
        if (TextUtils.isEmpty(subtitleUrl) || subtitleFlag != 1) {
            toolbarFragment.hideSubtitleButton();
            return;
        }

        // 显示字幕开关按钮
        toolbarFragment.showSubtitleButton();

        // Subtitles are fetched only while enabled; turning them on later calls this method again
        // through onSubtitleToggle.
        if (subtitleOn) {
            // Data restored from saved state skips both file tasks and goes straight to syncing.
            if (subtitleData == null || subtitleData.isEmpty()) {
                try {
                    File f = FileUtil.getSubtitleFile(bookId, subtitleUrl);

                    // If the file is missing it is downloaded first, and onSubtitleDownloaded then
                    // starts the read. If f is null it is treated as present and read straight
                    // away.
                    if (f != null && !f.exists()) {
                        // A download already in flight is left alone; its completion callback will
                        // start parsing.
                        if (downloadTask == null) {
                            // 开始下载字幕文件
                            downloadTask = (SubtitleDownloadTask) new SubtitleDownloadTask(bookId, subtitleUrl, this)
                                    .executeOnExecutor(VVPApplication.instance.executor);
                            getDataFragment().setSubtitleDownloadTask(downloadTask);
                        }
                    } else {
                        // 执行异步读文件任务
                        if (parseTask == null) {
                            // Parsing reads the local file and reports back through
                            // onSubtitleParsed.
                            parseTask = (SubtitleParseTask) new SubtitleParseTask(bookId, subtitleUrl, this)
                                    .executeOnExecutor(VVPApplication.instance.executor);
                            getDataFragment().setSubtitleParseTask(parseTask);
                        }
                    }
                } catch (DataException e) {
                    // A lookup failure is only printed, leaving subtitles empty while the button
                    // stays visible.
                    e.printStackTrace();
                }
            } else {
                // 加载字幕
                loadSubtitles();
            }
        }
    }

    private void setVideoSource() {
        // Setting the source only once per view keeps the repeated calls from pause, play, reset
        // and seek from reloading the video; stopVideo clears the flag to allow a fresh set.
        if (videoView == null || dataSourceSet) {
            return;
        }

        // A local file that exists wins; otherwise the remote path is parsed into a URI for
        // streaming.
        if (!TextUtils.isEmpty(videoLocalPath) && new File(videoLocalPath).exists()) {
            videoView.setVideoPath(videoLocalPath);
            remoteVideo = false;
        } else {
            videoView.setVideoURI(Uri.parse(videoNtePath));
            remoteVideo = true;
        }

        dataSourceSet = true;
    }

    /**
     * Clears the task first so a later prepareSubtitle can start a new one, then parses only if
     * the URL still matches this screen's subtitle.
     */
    @Override
    public void onSubtitleDownloaded(int bookId, String url) {
        // clear
        clearDownloadTask();

        // 判空字幕地址
        if (TextUtils.isEmpty(subtitleUrl) || subtitleFlag != 1 || !subtitleUrl.equals(url)) {
            return;
        }

        // 执行异步读文件任务
        parseTask = (SubtitleParseTask) new SubtitleParseTask(bookId, url, this)
                .executeOnExecutor(VVPApplication.instance.executor);
        getDataFragment().setSubtitleParseTask(parseTask);
    }

    /**
     * Any mismatch in URL or book, or empty data, drops the result and leaves existing
     * subtitleData untouched.
     */
    @Override
    public void onSubtitleParsed(int bookId, String url, ArrayList<Subtitle> data) {
        // clear
        clearParseTask();

        // 判空字幕地址,判断bookId
        if (TextUtils.isEmpty(subtitleUrl) || subtitleFlag != 1 || this.bookId != bookId || !subtitleUrl.equals(url) || data == null || data.isEmpty()) {
            return;
        }

        subtitleData = data;

        loadSubtitles();
    }

    /**
     * 加载字幕并显示
     */
    private void loadSubtitles() {
        // A new sync task starts from currentPosition on every call, including each seek-bar
        // change; the condition here only checks the flag is non-zero.
        if (subtitleOn && !TextUtils.isEmpty(subtitleUrl) && subtitleFlag != 0) {
            // 开始读文件填充字幕内存
            new SubtitleSyncTask(subtitleData, currentPosition, this).executeOnExecutor(executor);
        }
    }

    /**
     * 更新字幕位置
     */
    @Override
    public void onLayoutChanged() {

        // The subtitle layout is translated up by the video's top offset; for a video whose top
        // sits 120 px down, translationY becomes -120.
        float displacement = 0;

        if (videoView != null) {
            displacement = -videoView.getY();
        }

        // With the controller visible the move is immediate and then checked for overlap;
        // otherwise it animates from 0 over 300 ms.
        if (toolbarShown) {
            // 直接移动到视频底部
            subtitleLayout.setTranslationY(displacement);
            // 与控制器重叠判断
            adjustSubtitleLayout(true);
        } else {
            // 移动到底部
            ObjectAnimator.ofFloat(subtitleLayout,
                    "translationY", 0, displacement)
                    .setDuration(300L)
                    .start();
        }
    }

    /**
     * check true lifts the subtitle if the controller would cover it; check false drops it back
     * only if it had been lifted.
     */
    private void adjustSubtitleLayout(boolean check) {
        // 判断下面的控件是否遮挡住了字幕
        int bottom = subtitleLayout.getBottom();
        // Gap between the subtitle's bottom edge and the screen bottom; with a 1080 px screen,
        // bottom 1000 and controlSize 120, the gap is 80 and triggers the lift.
        int offset = ScreenUtils.getScreenHeight() - bottom;

        if (check) {

            // bottom 0 means the layout has not been measured yet and is handled as overlapping.
            if (bottom == 0 || offset < controlSize) {
                // 当前位移
                float currY = subtitleLayout.getTranslationY();
                // 目标位移
                float y = -controlSize;
                ObjectAnimator.ofFloat(subtitleLayout,
                        "translationY", currY, y)
                        .setDuration(300L)
                        .start();
                // Remembered so that hiding the controller knows to animate the subtitle back.
                subtitleHidden = true;
            }

        } else {
            if (subtitleHidden) {

                // 字幕移回原位
                hideSubtitleAnimated();
                subtitleHidden = false;
            }
        }
    }

    /**
     * Runs the parent back handling first, then detaches the video and notifies the viewer.
     */
    private void exitFullscreen() {
        super.onBackPressed();
        closeVideo();
    }

    private void closeVideo() {

        // The view belongs to the media service, so it is detached and its listeners cleared
        // before another screen reuses it.
        videoContainer.removeView(videoView);
        clearVideoListeners();
        // The viewer now has the view: this finishing screen's onPause and onDestroy leave it be.
        videoView = null;

        // The viewer reads these four extras to continue playback in place with the same state,
        // link, position and controller visibility.
        Intent i = new Intent("com.bravano.vvportal.viewer.exist.fullscreen.video");
        // 通知Viewer阅读框状态 暂停还是播放
        i.putExtra("KEY_MEDIA_PLAY_STATE", playState);
        // 通知Viewer阅读器停在用的是第几个LINK
        i.putExtra("KEY_MEDIA_LINK_ID", linkId);
        // 通知Viewer阅读器视频停留在什么位置
        i.putExtra("KEY_MEDIA_PLAY_POSITION", currentPosition);
        // 通知Viewer阅读器控制器是显示着的还是隐藏着的
        i.putExtra("KEY_MEDIA_SHOW_TOOL_BAR", toolbarShown);
        BroadcastUtil.sendBroadcast(i);

        // Listeners are detached before cancelling so a task that finishes anyway cannot call back
        // into this closing screen.
        detachTasks();

        if (downloadTask != null) {
            downloadTask.cancel(true);
            clearDownloadTask();
        }

        if (parseTask != null) {
            parseTask.cancel(true);
            clearParseTask();
        }

        // Drops this book's registration with BookResourceManager on exit.
        BookResourceManager.getInstance().removeListener(this.bookId);
    }

    private void clearVideoListeners() {
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setGestureListener(null);
            videoView.setVideoSizeChangeListener(null);
        }
    }

    /**
     * 暂停
     */
    private void pauseVideo() {
        setVideoSource();
        if (videoView != null) {
            videoView.pause();
        }
        playState = 2;
        cancelProgressUpdate();
    }

    /**
     * 开始播放
     */
    private void playVideo() {
        // Sets the source lazily, hides the poster and starts; the end-of-video check then rewinds
        // to the start.
        setVideoSource();

        // 隐藏第一帧
        firstImageView.setVisibility(View.INVISIBLE);

        if (videoView != null) {
            videoView.start();
        }

        // After completion currentPosition equals duration; before onPrepared both are 0, so this
        // also runs, seeking to 0 and resetting the toolbar progress.
        if (currentPosition == duration) {
            resetVideo();
        }

        playState = 1;
        scheduleProgressUpdate();
    }

    /**
     * 回到视频开头
     */
    private void resetVideo() {
        // Resets both the stored position and the controller's progress so the next play starts at
        // 0.
        setVideoSource();
        currentPosition = 0;
        if (videoView != null) {
            videoView.seekTo(0);
        }
        toolbarFragment.resetProgress();
    }

    /**
     * 刷新按钮状态
     */
    private void updateControls() {
        // Passing false only cancels any pending auto-hide of the controller.
        updatePlayIcon();
        scheduleHideToolbar(false);
    }

    /**
     * 刷新播放按钮图标
     */
    private void updatePlayIcon() {
        if (playState == 1) {
            toolbarFragment.showPauseIcon();
        } else {
            toolbarFragment.showPlayIcon();
        }
    }

    /**
     * 显示字幕
     */
    private void showSubtitle() {
        subtitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏字幕
     */
    private void hideSubtitle() {
        subtitleLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 控制器开关切换
     */
    private boolean toggleToolbar() {
        if (toolbarShown) {
            hideToolbar();
        } else {
            showToolbar();
        }
        return toolbarShown;
    }

    /**
     * 更新最大播放进度显示
     */
    private void updateMaxProgress() {
        // Passes the view's duration straight to the controller as its maximum.
        if (videoView != null) {
            toolbarFragment.setMaxProgress(videoView.getDuration());
        }
    }

    /**
     * 定时刷新进度
     */
    private void scheduleProgressUpdate() {
        // Removing first keeps a single pending update, so repeated calls do not stack several
        // polling loops.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 500);
    }

    /**
     * 取消定时刷新进度
     */
    private void cancelProgressUpdate() {
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * 定时隐藏控制器
     *
     * @param reset true：重新开始计时，false：只取消计时
     */
    private void scheduleHideToolbar(boolean reset) {
        // Any pending hide is always removed; a new 5 s timer starts only when reset is true.
        handler.removeCallbacks(hideToolbarRunnable);
        if (reset) {
            handler.postDelayed(hideToolbarRunnable, 5000);
        }
    }

    /**
     * 取消定时隐藏控制器
     */
    private void cancelHideToolbar() {
        handler.removeCallbacks(hideToolbarRunnable);
    }

    /**
     * 清除读取字幕文件的异步类
     */
    private void clearParseTask() {
        // Clears both references so the data fragment does not hand a finished task back after
        // recreation.
        getDataFragment().setSubtitleParseTask(null);
        parseTask = null;
    }

    /**
     * 清除下载字幕文件的异步类
     */
    private void clearDownloadTask() {
        getDataFragment().setSubtitleDownloadTask(null);
        downloadTask = null;
    }

    /**
     * 刷新当前拖动进度
     */
    @Override
    public void onProgressChanged(int progress) {
        this.progressValue = progress;
    }

    @Override
    public void onBackRequested() {
        handleBack();
    }

    /**
     * playState 1 means playing, so the click pauses; any other value starts play.
     */
    @Override
    public void onPlayPauseClicked() {
        if (playState == 1) {
            pauseVideo();
        } else {
            playVideo();
        }
        updateControls();
    }

    /**
     * Turning subtitles on also calls prepareSubtitle, which downloads or parses the file if
     * nothing is loaded yet; the choice is stored through AppMode for later launches.
     */
    @Override
    public void onSubtitleToggle() {
        if (subtitleOn) {
            subtitleOn = false;
            toolbarFragment.showSubtitleOff();
            hideSubtitle();
        } else {
            subtitleOn = true;
            toolbarFragment.showSubtitleOn();
            showSubtitle();
            prepareSubtitle();
        }

        AppMode.setSubtitleEnabled(subtitleOn);

        updateControls();
    }

    @Override
    public void onFullscreenClosed() {
    }

    @Override
    public void onSeekFinished() {
        // Converts the dragged value into a position only once duration is known; with duration 0
        // the seek is skipped and only the play restart below can run.
        scheduleHideToolbar(false);

        // 计算播放位置
        if (videoView != null && duration != 0) {
            currentPosition = LessonUtil.convertValue(progressValue, seekBarMax, duration);

            // setVideoSource
            setVideoSource();

            // 设置视频进度
            videoView.seekTo(currentPosition);
        }

        // Restarts play and progress polling when the seek happened during playback; a paused
        // video stays paused at the new spot.
        if (playState == 1) {
            playVideo();
        }
    }

    @Override
    public void onSeekBarChanged(int progress, boolean fromUser) {
        // 计算实际当前位置
        currentPosition = LessonUtil.convertValue(progress, seekBarMax, duration);

        loadSubtitles();
    }

    @Override
    public void onCloseClicked() {
        exitFullscreen();
    }

    @Override
    public void onInteractionStart() {
        cancelHideToolbar();
    }

    @Override
    public void onDownloadClicked() {
        // Status 1 is set when a download starts, so a click while downloading cancels and marks
        // 2; any other status starts a download and shows the downloading state.
        if (fileStatus == 1) {
            fileStatus = 2;
            DownloadManager.getInstance().cancelDownload(bookId, mediaId);
        } else {
            fileStatus = 1;
            DownloadManager.getInstance().startDownload(bookId, offlineRead, mediaId);
            showDownloadState();
        }

        // 更新UI
        updateFileStatus();
    }

    @Override
    public void onSubtitleFound(Subtitle item) {
        showSubtitleText(item);
    }

    @Override
    public void onSubtitleDownloadFailed(int bookId, String url) {
        clearDownloadTask();
    }

    @Override
    public void onVolumeChanged() {

    }

    @Override
    public void onBrightnessChanged() {

    }

    /**
     * Toggles the controller and cancels the pending auto-hide.
     */
    @Override
    public void onToolbarTapped() {
        toggleToolbar();
        scheduleHideToolbar(false);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pausing first stops progress polling, then the rewind leaves the video ready to replay
        // from 0.
        pauseVideo();
        updatePlayIcon();
        // 播放重置
        resetVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The view's position is kept only if non-zero, so a view reporting 0 does not overwrite
        // the last known position.
        int p = 0;
        if (videoView != null) {
            p = videoView.getCurrentPosition();
        }
        if (p != 0) {
            currentPosition = p;
        }

        // Remembers that playback was running so onWindowFocusChanged can resume it after focus
        // returns.
        if (playState == 1) {
            restorePlay = true;
            pauseVideo();
            updatePlayIcon();
        }

        cancelProgressUpdate();

        if (videoView != null) {
            // Suspends the view, and onResume calls resume on it.
            videoView.suspend();
        }
    }

    /**
     * Tasks that outlived the old instance are fetched from the data fragment and pointed back at
     * this activity, since detachTasks cleared their listeners on destroy.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        parseTask = getDataFragment().getSubtitleParseTask();
        if (parseTask != null) {
            parseTask.setListener(this);
        }

        downloadTask = getDataFragment().getSubtitleDownloadTask();
        if (downloadTask != null) {
            downloadTask.setListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the hidden system UI on every resume, as it can reappear while the activity
        // is in the background.
        ViewUtils.hideSystemUi(getWindow().getDecorView());

        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys here differ from the intent keys, and readArguments reads them only when a saved
        // bundle exists.
        outState.putBoolean("KEY_TOOLBAR_SHOW", toolbarShown);
        outState.putInt("KEY_CURRENT_POSITION", currentPosition);
        outState.putInt("KEY_FILE_STATUS", fileStatus);
        outState.putInt("KEY_PLAY_STATE", playState);
        outState.putSerializable("KEY_SUBTITLE_DATA", subtitleData);
        outState.putBoolean("KEY_RESTORE_PLAY_VIDEO", restorePlay);
        outState.putInt("KEY_DURATION", duration);
        outState.putBoolean("KEY_IS_SET_DATA_SOURCE", dataSourceSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding, unregistering and clearing all handler callbacks also drops the delayed
        // subtitle runnables and any polling still queued.
        unbindMediaService();
        // 分离异步类
        detachTasks();

        BroadcastUtil.unregisterReceiver(downloadReceiver);
        handler.removeCallbacksAndMessages(null);

        cancelStatusTask();

        // On a normal exit closeVideo has already detached and nulled the view, so this only
        // handles destruction without it.
        if (videoView != null && videoView.getParent() != null) {
            videoContainer.removeView(videoView);
        }
        videoView = null;
    }

    private void unbindMediaService() {
        unbindService(serviceConnection);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system UI is hidden again each time focus returns.
        if (hasFocus) {
            ViewUtils.hideSystemUi(getWindow().getDecorView());
        }

        hasWindowFocus = hasFocus;

        // Playback marked as running restarts the view whenever focus returns.
        if (playState == 1 && hasWindowFocus) {
            firstImageView.setVisibility(View.INVISIBLE);
            if (videoView != null) {
                videoView.start();
            }
        }

        // The pause from onPause is undone once: play resumes, the saved position is sought, and
        // polling restarts.
        if (restorePlay && hasWindowFocus) {
            restorePlay = false;
            playVideo();
            updatePlayIcon();
            if (videoView != null && currentPosition != 0) {
                videoView.seekTo(currentPosition);
            }
            scheduleProgressUpdate();
        }
    }

    /**
     * duration becomes known here, so the controller's progress is set from the stored position
     * and the video resumes mid-way if it was playing with focus.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView != null) {
            duration = videoView.getDuration();
        }
        int progress = LessonUtil.convertValue(currentPosition, duration, seekBarMax);
        toolbarFragment.setProgress(progress);

        if (currentPosition != 0 && hasWindowFocus && playState == 1) {
            if (videoView != null) {
                videoView.seekTo(currentPosition);
            }
            playVideo();
        }

        updateControls();
        updateMaxProgress();
        scheduleProgressUpdate();
    }

    private void hideToolbar() {
        if (toolbarFragment != null) {
            toolbarShown = false;
            // commitAllowingStateLoss lets this run from the handler even after the state has been
            // saved, where a plain commit would throw.
            FragmentUtil.beginTransaction(fragmentManager).hide(toolbarFragment).commitAllowingStateLoss();
            adjustSubtitleLayout(false);
        }
    }

    private void showToolbar() {
        if (toolbarFragment != null) {
            toolbarShown = true;
            FragmentUtil.beginTransaction(fragmentManager).show(toolbarFragment).commitAllowingStateLoss();
            adjustSubtitleLayout(true);
        }
    }

    private void handleBack() {
        // Back closes the player only when no fragment is on the back stack; otherwise it pops
        // that entry.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tasks keep running with no listener, so their results are lost unless onRestoreInstanceState
     * reattaches them.
     */
    private void detachTasks() {
        if (parseTask != null) {
            parseTask.setListener(null);
        }

        if (downloadTask != null) {
            downloadTask.setListener(null);
        }
    }

    private void showDownloadState() {
        if (toolbarFragment != null) {
            toolbarFragment.showDownloading();
        }
    }

    private void updateFileStatus() {
        if (toolbarFragment != null) {
            toolbarFragment.setFileStatus(fileStatus);
        }
    }

    /**
     * 更新显示下载百分比
     */
    private void updateDownloadPercent(float percent) {
        // Values above 100 are clamped and the rest truncated: 42.9 shows as 42%, 101.7 as 100%.
        if (toolbarFragment != null) {

            if (percent > 100) {
                percent = 100;
            }

            toolbarFragment.setDownloadPercent(String.format("%d%%", (int) percent));
        }
    }

    /**
     * 异步更新文件下载状态
     */
    private class FileStatusTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reads the stored status on a background thread and writes the field directly; on an
         * exception it is logged and fileStatus keeps its old value.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            DbConnection dbCon = DbConnectionPool.getInstance().openDatabase();

            try {
                fileStatus = LessonDao.getInstance().queryFileStatus(dbCon, bookId, mediaId);
            } catch (Exception e) {
                LogTool.error(e);
            } finally {
                // The pool connection is closed in finally so a failed query still releases it.
                DbConnectionPool.getInstance().closeDatabase();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skips the UI update if the activity was destroyed while the query ran.
            if (!isDestroyed()) {
                updateFileStatus();
            }
        }
    }

    /**
     * cancel(true) may interrupt the query; the reference is dropped either way.
     */
    private void cancelStatusTask() {
        if (statusTask != null) {
            statusTask.cancel(true);
            statusTask = null;
        }
    }

    /**
     * 异步刷新文件状态
     */
    private void refreshFileStatus() {
        cancelStatusTask();
        statusTask = new FileStatusTask();
        statusTask.executeOnExecutor(VVPApplication.instance.executor);
    }

    /**
     * 获取视频第一帧海报
     */
    private void loadFirstImage() {
        // Width and height 0 ask Volley to decode the image without downscaling; errors are
        // ignored and the poster stays empty.
        ImageRequest imageRequest = new ImageRequest(imageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // The fetched poster is cached to the local path so the next launch can
                        // load it from disk.
                        saveCoverBitmap(imageLocalPath, response);
                        firstImageView.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        VVPApplication.instance.requestQueue.add(imageRequest);
    }

    /**
     * Runs on the app executor, overwrites any existing file as JPEG at quality 80, and skips
     * writing when external storage is unavailable or the bitmap is null.
     */
    private void saveCoverBitmap(String imageLocalPath, final Bitmap bitmap) {
        if (!TextUtils.isEmpty(imageLocalPath)) {
            VVPApplication.instance.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null && FileUtil.isExternalStorageAvailable()) {
                        File file = new File(imageLocalPath);

                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file.getAbsolutePath());
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.flush();
                        } catch (IOException e) {
                            LogTool.error(e);
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                LogTool.error(e);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 全屏视频文件状态改变特定广播
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Both ids default to -1, and the download branches match them against this screen's
            // book and media.
            int downloadBookId = intent.getIntExtra("KEY_BOOK_ID", -1);
            int downloadMediaId = intent.getIntExtra("KEY_MEDIA_ID", -1);

            // 下载进度
            if ("lesson_download_update_progress".equals(action)) {

                if (downloadBookId == bookId && downloadMediaId == mediaId) {
                    float percent = intent.getFloatExtra("KEY_SINGLE_VIDEO_PROGRESS", 0);
                    updateDownloadPercent(percent);
                }

            } else if ("download_stop".equals(action)) {

                int downloadId = intent.getIntExtra("key_download_id", -1);

                // 整本下载暂停时更新为暂停状态
                if (downloadId == bookId && fileStatus != 3) {
                    fileStatus = 2;
                    updateFileStatus();
                }

            } else if ("pdf_fullscreen_video_pause".equals(action)) {

                // Pause and stop requests are matched by link id, so only the player for that link
                // reacts.
                if (linkId == intent.getIntExtra("KEY_LINK_ID", -1)) {
                    pauseVideo();
                    updatePlayIcon();
                }

            } else if ("pdf_fullscreen_video_stop".equals(action)) {

                if (linkId == intent.getIntExtra("KEY_LINK_ID", -1)) {
                    stopVideo();
                }

            } else if (downloadBookId == bookId && downloadMediaId == mediaId) {
                int mode = -1;

                // 转换成控制模式
                switch (action) {
                    case "lesson_download_wait":
                        mode = 0;
                        break;
                    case "lesson_download_start":
                        mode = 1;
                        break;
                    case "lesson_download_stop":
                        mode = 2;
                        break;
                    case "lesson_download_error":
                        mode = 3;
                        break;
                    case "lesson_download_ok":
                        mode = 4;
                        break;
                }

                // 更新页面状态
                switch (mode) {
                    case 0:
                        fileStatus = 4;
                        break;
                    case 1:
                        fileStatus = 1;
                        break;
                    case 2:
                        fileStatus = 2;
                        break;
                    case 4:
                        fileStatus = 3;
                        updateDownloadPercent(100);
                        break;
                    case 3:
                        fileStatus = 5;
                        break;
                    default:
                        fileStatus = 0;
                        break;
                }

                updateFileStatus();
            }
        }
    }

    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("lesson_download_wait");
        filter.addAction("lesson_download_start");
        filter.addAction("lesson_download_stop");
        filter.addAction("lesson_download_update_progress");
        filter.addAction("download_stop");
        filter.addAction("lesson_download_error");
        filter.addAction("lesson_download_ok");
        filter.addAction("pdf_fullscreen_video_pause");
        filter.addAction("pdf_fullscreen_video_stop");
        // The actions registered here are the ones the branches in onReceive check.
        BroadcastUtil.registerReceiver(downloadReceiver, filter);
    }

    /**
     * After stopPlayback the flag is cleared so the next play or pause sets the source again
     * through setVideoSource.
     */
    private void stopVideo() {
        pauseVideo();
        updatePlayIcon();
        if (videoView != null) {
            videoView.stopPlayback();
            dataSourceSet = false;
        }
    }

    public VideoDataFragment getDataFragment() {
        return dataFragment;
    }

    /**
     * 服务连接
     */
    class MediaServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's own binder type, and setup continues only now.
            PDFMediaService.MediaBinder binder = (PDFMediaService.MediaBinder) service;
            mediaService = binder.getService();

            initVideoView();

            // 准备字幕
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareSubtitle();
                }
            }, 500);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the service reference is dropped; a view already attached stays in the
            // container.
            mediaService = null;
        }
    }

    /**
     * 定时刷新缓冲及播放进度
     */
    class ProgressUpdater implements Runnable {

        /**
         * Every 500 ms it updates buffer and play progress, using the stored position whenever the
         * view reports 0.
         */
        @Override
        public void run() {
            int bufferProgress = 0;
            if (videoView != null) {
                // 更新进度条上的缓冲
                bufferProgress = (videoView.getBufferPercentage()) * 1000;
                toolbarFragment.setSecondaryProgress(bufferProgress);
            }

            int p = 0;
            if (videoView != null) {
                p = videoView.getCurrentPosition();
            }
            if (p == 0) {
                p = currentPosition;
            }
            int progress = 0;
            if (duration != 0) {
                progress = LessonUtil.convertValue(p, duration, seekBarMax);
            }
            toolbarFragment.setProgress(progress);

            // 缓冲或播放未到末尾时继续刷新
            if (bufferProgress < seekBarMax || progress < seekBarMax) {
                handler.postDelayed(this, 500);
            }
        }
    }

    /**
     * 隐藏Toolbar任务
     */
    class HideToolbarRunnable implements Runnable {
        /**
         * Posted by scheduleHideToolbar when reset is true.
         */
        @Override
        public void run() {
            hideToolbar();
        }
    }

    /**
     * 动画将字幕移回视频底部
     */
    private void hideSubtitleAnimated() {
        // Animates back to minus the video's top offset, the same resting spot onLayoutChanged
        // uses.
        float displacement = 0;

        if (videoView != null) {
            displacement = videoView.getY();
        }

        ObjectAnimator.ofFloat(subtitleLayout,
                "translationY", subtitleLayout.getTranslationY(), -displacement)
                .setDuration(300L)
                .start();
    }

    /**
     * 显示文字
     */
    private void showSubtitleText(Subtitle subtitleItem) {
        // A null item clears the text, so gaps between subtitle lines show nothing.
        if (subtitleItem != null) {
            subtitleView.setText(subtitleItem.text);
        } else {
            subtitleView.setText("");
        }
    }
}
