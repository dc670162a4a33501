/*
 * Tests PDFVideoActivity, which takes the media service's FullScreenVideoView into its own layout
 * and gives it back to the page when it closes. Some tests open it from the PDF viewer's page
 * video button, and others build the viewer's intent directly, with a new service and view each
 * time. open waits for the view to move into the screen, then gives the window focus, sets the
 * duration and fires the prepared callback, in that order. The subtitle parse and sync tasks are
 * also checked on their own, with times taken to the millisecond.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.dao.LessonDao;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.activity.PDFVideoActivity;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.video.Subtitle;
import com.bravano.vvportal.viewer.video.SubtitleParseTask;
import com.bravano.vvportal.viewer.video.SubtitleSyncTask;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** A page's video full screen (PDFVideoActivity), opened from the PDF viewer, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFVideoTest {
    /**
     * Two cues, from 0 to 10 s and from 30 to 40.5 s, the second one of two rows, with a blank
     * line between them.
     */
    private static final String SUBTITLES = "1\n00:00:00,000 --> 00:00:10,000\nThe first line\n\n"
            + "2\n00:00:30,000 --> 00:00:40,500\nThe second line\nin two rows\n";
    /**
     * Set again by each opening, so it is the service of the screen under test.
     */
    private PDFMediaService service;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 100 ms of looper clock, about 30 s, each with 20 ms of real sleep
        // for background threads; then it fails with "timed out".
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A book of one page, with the page video 7 and its served subtitles. */
    private static void makeBook() throws Exception {
        Books.make(1, "book-one", 2, 1, 1, null);
        // Media 7 on page 1 of book 1: its video, subtitles and poster are named by path; only the
        // video and subtitles are served here.
        Books.sql("INSERT INTO media VALUES (7, 1, 1, 2, 'video/seven.mp4', 'Film', 0.1, 0.1, 0.9, 0.6, 'video/seven.srt', 'video/seven.png', 0)");
        Served.write("video/seven.srt", SUBTITLES);
        Served.write("video/seven.mp4", "the video's bytes");
    }

    private static <T extends View> T find(View view, Class<T> kind) {
        // A depth-first search that checks the view itself before its children and returns the
        // first match, or null.
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the video screen, which takes the service's video view; the window gets focus and the video is prepared. */
    private ActivityController<PDFVideoActivity> open(Intent intent, int duration) throws InterruptedException {
        ActivityController<PDFVideoActivity> controller = Robolectric.buildActivity(PDFVideoActivity.class, intent).setup();
        // The view is read before the wait, since the wait is for it to move from the service into
        // the screen's layout.
        FullScreenVideoView video = service.getFullScreenVideoView();
        await(() -> video.getParent() == controller.get().findViewById(R.id.pdf_video));
        controller.windowFocusChanged(true);
        // The duration is set before the prepared callback fires, which is called with a null
        // player.
        shadowOf(video).setDuration(duration);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return controller;
    }

    /** The video screen opened as the PDF viewer opens it, without the viewer. */
    private ActivityController<PDFVideoActivity> openAlone(int duration) throws InterruptedException {
        return open(alone(), duration);
    }

    private Intent alone() {
        // A new service and a new view each time, so the screen never takes a view that already
        // has a parent.
        service = Books.serveMediaService();
        service.setFullScreenVideoView(new FullScreenVideoView(RuntimeEnvironment.getApplication()));
        // Local paths come from FileUtil for book 1; the streams are the served URLs from
        // Const.url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFVideoActivity.class)
                .putExtra("KEY_BOOK_ID", 1).putExtra("KEY_MEDIA_ID", 7).putExtra("KEY_LINK_ID", 7).putExtra("KEY_PLAY_STATE", 1)
                .putExtra("KEY_PDF_VIDEO_ZOOM", true)
                .putExtra("KEY_IMAGE_URL", Const.url("video/seven.png"))
                .putExtra("KEY_IMAGE_LOCAL_PATH", FileUtil.getMediaFile(1, "video/seven.png").getPath())
                .putExtra("KEY_VIDEO_LOCAL_PATH", FileUtil.getMediaFile(1, "video/seven.mp4").getPath())
                .putExtra("KEY_VIDEO_NTE_PATH", Const.url("video/seven.mp4"));
        return intent;
    }

    @Test
    public void aPageVideoPlaysFullScreenWithItsSubtitlesAndGoesOnOnItsPage() throws Exception {
        makeBook();
        service = Books.serveMediaService();
        BookActivity viewer = Robolectric.buildActivity(BookActivity.class, Books.intent(Books.state(1, 0))).setup().get();
        // The page video's button appears only once the viewer has laid out the page.
        await(() -> find(viewer.getWindow().getDecorView(), MediaViewController.class) != null);
        MediaViewController button = find(viewer.getWindow().getDecorView(), MediaViewController.class);
        button.performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PDFVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("KEY_PLAY_STATE", 0));
        // On its first opening the video has no data source set yet.
        assertFalse(intent.getBooleanExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", true));

        ActivityController<PDFVideoActivity> screen = open(intent, 60000);
        FullScreenVideoView video = service.getFullScreenVideoView();
        // No local file exists, so the view streams from the served URL.
        assertEquals(Const.url("video/seven.mp4"), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        TextView subtitle = screen.get().findViewById(R.id.tv_video_subtitle);
        await(() -> subtitle.getText().toString().equals("The first line"));

        // It plays on to 30 s and closes: the viewer goes on from there, the video over its page.
        video.seekTo(30000);
        // At 30 s the second cue shows, with both of its rows.
        await(() -> subtitle.getText().toString().equals("The second line\nin two rows"));
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        // Once it is closed, the view goes back to the page, next to the button.
        await(() -> video.getParent() == button.getParent());
        screen.pause().stop().destroy();
        // The second element of the service's media info is the play state's name.
        assertEquals(PlayState.PLAYING.name(), service.getMediaInfo()[1]);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(30000, video.getCurrentPosition());

        // At 36 s a tap on it opens it full screen again, which plays from there.
        video.seekTo(36000);
        video.performClick();
        intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(36000, intent.getIntExtra("KEY_CURRENT_MEDIA_POSITION", 0));
        // The second opening passes the 36 s position and that the data source is already set.
        assertTrue(intent.getBooleanExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", false));
        // On its new surface the view prepares the video again from its start.
        video.seekTo(0);
        screen = open(intent, 60000);
        // After the prepared callback the screen seeks back to 36 s.
        assertEquals(36000, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The bar runs to 100000 over the video's length: 36000 of 60000 ms gives 60000.
        assertEquals(60000, ((SeekBar) screen.get().findViewById(R.id.sb_video_progress)).getProgress());
        TextView again = screen.get().findViewById(R.id.tv_video_subtitle);
        await(() -> again.getText().toString().equals("The second line\nin two rows"));
    }

    @Test
    public void subtitlesThatLoadWhileTheScreenIsAwayShowOnItsReturn() throws Exception {
        makeBook();
        ActivityController<PDFVideoActivity> screen = open(alone().putExtra("KEY_HAS_SUBTITLE", 1).putExtra("KEY_SUBTITLE_URL", "video/seven.srt"), 60000);
        // The subtitles start loading 500 ms after the screen binds the service, and the reader leaves for the home screen and comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        TextView subtitle = screen.get().findViewById(R.id.tv_video_subtitle);
        // The subtitles that loaded while the screen was away show once it is back.
        await(() -> subtitle.getText().toString().equals("The first line"));
    }

    private static Subtitle syncAt(ArrayList<Subtitle> subtitles, int position) {
        Subtitle[] found = {null};
        // The task's background work runs on the calling thread; idling the main looper then
        // delivers its result.
        new SubtitleSyncTask(subtitles, position, subtitle -> found[0] = subtitle).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    @Test
    public void subtitlesShowFromTheStartOfTheirCueUntilItsEnd() throws Exception {
        File file = FileUtil.getSubtitleFile(1, "video/t.srt");
        // A byte order mark, CRLF line ends and a period before the milliseconds in the first
        // time, all in the first hour.
        Files.write(file.toPath(), ("\uFEFF1\r\n01:00:02.500 --> 01:00:04,000\r\nOne\r\n\r\n2\r\n01:00:04,000 --> 01:00:05,000\r\nTwo\r\nlines\r\n\r\n"
                + "3\r\n01:00:09,000 --> 01:00:10,000\r\nThree\r\n").getBytes(StandardCharsets.UTF_8));
        ArrayList<ArrayList<Subtitle>> parsed = new ArrayList<>();
        new SubtitleParseTask(1, "video/t.srt", (bookId, url, subtitles) -> parsed.add(subtitles)).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<Subtitle> subtitles = parsed.get(0);
        assertEquals(3, subtitles.size());
        int hour = 3600000;
        // A cue shows from its start up to, not at, its end: 2499 ms in, nothing; at 2500, "One";
        // at 4000, "Two" takes over.
        assertNull(syncAt(subtitles, hour + 2499));
        assertEquals("One", syncAt(subtitles, hour + 2500).text);
        assertEquals("Two\nlines", syncAt(subtitles, hour + 4000).text);
        // At 5000 "Two" has ended and "Three" starts only at 9000.
        assertNull(syncAt(subtitles, hour + 5000));
        assertEquals("Three", syncAt(subtitles, hour + 9999).text);
        assertNull(syncAt(subtitles, hour + 10000));
        // A null list gives no subtitle.
        assertNull(syncAt(null, hour + 2500));

        // A subtitle file that does not exist, parsed on the thread pool, gives the callback null.
        new SubtitleParseTask(1, "video/missing.srt", (bookId, url, list) -> parsed.add(list)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> parsed.size() == 2);
        assertNull(parsed.get(1));
    }

    @Test
    public void theControllerSeeksAndPausesTheVideo() throws Exception {
        int twoHours = 7200000;
        PDFVideoActivity screen = openAlone(twoHours).get();
        FullScreenVideoView video = service.getFullScreenVideoView();
        SeekBar bar = screen.findViewById(R.id.sb_video_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50000);
        // Progress 50000 of the bar's 100000 is half of the two hours, 3600000 ms.
        drag.onProgressChanged(bar, 50000, true);
        drag.onStopTrackingTouch(bar);
        assertEquals(twoHours / 2, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Minutes are not carried into hours: two hours shows as 120:00.
        assertEquals("60:00 / 120:00", ((TextView) screen.findViewById(R.id.tv_video_time)).getText().toString());

        Button play = screen.findViewById(R.id.btn_video_play);
        play.performClick();
        // The first click pauses the video and turns the button's label to play; the second starts
        // it again.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(screen.getString(R.string.viewer_media_play), play.getText().toString());
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aVideoStreamsWithItsPosterUntilDownloadedThenPlaysFromItsFile() throws Exception {
        makeBook();
        // Only this test serves a poster, so the image view gets a drawable.
        Books.writePage(new File(Served.root, "video/seven.png"), 3);
        ActivityController<PDFVideoActivity> screen = openAlone(60000);
        FullScreenVideoView video = service.getFullScreenVideoView();
        assertEquals(Const.url("video/seven.mp4"), shadowOf(video).getVideoURIString());
        ImageView poster = screen.get().findViewById(R.id.iv_video_first_image);
        await(() -> poster.getDrawable() != null);

        Button download = screen.get().findViewById(R.id.btn_video_download);
        download.performClick();
        // The label changes once the download is done; the local file then holds the served bytes.
        await(() -> download.getText().toString().equals(screen.get().getString(R.string.video_downloaded)));
        File local = FileUtil.getMediaFile(1, "video/seven.mp4");
        assertEquals("the video's bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        assertFalse(download.isEnabled());
        // The file status that the book database keeps for book 1's media 7 is 3 after the
        // download.
        assertEquals(3, LessonDao.getInstance().queryFileStatus(DbConnectionPool.getInstance().openDatabase(), 1, 7));
        // Every openDatabase here is matched by a closeDatabase.
        DbConnectionPool.getInstance().closeDatabase();

        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        openAlone(60000);
        // Opened again after the download, the view plays the local file instead of the stream.
        assertEquals(local.getPath(), shadowOf(service.getFullScreenVideoView()).getVideoPath());
    }
}
