/*
 * Keeps at most one current medium and drives it through PlayState: playMedia stops whatever was
 * playing, then either prepares a MediaPlayer (PREPARING until onPrepared starts it) or, for a
 * video when a video view is set, marks it PLAYING and hands the view to the full-screen screen.
 * Every state change goes through changeState, which tells the callback, the page button and the
 * control bar. While a medium plays, a ticker on the main thread reports its position every half
 * second. The media come from the BookState given to setBookState, so until that is set, page
 * lookups and listening mode find nothing. stopCurrent is the only path back to STOPPED with no
 * medium, taken on completion, error, page changes and destroy.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaControlBar;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Plays the media on the pages of the open PDF book with Android's MediaPlayer, a video in the
 * viewer's video view: the viewer opens it full screen (PDFVideoActivity takes the view), and when
 * that closes the video goes on over its place on the page, where a tap opens it full screen again.
 * Media of the action kinds (URL, question, page) go back to the viewer. In listening mode (media
 * state 1) the first audio of the pages turned to plays.
 */
public class PDFMediaService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Sent when pauseCurrent pauses a medium, and when stopCurrent stops one that was still
     * preparing.
     */
    public static final String ACTION_AUDIO_PAUSED = "com.bravano.vvportal.viewer.media.audio.paused";

    public interface MediaCallback {
        void onListeningModeChanged(boolean isListeningMode);

        void onAudioStateChanged(int currentPosition);

        void openUrl(String openUrl);

        void updateToolBar(boolean previousAvailable, boolean nextAvailable, boolean searchAvailable, int pageNoIndex);

        void resetMediaViews();

        void onPlayStateChanged(MediaBean media, boolean isPlaying, PlayState playingState);

        /**
         * Returns the page button for the medium, or null; changeState asks for it whenever the
         * button it holds shows another medium.
         */
        MediaViewController findController(MediaBean media);

        void requestRefresh();

        void onAudioChanged(MediaBean currentAudio);

        void requestReload();

        void openQuestion(String openInfo);

        /**
         * When true, loadPageMedia does not start listening-mode audio.
         */
        boolean hasPageError();

        void refreshMediaViews();

        void jumpToPage(String openInfo);

        /** Opens the video full screen: play state 1 playing or 2 paused, its position, and whether the view holds its source. */
        void openFullScreenVideo(MediaBean video, int playState, int position, boolean sourceSet);
    }

    /**
     * Returned from onBind so that a client bound in the same process can call the service
     * directly.
     */
    public class MediaBinder extends Binder {
        public PDFMediaService getService() {
            return PDFMediaService.this;
        }
    }

    private final MediaBinder binder = new MediaBinder();
    /**
     * Bound to the main looper, so the ticker's reports and view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 500 ms only while PLAYING, so its first run after a pause or stop ends
     * the loop; resumeCurrent and onFullScreenVideoClosed remove any pending run before posting,
     * so that only one loop runs.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (playState == PlayState.PLAYING) {
                int position = position();
                if (callback != null) {
                    callback.onAudioStateChanged(position);
                }
                if (controlBar != null) {
                    controlBar.showState(currentMedia, playState, position);
                }
                handler.postDelayed(this, 500);
            }
        }
    };

    private MediaCallback callback;
    private BookState bookState;
    /**
     * Set only while a MediaPlayer plays the medium; when it is null, pause and resume go to the
     * video view instead.
     */
    private MediaPlayer player;
    private MediaBean currentMedia;
    private PlayState playState = PlayState.STOPPED;
    private MediaViewController controller;
    private MediaControlBar controlBar;
    private FullScreenVideoView fullScreenVideoView;
    /** The full-screen video screen has the video view, and plays the video itself. */
    private boolean videoInFullScreen;
    /** The video view holds the current video's source. */
    private boolean videoSourceSet;
    /**
     * While on, loadPageMedia starts the first audio of pages newly turned to.
     */
    private boolean listeningMode;
    /**
     * Set by onEnterBackground only when it paused a playing medium, so that onEnterForeground
     * resumes only that one.
     */
    private boolean pausedInBackground;
    /**
     * Pages whose media have been loaded; a reload clears it, and containsPages checks against it.
     */
    private final HashSet<Integer> loadedPages = new HashSet<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops the page video before the service goes.
        stopCurrent();
        super.onDestroy();
    }

    public void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public void setBookState(BookState bookState) {
        this.bookState = bookState;
    }

    /** The media of the page: all, or those of the type and id given (-1: any). */
    private ArrayList<MediaBean> pageMedia(int pageNo, int type, int id) {
        // For example, type 1 with id -1 gives every audio of the page, and -1, -1 gives all of
        // its media; a page missing from mediaMap, or no book state, gives an empty list.
        ArrayList<MediaBean> found = new ArrayList<>();
        ArrayList<MediaBean> media = bookState == null ? null : bookState.mediaMap.get(pageNo);
        if (media != null) {
            for (MediaBean bean : media) {
                if ((type < 0 || bean.type == type) && (id < 0 || bean.id == id)) {
                    found.add(bean);
                }
            }
        }
        return found;
    }

    /** A medium of a page has changed: the page's media views are drawn again. */
    public void updateMediaRegion(int pageId, int mediaRegionType, int mediaRegionId) {
        // A refresh is requested only when the book state has a matching medium on that page;
        // unknown ids do nothing.
        if (!pageMedia(pageId, mediaRegionType, mediaRegionId).isEmpty() && callback != null) {
            callback.requestRefresh();
        }
    }

    public boolean isAudioPreparing() {
        return playState == PlayState.PREPARING;
    }

    /** 0 stops the media and listening, 1 is listening mode. */
    public void setMediaState(int state) {
        // Only 0 stops the medium, but any value other than 1 turns listening mode off.
        if (state == 0) {
            stopCurrent();
        }
        setListeningMode(state == 1);
    }

    private void setListeningMode(boolean listening) {
        // The callback hears only of an actual change.
        if (listeningMode != listening) {
            listeningMode = listening;
            if (callback != null) {
                callback.onListeningModeChanged(listening);
            }
        }
    }

    public void pauseCurrent() {
        // Acts only while PLAYING and not while the full-screen screen holds the video, which
        // plays it there. With no player, the medium is the page's video, so the video view is
        // paused.
        if (playState == PlayState.PLAYING && !videoInFullScreen) {
            if (player != null) {
                player.pause();
            } else {
                fullScreenVideoView.pause();
            }
            changeState(PlayState.PAUSED);
            BroadcastUtil.sendBroadcast(new Intent(ACTION_AUDIO_PAUSED));
        }
    }

    public void resumeCurrent() {
        // Only PAUSED resumes; PREPARING and STOPPED are left alone. The ticker is removed before
        // it is posted, so a pending run cannot start a second loop.
        if (playState == PlayState.PAUSED) {
            if (player != null) {
                player.start();
            } else {
                fullScreenVideoView.start();
            }
            changeState(PlayState.PLAYING);
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public void onControlButtonClicked(View v) {
        // Any state but PLAYING goes to resumeCurrent, which acts only on PAUSED, so a tap while
        // preparing or stopped does nothing.
        if (playState == PlayState.PLAYING) {
            pauseCurrent();
        } else {
            resumeCurrent();
        }
    }

    public void setFullScreenVideoView(FullScreenVideoView fullScreenVideoView) {
        this.fullScreenVideoView = fullScreenVideoView;
    }

    public FullScreenVideoView getFullScreenVideoView() {
        return fullScreenVideoView;
    }

    /** The viewer pauses: a video, which is drawn in it, pauses too. */
    public void onActivityPause() {
        // Only a video pauses; audio goes on while the viewer is paused.
        if (currentMedia != null && currentMedia.type == MediaBean.TYPE_VIDEO) {
            pauseCurrent();
        }
    }

    public void onEnterBackground() {
        // The flag is read before pauseCurrent changes the state; a full-screen video doesn't
        // count, since pauseCurrent leaves it alone.
        pausedInBackground = playState == PlayState.PLAYING && !videoInFullScreen;
        pauseCurrent();
    }

    public void onEnterForeground() {
        if (pausedInBackground) {
            pausedInBackground = false;
            resumeCurrent();
        }
    }

    public void refreshMediaViews() {
        if (callback != null) {
            callback.refreshMediaViews();
        }
        // Brings the held page button in line with the current state after the views are redrawn.
        if (controller != null && currentMedia != null) {
            controller.setPlayState(playState);
        }
    }

    public void attachControlBar(MediaControlBar bar, MediaBean media) {
        controlBar = bar;
        // With null media the bar is kept but not updated.
        if (media != null) {
            bar.showState(media, playState, position());
        }
    }

    public void setMediaController(MediaViewController controller) {
        this.controller = controller;
        // A button takes the state only if it shows the current medium; other buttons keep what
        // they show.
        if (controller.media == currentMedia) {
            controller.setPlayState(playState);
        }
    }

    /** The pages shown have changed: a medium of a page gone from view stops. */
    public void onPagesChanged(HashSet<Integer> pageList) {
        // For example, a medium on page 7 stops when the pages shown become {8, 9}.
        if (currentMedia != null && !pageList.contains(currentMedia.pageIndex)) {
            stopCurrent();
        }
    }

    /** The media of the pages are loaded; in listening mode the first audio of the active pages plays, unless a page failed to show. */
    public void loadPageMedia(HashSet<Integer> pageList, ArrayList<Integer> activePages, boolean reload, boolean first) {
        // A reload forgets the earlier pages before the new ones are recorded.
        if (reload) {
            loadedPages.clear();
        }
        loadedPages.addAll(pageList);
        ArrayList<MediaBean> audios = new ArrayList<>();
        // Audio is gathered in the order of activePages, so listening mode plays the first audio
        // of the first active page.
        for (int page : activePages) {
            audios.addAll(pageMedia(page, MediaBean.TYPE_AUDIO, -1));
        }
        if (callback != null) {
            callback.refreshMediaViews();
            // With active pages [4, 5], previous is true if any audio lies below page 4 and next
            // if any lies above page 5; the index reported is 4, or 0 when no page is active.
            callback.updateToolBar(hasAudio(activePages, -1), hasAudio(activePages, 1), true, activePages.isEmpty() ? 0 : activePages.get(0));
        }
        // Plays only when no medium is current or the current one is on none of the active pages,
        // so turning among pages that hold the playing audio does not restart it.
        if (listeningMode && !audios.isEmpty() && (currentMedia == null || !activePages.contains(currentMedia.pageIndex))
                && (callback == null || !callback.hasPageError())) {
            playMedia(audios.get(0));
        }
    }

    /** Whether a page before (-1) or after (1) the given ones has audio. */
    private boolean hasAudio(ArrayList<Integer> pages, int direction) {
        if (bookState == null || pages.isEmpty()) {
            return false;
        }
        for (MediaBean media : bookState.mediaList) {
            // Compares with the first and last entries of the list as given.
            if (media.type == MediaBean.TYPE_AUDIO && (direction < 0 ? media.pageIndex < pages.get(0) : media.pageIndex > pages.get(pages.size() - 1))) {
                return true;
            }
        }
        return false;
    }

    /** The medium that plays and its state, null when none does. */
    public String[] getMediaInfo() {
        // Gives the title and a state name such as PLAYING.
        return currentMedia == null ? null : new String[]{currentMedia.title, playState.name()};
    }

    public MediaBean getCurrentMedia() {
        return currentMedia;
    }

    public void playMedia(MediaBean media) {
        // Action media go to the callback and return before anything stops, so the current medium
        // plays on.
        if (media.type == MediaBean.TYPE_URL || media.type == MediaBean.TYPE_QUESTION || media.type == MediaBean.TYPE_PAGE) {
            if (callback != null) {
                if (media.type == MediaBean.TYPE_URL) {
                    callback.openUrl(media.url);
                } else if (media.type == MediaBean.TYPE_QUESTION) {
                    callback.openQuestion(media.url);
                } else {
                    callback.jumpToPage(media.url);
                }
            }
            return;
        }
        // Choosing the current medium again while it is not stopped toggles pause and resume
        // instead of restarting it.
        if (media == currentMedia && playState != PlayState.STOPPED) {
            onControlButtonClicked(null);
            return;
        }
        // stopCurrent runs before currentMedia is replaced, so the old medium's views are reset
        // and its player is released.
        stopCurrent();
        currentMedia = media;
        if (callback != null) {
            callback.onAudioChanged(media);
        }
        // A video with a video view never gets a MediaPlayer: it is marked PLAYING at once, and
        // videoSourceSet false tells the full-screen screen that the view holds no source yet.
        // Without a view, a video falls through to MediaPlayer like audio.
        if (media.type == MediaBean.TYPE_VIDEO && fullScreenVideoView != null) {
            videoSourceSet = false;
            changeState(PlayState.PLAYING);
            openFullScreenVideo();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(Const.url(media.url));
            // PREPARING is set before prepareAsync, so onPrepared, which sets PLAYING, always
            // comes after it.
            changeState(PlayState.PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogTool.error(e);
            stopCurrent();
        }
    }

    /** Hands the video view to the full-screen screen, which the viewer opens where the video stands. */
    private void openFullScreenVideo() {
        // The position is read before the view is detached, and the ticker stops because the
        // full-screen screen now plays the video. The play state passes as 1 when PLAYING and as 2
        // otherwise.
        int position = position();
        handler.removeCallbacks(ticker);
        detachVideoView();
        videoInFullScreen = true;
        if (callback != null) {
            callback.openFullScreenVideo(currentMedia, playState == PlayState.PLAYING ? 1 : 2, position, videoSourceSet);
        }
    }

    /**
     * The full-screen screen has closed, with its video's link, play state (1 playing, 2 paused),
     * position and whether its controller showed: the video goes on over its place on the page,
     * its control bar under the page shown as the controller was.
     */
    public void onFullScreenVideoClosed(int linkId, int state, int position, boolean controllerShown) {
        // Cleared even when the video is no longer current, so that pause and stop act on the
        // video view again.
        videoInFullScreen = false;
        // Only the video that is still current, matched by its link id, is put back on the page.
        if (currentMedia == null || currentMedia.type != MediaBean.TYPE_VIDEO || currentMedia.id != linkId) {
            return;
        }
        // From now on, a new openFullScreenVideo tells the screen that the view holds the source.
        videoSourceSet = true;
        fullScreenVideoView.seekTo(position);
        if (state == 1) {
            fullScreenVideoView.start();
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        } else {
            fullScreenVideoView.pause();
        }
        changeState(state == 1 ? PlayState.PLAYING : PlayState.PAUSED);
        // The view goes into the button's parent, over the medium's area, only while that button
        // shows this video; its tag is the medium, and a tap sends it back full screen.
        if (controller != null && controller.media == currentMedia && controller.getParent() instanceof ViewGroup) {
            fullScreenVideoView.setTag(currentMedia);
            fullScreenVideoView.setOnClickListener(v -> openFullScreenVideo());
            ((ViewGroup) controller.getParent()).addView(fullScreenVideoView);
        }
        // Hides the bar when the full-screen controller was hidden, so the page shows the same as
        // the screen did.
        if (!controllerShown && controlBar != null) {
            controlBar.setVisibility(View.GONE);
        }
    }

    private void detachVideoView() {
        // Dropping the click listener means the removed view no longer opens full screen on a tap.
        fullScreenVideoView.setOnClickListener(null);
        if (fullScreenVideoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fullScreenVideoView.getParent()).removeView(fullScreenVideoView);
        }
    }

    /** Where the current medium stands, in milliseconds. */
    private int position() {
        // A player still preparing reports 0 rather than being asked; with no player, only a
        // current video with a view has a position, and anything else gives 0.
        if (player != null) {
            return playState == PlayState.PREPARING ? 0 : player.getCurrentPosition();
        }
        return currentMedia != null && currentMedia.type == MediaBean.TYPE_VIDEO && fullScreenVideoView != null ? fullScreenVideoView.getCurrentPosition() : 0;
    }

    /** The listen guide: an audio that starts listening mode. */
    public void playListenGuide(MediaBean listenGuideBean) {
        // Listening mode is switched on before playMedia runs; if the guide is already current,
        // playMedia toggles it instead of restarting.
        setListeningMode(true);
        playMedia(listenGuideBean);
    }

    public boolean containsPages(ArrayList<Integer> pages) {
        return loadedPages.containsAll(pages);
    }

    public void addPages(ArrayList<Integer> pages) {
        loadedPages.addAll(pages);
        if (callback != null) {
            callback.refreshMediaViews();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The prepared player starts at once, then PLAYING is set and the position reports begin.
        mp.start();
        changeState(PlayState.PLAYING);
        handler.post(ticker);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished medium stops and clears; nothing plays next from here.
        stopCurrent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogTool.error(new IOException("media error " + what + "/" + extra));
        stopCurrent();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void stopCurrent() {
        // The ticker and the player go first, so no report runs against a released player.
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        // A full-screen video is not stopped here, because the screen holds the view and plays it.
        if (currentMedia != null && currentMedia.type == MediaBean.TYPE_VIDEO && fullScreenVideoView != null && !videoInFullScreen) {
            fullScreenVideoView.stopPlayback();
            detachVideoView();
        }
        if (currentMedia != null) {
            // Read before changeState overwrites it.
            boolean wasPreparing = playState == PlayState.PREPARING;
            changeState(PlayState.STOPPED);
            if (wasPreparing) {
                BroadcastUtil.sendBroadcast(new Intent(ACTION_AUDIO_PAUSED));
            }
            // currentMedia is cleared only after changeState, so the callback and button receive
            // the medium that stopped.
            currentMedia = null;
            if (callback != null) {
                callback.resetMediaViews();
            }
        }
    }

    private void changeState(PlayState state) {
        // The state is stored before anyone is told, so callbacks that read it see the new value.
        playState = state;
        if (callback != null) {
            callback.onPlayStateChanged(currentMedia, state == PlayState.PLAYING, state);
            // A held button that belongs to another medium is swapped for the callback's match,
            // which may be null.
            if (controller == null || controller.media != currentMedia) {
                controller = callback.findController(currentMedia);
            }
        }
        if (controller != null && controller.media == currentMedia) {
            controller.setPlayState(state);
        }
        // The bar shows the state even if the page button is gone.
        if (controlBar != null) {
            controlBar.showState(currentMedia, state, position());
        }
    }
}
