/*
 * Tests the audio course player against a live MultimediaService. Served.start runs once per
 * class, and a fresh service is made before each test. Each test first writes a course's lesson
 * files under Served.root and its rows with make, then opens the player with open, which returns
 * only once the service reports it is playing. The test then works the screen's buttons and checks
 * the service's lessonNo, playing state and player position against the lesson title, hint and
 * button icon the screen shows.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravano.vvportal.helper.AppMode;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.viewer.activity.ContentAudioActivity;
import com.bravano.vvportal.viewer.multimedia.MultimediaService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The audio course's player (ContentAudioActivity) with the course lesson player it binds, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContentAudioTest {
    /**
     * Replaced before every test; open, the waits and the assertions all read lessonNo, isPlaying
     * and the player position from it.
     */
    private MultimediaService service;

    @BeforeClass
    public static void serve() throws Exception {
        // Must run before any test, since make writes each course's files under Served.root.
        Served.start();
    }

    @Before
    public void runService() {
        // A new service per test keeps one test's lesson and playing state out of the next; it has
        // to exist before open, which waits on it.
        service = Courses.serveCourseService(Served.root);
    }

    /** A served course of audio lessons 1.mp3 ..., with the text of lesson 1. */
    private static void make(int bookId, String identifier, int chargeType, boolean trial, int freeLessons, int lessons) throws Exception {
        // Only lesson 1 gets a subtitle file.
        Served.write("books/" + identifier + "/1.srt", "1\n00:00:00,000 --> 00:00:04,000\nThe first line\n");
        String[] files = new String[lessons];
        // Lesson files are numbered from 1, so lessons = 3 gives 1.mp3, 2.mp3 and 3.mp3, and the
        // screen's titles such as "Lesson 2.mp3" follow these names.
        for (int i = 0; i < lessons; i++) {
            files[i] = (i + 1) + ".mp3";
            Served.write("books/" + identifier + "/" + files[i], "the audio of lesson " + (i + 1));
        }
        // The sixth argument is 1 for every audio course here, and the tests find lessonNo at 1
        // once the player opens.
        Courses.make(bookId, identifier, chargeType, trial, freeLessons, 1, Served.root, files);
    }

    private ContentAudioActivity open(int bookId) throws Exception {
        // setup takes the activity through create, start and resume, and the wait then holds the
        // test until playback has begun.
        ContentAudioActivity activity = Robolectric.buildActivity(ContentAudioActivity.class, Courses.intent(ContentAudioActivity.class, bookId)).setup().get();
        Served.awaitClock(() -> service.isPlaying());
        return activity;
    }

    private static String text(ContentAudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsItsLessonAndNextPlaysTheNextOneWithItsTitle() throws Exception {
        // A free course whose three lessons are all free, so next is never stopped by a purchase.
        make(21, "audio-course", 2, false, 3, 3);
        ContentAudioActivity activity = open(21);
        assertEquals(1, service.lessonNo);
        Served.awaitClock(() -> text(activity, R.id.tv_page_lesson).equals("Lesson 1.mp3"));
        assertEquals("Up next: Lesson 2.mp3", text(activity, R.id.tv_page_hint));

        activity.findViewById(R.id.btn_audio_next).performClick();
        // Waits until the service, its playing state and the shown title have all moved to lesson
        // 2; only then is the hint checked for lesson 3.
        Served.awaitClock(() -> service.lessonNo == 2 && service.isPlaying() && text(activity, R.id.tv_page_lesson).equals("Lesson 2.mp3"));
        assertEquals("Up next: Lesson 3.mp3", text(activity, R.id.tv_page_hint));
    }

    private static int icon(ContentAudioActivity activity) {
        // Reads the resource the play button's drawable was made from: the pause icon shows while
        // a lesson plays, and the play icon shows while it is paused.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_audio_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playAfterPauseGoesOnFromWhereTheLessonWas() throws Exception {
        make(26, "pause-audio", 2, false, 1, 1);
        ContentAudioActivity activity = open(26);
        Served.awaitClock(() -> icon(activity) == R.mipmap.btn_audio_pause);
        // Lets 2000 ms of main-looper time pass so the position has moved before it is read and
        // the lesson is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        int position = service.getPlayer().getCurrentPosition();
        activity.findViewById(R.id.btn_audio_play).performClick();
        Served.awaitClock(() -> !service.isPlaying() && icon(activity) == R.mipmap.btn_audio_play);

        activity.findViewById(R.id.btn_audio_play).performClick();
        Served.awaitClock(() -> service.isPlaying());
        // Allows an equal position: resuming must not go back to the lesson's start.
        assertTrue(service.getPlayer().getCurrentPosition() >= position);
        // Runs the icon update posted to the main looper before the icon is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.btn_audio_pause, icon(activity));
    }

    @Test
    public void theFreeLessonsEndWithAPurchaseRequest() throws Exception {
        // A paid trial with 1 free lesson of 2: the purchase dialog appears, lesson 1 stays
        // current and nothing plays.
        make(22, "paid-audio", 3, true, 1, 2);
        open(22);
        Served.awaitClock(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.viewer_purchase_course_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, service.lessonNo);
        assertFalse(service.isPlaying());
    }

    @Test
    public void theRepeatModeIsKeptAndPlaysTheLessonAgain() throws Exception {
        make(23, "repeat-audio", 2, false, 2, 2);
        ContentAudioActivity activity = open(23);
        activity.findViewById(R.id.btn_audio_repeat_switch).performClick();
        assertEquals(2, AppMode.getRepeatMode());
        assertEquals(activity.getString(R.string.sts_17006), text(activity, R.id.tv_audio_hint));

        // The lesson ends and plays again from its start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Courses.LESSON_LENGTH));
        // A position under half the lesson's length shows the lesson started over rather than ran
        // on, and lessonNo 1 shows the player did not move to the next lesson.
        Served.awaitClock(() -> service.isPlaying() && service.getPlayer().getCurrentPosition() < Courses.LESSON_LENGTH / 2);
        assertEquals(1, service.lessonNo);
    }

    @Test
    public void aLessonDownloadsBroadcastsShowInThePlaylist() throws Exception {
        make(24, "download-audio", 2, false, 2, 2);
        ContentAudioActivity activity = open(24);
        activity.findViewById(R.id.btn_audio_playlist).performClick();
        // Commits the playlist fragment so the lookup by its tag finds its view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getFragmentManager().findFragmentByTag("FRAG_AUDIO_PLAYLIST").getView().findViewById(R.id.lv_playlist);

        // The broadcast names course 240, lesson 2 and progress 40; idling lets the receiver run,
        // and row 1 of the zero-based list is lesson 2.
        BroadcastUtil.sendBroadcast(new Intent("lesson_download_update_progress").putExtra("KEY_PARAM_COURSE_ID", 240)
                .putExtra("KEY_PARAM_LESSON_NO", 2).putExtra("KEY_PARAM_LESSON_PROGRESS", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading 40%", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_lesson_state)).getText().toString());
    }

    @Test
    public void backStopsThePlayer() throws Exception {
        make(25, "back-audio", 2, false, 2, 2);
        ContentAudioActivity activity = open(25);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(service.isPlaying());
        // Checks that back stops the player and also stops MultimediaService itself.
        assertEquals(MultimediaService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
