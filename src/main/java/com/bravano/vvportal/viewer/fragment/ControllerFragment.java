package com.bravano.vvportal.viewer.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.viewer.course.entity.CourseData;

/**
 * The controls over a full-screen video: back, subtitles on or off, the video's download, play or
 * pause, the seek bar (0..seek_bar_max) with the time, and the way back to the video's page; over
 * a course's lesson: its title, the next lesson and the lessons' list instead of the download and
 * the way back. Its listener hears each of them; every change of the bar, the player's own too,
 * is reported.
 */
public class ControllerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * The options are kept in the arguments, which survive the fragment being made again, unlike
     * its fields.
     */
    private static final String KEY_DOWNLOAD_ENABLED = "KEY_DOWNLOAD_ENABLED";
    private static final String KEY_ZOOM_ENABLED = "KEY_ZOOM_ENABLED";
    private static final String KEY_COURSE = "KEY_COURSE";
    /** The download button's text for each state of the file (0 none ... 5 failed). */
    static final int[] FILE_STATUS_TEXTS = {R.string.video_download, R.string.video_downloading,
            R.string.video_download_stopped, R.string.video_downloaded, R.string.video_download_waiting, R.string.video_download_failed};

    /**
     * Every call comes from a click or bar listener, so it runs on the main thread.
     */
    public interface ControllerListener {
        /** The user drags the bar to the progress. */
        void onProgressChanged(int progress);

        void onBackRequested();

        void onPlayPauseClicked();

        void onSubtitleToggle();

        /** Not called by these controls: their screen leaves full screen only by closing. */
        void onFullscreenClosed();

        /** The user has let go of the bar. */
        void onSeekFinished();

        /**
         * Hears every change of the bar, a drag or the player's setProgress; fromUser tells them
         * apart.
         */
        void onSeekBarChanged(int progress, boolean fromUser);

        void onCloseClicked();

        /** The user has taken hold of the bar. */
        void onInteractionStart();

        void onDownloadClicked();
    }

    /** The listener of a course's controls, which have no download and no way back to a page. */
    public interface Listener extends ControllerListener {
        void onNextClick();

        /** Not called by these controls: they have no share button. */
        void onShareClick();

        /** Not called by these controls: they have no favourite button. */
        void onFavoriteClick();

        void onPlaylistClick();

        /**
         * A course's controls have no zoom or download button, so these default to doing nothing.
         */
        @Override
        default void onFullscreenClosed() {
        }

        @Override
        default void onCloseClicked() {
        }

        @Override
        default void onDownloadClicked() {
        }
    }

    /**
     * Set through setListener. Only onProgressChanged allows it to be null; every other call needs
     * it set first.
     */
    private ControllerListener listener;
    private Button playButton;
    private Button subtitleButton;
    private Button downloadButton;
    private SeekBar seekBar;
    private TextView timeText;
    private TextView titleText;
    /**
     * In milliseconds; 0 until setMaxProgress.
     */
    private int duration;

    /** Controls with the download button or not, and with the way back to the page or not. */
    public static ControllerFragment newInstance(boolean downloadEnabled, boolean zoomEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_DOWNLOAD_ENABLED, downloadEnabled);
        args.putBoolean(KEY_ZOOM_ENABLED, zoomEnabled);
        ControllerFragment fragment = new ControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Controls over the lessons of the course. */
    public static ControllerFragment newInstance(CourseData course) {
        // Plain controls without download or the way back, plus KEY_COURSE, which onCreateView
        // reads to show next and playlist.
        ControllerFragment fragment = newInstance(false, false);
        fragment.getArguments().putBoolean(KEY_COURSE, true);
        return fragment;
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_video_controller, container, false);
        playButton = view.findViewById(R.id.btn_video_play);
        subtitleButton = view.findViewById(R.id.btn_video_subtitle);
        downloadButton = view.findViewById(R.id.btn_video_download);
        seekBar = view.findViewById(R.id.sb_video_progress);
        timeText = view.findViewById(R.id.tv_video_time);
        View zoomButton = view.findViewById(R.id.btn_video_zoom);
        titleText = view.findViewById(R.id.tv_video_title);
        // With KEY_COURSE the listener must be a Listener, or the casts below fail when next or
        // playlist is tapped.
        if (getArguments().getBoolean(KEY_COURSE)) {
            View nextButton = view.findViewById(R.id.btn_video_next), playlistButton = view.findViewById(R.id.btn_video_playlist);
            nextButton.setVisibility(View.VISIBLE);
            playlistButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(v -> ((Listener) listener).onNextClick());
            playlistButton.setOnClickListener(v -> ((Listener) listener).onPlaylistClick());
        }
        // The listener is read at click time, so setListener may come after the view is made, but
        // before the first click.
        view.findViewById(R.id.btn_video_back).setOnClickListener(v -> listener.onBackRequested());
        playButton.setOnClickListener(v -> listener.onPlayPauseClicked());
        subtitleButton.setOnClickListener(v -> listener.onSubtitleToggle());
        downloadButton.setOnClickListener(v -> listener.onDownloadClicked());
        // The zoom button is the way back to the video's page, reported as onCloseClicked.
        zoomButton.setOnClickListener(v -> listener.onCloseClicked());
        seekBar.setOnSeekBarChangeListener(this);
        downloadButton.setVisibility(getArguments().getBoolean(KEY_DOWNLOAD_ENABLED) ? View.VISIBLE : View.GONE);
        zoomButton.setVisibility(getArguments().getBoolean(KEY_ZOOM_ENABLED) ? View.VISIBLE : View.GONE);
        subtitleButton.setText(AppMode.isSubtitleEnabled() ? R.string.video_subtitle_on : R.string.video_subtitle_off);
        // duration is still 0 here until setMaxProgress is called.
        showTime();
        return view;
    }

    /**
     * This and the setters below need the view made: the fields are null until onCreateView.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void hideSubtitleButton() {
        subtitleButton.setVisibility(View.GONE);
    }

    public void showSubtitleButton() {
        subtitleButton.setVisibility(View.VISIBLE);
    }

    public void showSubtitleOn() {
        subtitleButton.setText(R.string.video_subtitle_on);
    }

    public void showSubtitleOff() {
        subtitleButton.setText(R.string.video_subtitle_off);
    }

    public void showPauseIcon() {
        playButton.setText(R.string.viewer_media_pause);
    }

    public void showPlayIcon() {
        playButton.setText(R.string.viewer_media_play);
    }

    public void resetProgress() {
        seekBar.setProgress(0);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        seekBar.setSecondaryProgress(progress);
    }

    /** The video's length in milliseconds, for the time shown. */
    public void setMaxProgress(int duration) {
        // Only the time text uses duration; the bar keeps its own max, and its progress is
        // converted against both.
        this.duration = duration;
        showTime();
    }

    public void setFileStatus(int status) {
        // status must be 0..5, an index into FILE_STATUS_TEXTS. 3, downloaded, leaves the button
        // disabled.
        downloadButton.setText(FILE_STATUS_TEXTS[status]);
        downloadButton.setEnabled(status != 3);
    }

    public void showDownloading() {
        downloadButton.setText(R.string.video_downloading);
    }

    public void setDownloadPercent(String percent) {
        downloadButton.setText(getString(R.string.video_download_percent, percent));
    }

    private void showTime() {
        // The bar's progress converted against its max and the duration, in whole seconds.
        int position = LessonUtil.convertValue(seekBar.getProgress(), seekBar.getMax(), duration) / 1000;
        // Minutes and seconds of each: for example, 125000 ms gives 125000 / 60000 = 2 and 125000
        // / 1000 % 60 = 5.
        timeText.setText(getString(R.string.video_time, position / 60, position % 60, duration / 60000, duration / 1000 % 60));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Also runs for the player's own setProgress, so the time follows playback.
        showTime();
        if (listener != null) {
            // Only a drag counts as a seek; onSeekBarChanged below hears every change.
            if (fromUser) {
                listener.onProgressChanged(progress);
            }
            listener.onSeekBarChanged(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // The listener must be set before the bar is touched.
        listener.onInteractionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        listener.onSeekFinished();
    }
}
