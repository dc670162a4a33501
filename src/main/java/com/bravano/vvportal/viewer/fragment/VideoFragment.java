/*
 * Plays a course lesson's video on a SurfaceView and routes its controls through the
 * VideoListener, which must be set before any control is used or setLesson runs. The player lives
 * in the hosting MultimediaActivity's service: the surface is handed to it once created and taken
 * back before it is destroyed. The surface is sized to keep the video's aspect whenever the view's
 * size or the video size changes. A tap toggles the controls and restarts a five-second hide
 * timer, which a drag on the seek bar holds off. The screen pushes times, progress, subtitles and
 * download state in through the public setters.
 */
package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.listener.ViewerDataListener;
import com.bravano.vvportal.multimedia.course.Lesson;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.viewer.activity.MultimediaActivity;
import com.bravano.vvportal.viewer.video.Subtitle;

/**
 * A video lesson of the multimedia course over its player's pages: the video that the course
 * lesson player plays, drawn fitted into the fragment (above the player's footer unless zoomed),
 * its subtitle, and its controls (play or pause, the seek bar with the times, subtitles on or off,
 * the lesson's download, zoom), which hide a while after a tap and come back with the next.
 */
public class VideoFragment extends Fragment implements SurfaceHolder.Callback {
    /** What the controls ask of the screen. */
    public interface VideoListener extends ViewerDataListener {
        Lesson getCurLesson();

        void togglePlay();

        /** The bar was moved to the progress: the times and the subtitle follow it. */
        void updateTimeByProgress(int progress);

        /** The bar was let go at the position in milliseconds. */
        void updatePlayPosition(int position);
    }

    /**
     * Starts from the saved setting; the subtitle button flips it and writes it back to AppMode.
     */
    public boolean subtitleShown = AppMode.isSubtitleEnabled();
    private VideoListener listener;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending hide before a new one
     * is posted.
     */
    private final Runnable hideControls = () -> setControlsVisible(false);
    private View videoArea;
    private SurfaceView surfaceView;
    private SurfaceHolder surface;
    private View controls;
    private Button playButton, subtitleButton, downloadButton;
    private SeekBar seekBar;
    private TextView curTimeText, totalTimeText, subtitleText;
    /**
     * The video size starts at 1 by 1 so updateLayout never divides by zero before setVideoSize
     * runs; duration is in milliseconds and seekProgress is the bar value the user last dragged
     * to.
     */
    private int videoWidth = 1, videoHeight = 1, duration, seekProgress;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    private MultimediaActivity screen() {
        // Null once the fragment is detached; only refreshView checks for that.
        return (MultimediaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_multimedia_video, container, false);
        videoArea = view.findViewById(R.id.fl_multimedia_video_area);
        surfaceView = view.findViewById(R.id.sv_multimedia_video);
        controls = view.findViewById(R.id.ll_multimedia_video_controls);
        playButton = view.findViewById(R.id.btn_multimedia_video_play);
        subtitleButton = view.findViewById(R.id.btn_multimedia_video_subtitle);
        downloadButton = view.findViewById(R.id.btn_multimedia_video_download);
        seekBar = view.findViewById(R.id.sb_multimedia_video);
        curTimeText = view.findViewById(R.id.tv_multimedia_video_cur_time);
        totalTimeText = view.findViewById(R.id.tv_multimedia_video_total_time);
        subtitleText = view.findViewById(R.id.tv_multimedia_video_subtitle);
        // The fragment receives the surface's lifecycle, so the player gets a display only while
        // the surface exists.
        surfaceView.getHolder().addCallback(this);
        videoArea.setOnClickListener(v -> {
            setControlsVisible(controls.getVisibility() != View.VISIBLE);
            // The timer restarts on every tap, even one that hides the controls; the later hide
            // then changes nothing.
            startAutoHide();
        });
        playButton.setOnClickListener(v -> listener.togglePlay());
        subtitleButton.setOnClickListener(v -> {
            subtitleShown = !subtitleShown;
            AppMode.setSubtitleEnabled(subtitleShown);
            updateSubtitleView();
        });
        downloadButton.setOnClickListener(v -> {
            Lesson lesson = listener.getCurLesson();
            // Statuses 1 and 4 send a pause request; every other status sends a download request.
            if (lesson.downloadStatus == 1 || lesson.downloadStatus == 4) {
                listener.onLessonPauseClick(lesson);
            } else {
                listener.onLessonDownloadClick(lesson);
            }
        });
        view.findViewById(R.id.btn_multimedia_video_zoom).setOnClickListener(v -> {
            // The screen turns, and zooms, once the device is held the way asked (1 sideways, 2 upright).
            MultimediaActivity screen = screen();
            screen.realZoomClicked = true;
            screen.realZoomOrientation = screen.portrait ? 1 : 2;
            if (screen.portrait) {
                ViewUtils.setLandscape(screen);
            } else {
                ViewUtils.setPortrait(screen);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags count, so setProgress calls made during playback neither move the
                // times nor overwrite seekProgress.
                if (fromUser) {
                    seekProgress = progress;
                    listener.updateTimeByProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Cancelling the pending hide keeps the controls up for the whole drag;
                // onStopTrackingTouch starts the timer again.
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Uses the value onProgressChanged last stored; the bar's progress is turned into
                // milliseconds against the lesson duration set by setTotalTime.
                listener.updatePlayPosition(LessonUtil.convertValue(seekProgress, bar.getMax(), duration));
                startAutoHide();
            }
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Refits the video only when the width or height really changed, not on every layout
            // pass.
            if (r - l != or - ol || b - t != ob - ot) {
                updateLayout();
            }
        });
        // Button text and subtitle visibility take the saved setting as soon as the view exists.
        updateSubtitleView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops a pending hide from running after the controls are gone.
        handler.removeCallbacks(hideControls);
        super.onDestroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        refreshView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached before the surface goes away, and the surface is cleared so
        // refreshView will not hand the dead one back.
        MediaPlayer player = screen().service == null ? null : screen().service.getPlayer();
        if (player != null) {
            player.setDisplay(null);
        }
        surface = null;
    }

    /** Draws the player's video on this fragment's surface, once both are there. */
    public void refreshView() {
        // Either side may still be missing; the display is set on whichever call finds both,
        // surfaceCreated or a refresh from the screen.
        MediaPlayer player = screen() == null || screen().service == null ? null : screen().service.getPlayer();
        if (player != null && surface != null) {
            player.setDisplay(surface);
        }
        updatePlayState();
    }

    /** The player was made anew: its video goes to the surface again. */
    public void refresh() {
        refreshView();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateLayout();
    }

    public void updateVideoSize(int width, int height) {
        setVideoSize(width, height);
    }

    /** Fits the video into the fragment, above the player's footer unless the screen is zoomed. */
    public void updateLayout() {
        View view = getView();
        // A width of 0 means the view is not laid out yet; the layout-change listener calls again
        // once it has a size.
        if (view == null || view.getWidth() == 0) {
            return;
        }
        MultimediaActivity screen = screen();
        int width = view.getWidth(), height = view.getHeight() - (screen.zoomIn ? 0 : (int) screen.footerHeight);
        FrameLayout.LayoutParams area = (FrameLayout.LayoutParams) videoArea.getLayoutParams();
        // The area's bottom margin equals the footer height, or 0 when zoomed, so the video area
        // ends above the footer.
        area.bottomMargin = view.getHeight() - height;
        videoArea.setLayoutParams(area);
        // Fit scale, e.g. a 1080x1920 view with a 200 px footer leaves 1080x1720; a 1920x1080
        // video gets min(0.5625, about 1.59) = 0.5625, so 1080x607 at top margin (1720 - 607) / 2
        // = 556 and left margin 0.
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // At least one pixel each way, so the surface is never sized to zero.
        params.width = Math.max(1, (int) (videoWidth * scale));
        params.height = Math.max(1, (int) (videoHeight * scale));
        params.topMargin = (height - params.height) / 2;
        params.leftMargin = (width - params.width) / 2;
        surfaceView.setLayoutParams(params);
    }

    public void setControlsVisible(boolean visible) {
        if (controls != null) {
            // GONE rather than INVISIBLE, so hidden controls take no room and receive no taps.
            controls.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The controls hide five seconds from now. */
    public void startAutoHide() {
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, 5000);
    }

    /** The controls show, and stay until the next startAutoHide. */
    public void resetControls() {
        handler.removeCallbacks(hideControls);
        setControlsVisible(true);
    }

    public void updatePlayState() {
        if (playButton != null) {
            // With no service yet, the button shows play.
            boolean playing = screen().service != null && screen().service.isPlaying();
            playButton.setText(playing ? R.string.viewer_media_pause : R.string.viewer_media_play);
        }
    }

    /** The lesson shows from the position (ms) at the progress of the bar. */
    public void setLesson(Lesson lesson, int position, int progress) {
        // Total time goes first so duration is set before any seek is converted against it.
        setTotalTime(lesson.duration);
        setCurTime(position);
        setProgress(progress);
        onDownloadUpdated();
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    public void setCurTime(int position) {
        LessonUtil.setTimeText(curTimeText, position);
    }

    public void setTotalTime(int duration) {
        this.duration = duration;
        LessonUtil.setTimeText(totalTimeText, duration);
    }

    public void showSubtitleButton() {
        subtitleButton.setVisibility(View.VISIBLE);
    }

    public void hideSubtitleButton() {
        subtitleButton.setVisibility(View.GONE);
    }

    /** The subtitle shows when the lesson has subtitles and they are on. */
    public void updateSubtitleView() {
        subtitleButton.setText(subtitleShown ? R.string.video_subtitle_on : R.string.video_subtitle_off);
        // A hidden subtitle button stands for a lesson without subtitles; INVISIBLE keeps the
        // text's space in the layout.
        subtitleText.setVisibility(subtitleShown && subtitleButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSubtitle(Subtitle subtitle) {
        // A null subtitle clears the text, as between cues.
        subtitleText.setText(subtitle == null ? "" : subtitle.text);
    }

    public void onDownloadOk() {
        onDownloadUpdated();
    }

    public void onDownloadStopped() {
        onDownloadUpdated();
    }

    public void onDownloadStarted() {
        onDownloadUpdated();
    }

    /** The download button shows the state of the lesson's download. */
    public void onDownloadUpdated() {
        // The listener is called before the null checks, so it has to be set even when the view is
        // not made.
        Lesson lesson = listener.getCurLesson();
        if (downloadButton == null || lesson == null) {
            return;
        }
        // Status 1 shows the percent; every other status takes its text from the table by index,
        // so a status must be a valid index into it.
        if (lesson.downloadStatus == 1) {
            downloadButton.setText(getString(R.string.video_download_percent, lesson.downloadProgress + "%"));
        } else {
            downloadButton.setText(ControllerFragment.FILE_STATUS_TEXTS[lesson.downloadStatus]);
        }
        // Only status 3 disables the button.
        downloadButton.setEnabled(lesson.downloadStatus != 3);
    }
}
