/*
 * Drives MultimediaActivity against a MultimediaService whose MediaPlayer knows the length of each
 * lesson file that exists, served or local. Served.start runs once per class, and before each test
 * a new service is bound, so the field is the service the test's activity plays with. Each test
 * makes its own course under its own book id, from 31 to 39, so one test's rows and files do not
 * meet another's. A test opens the player at one lesson, then waits on the service and the views
 * with Served.awaitClock, which moves the clock.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.activity.MultimediaActivity;
import com.bravano.vvportal.viewer.fragment.PlaylistPage;
import com.bravano.vvportal.viewer.fragment.VideoFragment;
import com.bravano.vvportal.viewer.multimedia.MultimediaService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The multimedia course's player (MultimediaActivity) with the course lesson player, its cover page and video, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    /**
     * Replaced before every test, so a test never reads the previous test's service.
     */
    private MultimediaService service;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    @Before
    public void runService() {
        // The media info provider answers only for files that exist, so a lesson that is not on
        // the server fails to prepare.
        service = Courses.serveCourseService(Served.root);
    }

    /** A served course of the lesson files (.mp3 audio, .mp4 video), those named "missing" not on the server. */
    private static void make(int bookId, String identifier, int chargeType, boolean trial, int freeLessons, String... files) throws Exception {
        // The lesson files are plain text; the player takes each lesson's length from
        // LESSON_LENGTH, not from the bytes.
        for (String file : files) {
            if (!file.contains("missing")) {
                Served.write("books/" + identifier + "/" + file, "the lesson " + file);
            }
        }
        // The stored current lesson is 1; the lesson that plays is chosen by PLAY_LESSON_ID in
        // start.
        Courses.make(bookId, identifier, chargeType, trial, freeLessons, 1, Served.root, files);
    }

    private MultimediaActivity open(int bookId, int lessonNo) {
        return start(bookId, lessonNo).get();
    }

    private ActivityController<MultimediaActivity> start(int bookId, int lessonNo) {
        // PLAY_LESSON_ID is the lesson's id as Courses.make writes it, bookId * 100 + lessonNo:
        // book 31, lesson 2 gives 3102.
        ActivityController<MultimediaActivity> controller = Robolectric.buildActivity(MultimediaActivity.class,
                Courses.intent(MultimediaActivity.class, bookId).putExtra("PLAY_LESSON_ID", bookId * 100 + lessonNo)).setup();
        // Runs the tasks that setup posted to the main looper before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The first line of the audio lesson's text on its page, null for none. */
    private static Object firstLine(MultimediaActivity activity) {
        for (Fragment page : activity.getFragmentManager().getFragments()) {
            // A page with no view yet, or with no rows, is skipped, so null also covers a text
            // that is still loading.
            if (page instanceof PlaylistPage && page.getView() != null && ((ListView) page.getView()).getCount() > 0) {
                // The item is returned as it is; callers compare it with a string through equals.
                return ((ListView) page.getView()).getItemAtPosition(0);
            }
        }
        return null;
    }

    private static String text(MultimediaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtItsLessonOnTheCoverAndNextShowsTheVideoWithItsSubtitle() throws Exception {
        // Only lesson 3 gets a subtitle file, so the video lesson has text and the audio lesson 2
        // has none.
        Served.write("books/mixed-course/3.srt", "1\n00:00:00,000 --> 00:00:03,000\nA river at dawn\n");
        // A free course (chargeType 2) with three free lessons, so all three are playable; .mp3
        // lessons get type 2, the others type 3.
        make(31, "mixed-course", 2, false, 3, "1.mp4", "2.mp3", "3.mp4");
        MultimediaActivity activity = open(31, 2);
        Served.awaitClock(() -> service.isPlaying());
        // The service is at lesson 2 from PLAY_LESSON_ID, not at the stored current lesson 1.
        assertEquals(2, service.lessonNo);
        Served.awaitClock(() -> text(activity, R.id.tv_multimedia_track_name).equals("Lesson 2.mp3"));
        assertEquals("Up next: Lesson 3.mp4", text(activity, R.id.tv_multimedia_next_track));

        // Next from lesson 2 goes to lesson 3, a video, so the video fragment must show and the
        // lesson type must be 3.
        activity.findViewById(R.id.btn_multimedia_next).performClick();
        Served.awaitClock(() -> service.lessonNo == 3 && service.isPlaying());
        VideoFragment video = (VideoFragment) activity.getFragmentManager().findFragmentByTag("FRAG_MULTIMEDIA_VIDEO");
        Served.awaitClock(() -> video.isVisible());
        assertEquals(3, service.currentLesson.type);
        Served.awaitClock(() -> "A river at dawn".equals(text(activity, R.id.tv_multimedia_video_subtitle)));
    }

    @Test
    public void aLessonTextThatLoadsWhileTheScreenIsAwayShowsOnItsReturn() throws Exception {
        for (int n = 1; n <= 2; n++) {
            String text = "1\n00:00:00,000 --> 00:00:04,000\nThe text of lesson " + n + "\n";
            Served.write("books/away-mixed/" + n + ".srt", text);
            // Each text is both served and written to its local subtitle file.
            Files.write(FileUtil.getSubtitleFile(36, "books/away-mixed/" + n + ".srt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        make(36, "away-mixed", 2, false, 2, "1.mp3", "2.mp3");
        ActivityController<MultimediaActivity> controller = start(36, 1);
        Served.awaitClock(() -> "The text of lesson 1".equals(firstLine(controller.get())));
        // Next: the reader leaves for the home screen as the next lesson's text starts loading, and comes back.
        controller.get().findViewById(R.id.btn_multimedia_next).performClick();
        // Steps the main looper one task at a time, at most 5000 times, until lesson 2 is current
        // and its text has not yet shown, so the screen leaves while the text is loading.
        for (int i = 0; i < 5000 && !(service.lessonNo == 2 && firstLine(controller.get()) == null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        // Pause, save, stop, restart and resume are what the activity goes through when the reader
        // leaves for the home screen and comes back.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        Served.awaitClock(() -> "The text of lesson 2".equals(firstLine(controller.get())));
    }

    @Test
    public void aVideoAfterTheTextPageKeepsTheScreenOnAndItsProgressGoing() throws Exception {
        Served.write("books/screen-mixed/1.srt", "1\n00:00:00,000 --> 00:00:04,000\nA line\n");
        // Lesson 1 is audio with a text; lesson 2 is a video with none.
        make(37, "screen-mixed", 2, false, 2, "1.mp3", "2.mp4");
        MultimediaActivity activity = open(37, 1);
        Served.awaitClock(() -> service.isPlaying() && firstLine(activity) != null);
        // The text page keeps the screen on for 4 min after a touch; the video lesson after it, while it plays.
        ((ViewPager) activity.findViewById(R.id.vp_multimedia)).setCurrentItem(1);
        // Next is pressed while the text page is shown, so the video lesson starts after it.
        activity.findViewById(R.id.btn_multimedia_next).performClick();
        Served.awaitClock(() -> service.lessonNo == 2 && service.isPlaying());

        // The stream, once all of it is here, goes on playing and its progress with it.
        service.onBufferingUpdate(service.getPlayer(), 100);
        SeekBar bar = activity.findViewById(R.id.sb_multimedia);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int progress = bar.getProgress();
        // Two seconds of clock: the bar must move between the first second and the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(bar.getProgress() > progress);

        // Five minutes is past the four minutes that a touch on the text page keeps the screen on,
        // so a flag still set comes from the playing video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(3, service.currentLesson.type);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void aLessonPastTheTrialAsksToBuyTheBook() throws Exception {
        // A paid book (chargeType 3) held as a trial, with one free lesson; the test expects only
        // lesson 1 to be playable, so Next is refused.
        make(32, "paid-mixed", 3, true, 1, "1.mp3", "2.mp3");
        MultimediaActivity activity = open(32, 1);
        Served.awaitClock(() -> service.isPlaying());
        activity.findViewById(R.id.btn_multimedia_next).performClick();
        Served.awaitClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.viewer_purchase_course_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The player stays at lesson 1 and does not play on.
        assertEquals(1, service.lessonNo);
        assertFalse(service.isPlaying());
    }

    @Test
    public void theRepeatModeIsKeptWithItsHint() throws Exception {
        make(33, "repeat-mixed", 2, false, 1, "1.mp3");
        MultimediaActivity activity = open(33, 1);
        // Each click moves the mode that AppMode keeps; from the mode a test run starts with, one
        // click gives 2 and the next gives 1.
        activity.findViewById(R.id.btn_multimedia_repeat_mode).performClick();
        assertEquals(2, AppMode.getRepeatMode());
        // The hint for the new mode is the sts_17006 string.
        assertEquals(activity.getString(R.string.sts_17006), text(activity, R.id.tv_multimedia_repeat_hint));
        activity.findViewById(R.id.btn_multimedia_repeat_mode).performClick();
        assertEquals(1, AppMode.getRepeatMode());
    }

    @Test
    public void aLessonDownloadsFromThePlaylist() throws Exception {
        // Two video lessons, both free, so the second one can be downloaded from the list.
        make(34, "download-mixed", 2, false, 2, "1.mp4", "2.mp4");
        MultimediaActivity activity = open(34, 1);
        Served.awaitClock(() -> service.isPlaying());
        activity.findViewById(R.id.btn_multimedia_play_list).performClick();
        Served.awaitClock(() -> activity.findViewById(R.id.lv_playlist) != null);
        ListView list = activity.findViewById(R.id.lv_playlist);
        // Index 1 is the second lesson; its row is built from the list's adapter and its download
        // button clicked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_lesson_download).performClick();
        // Status 3 is the value a lesson's download state reaches once downloaded, and its file is
        // then under FileUtil.getMediaFile.
        Served.awaitClock(() -> service.course.lessons.get(1).downloadStatus == 3);
        assertTrue(FileUtil.getMediaFile(34, "books/download-mixed/2.mp4").exists());
    }

    @Test
    public void aLessonThatFailsShowsTheErrorDialog() throws Exception {
        // The only lesson is not served, so the provider finds no file and the player cannot
        // prepare it.
        make(35, "broken-mixed", 2, false, 1, "missing.mp4");
        MultimediaActivity activity = open(35, 1);
        Served.awaitClock(() -> activity.getFragmentManager().findFragmentByTag("ALERT_VIDEO_ERROR") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ALERT_VIDEO_ERROR");
        assertEquals(activity.getString(R.string.sts_20002),
                shadowOf((android.app.AlertDialog) dialog.getDialog()).getMessage().toString());
        assertFalse(service.isPlaying());
        // The audio focus comes back: the lesson is tried again, and fails again.
        service.onGain();
        assertFalse(service.isPlaying());
    }

    @Test
    public void anAudioLessonThatCannotBeOpenedStopsOnTheMainThread() throws Exception {
        make(39, "unopened-mixed", 2, false, 2, "1.mp3", "missing.mp3");
        // The unserved lesson gets a local file whose text is no audio.
        Files.write(FileUtil.getMediaFile(39, "books/unopened-mixed/missing.mp3").toPath(), "not an audio lesson".getBytes(StandardCharsets.UTF_8));
        open(39, 1);
        Served.awaitClock(() -> service.isPlaying());
        // A one-slot array lets the callback record the thread it runs on.
        Thread[] stoppedOn = {null};
        service.setPlayerCallback(new MultimediaService.PlayerCallback() {
            @Override
            public void onReset(boolean error) {
                stoppedOn[0] = Thread.currentThread();
            }
        });
        // playNext is called from the test thread; the check is that onReset still runs on the
        // main looper's thread.
        service.playNext();
        Served.awaitClock(() -> stoppedOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), stoppedOn[0]);
    }
}
