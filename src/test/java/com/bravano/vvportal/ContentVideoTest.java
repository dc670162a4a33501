/*
 * Tests the video course player, opened with the same intent that Courses.intent gives for any
 * course screen. Served.start runs once per class. Each test writes served files and a course with
 * Courses.make, opens the screen and lets 600 ms of main-looper time pass. The checks cover the
 * VideoView shadow's URI, path and state, the title and subtitle views, and the playlist rows the
 * adapter builds. They also cover the purchase dialog, the end-of-course toast and a lesson
 * download.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.activity.ContentVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

/** The video course's player (ContentVideoActivity), opened as the loading screen opens it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ContentVideoTest {
    @BeforeClass
    public static void serve() throws Exception {
        // Must run before any test writes files under Served.root.
        Served.start();
    }

    private static ActivityController<ContentVideoActivity> start(int bookId) {
        // Returns the controller so a test can drive the lifecycle itself, as the away-and-back
        // test does; open only takes the activity.
        return Robolectric.buildActivity(ContentVideoActivity.class, Courses.intent(ContentVideoActivity.class, bookId)).setup();
    }

    private static ContentVideoActivity open(int bookId) {
        ContentVideoActivity activity = start(bookId).get();
        // Lets delayed start-up work, such as the subtitle load, run before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static ShadowVideoView video(ContentVideoActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.vv_content_video));
    }

    private static String text(ContentVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The playlist, opened from the controls. */
    private static ListView playlist(ContentVideoActivity activity) {
        // The click shows the playlist and the idle lays it out, so the list can be found on the
        // activity itself.
        activity.findViewById(R.id.btn_video_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.lv_playlist);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void opensAtItsLessonWithSubtitlesAndPlaysTheOnePickedInThePlaylist() throws Exception {
        // Here the sixth argument is 2, and the test finds lesson 2's file, title and subtitle on
        // opening.
        Served.write("books/video-course/2.srt", "1\n00:00:00,000 --> 00:01:00,000\nHello from lesson two\n");
        Courses.make(1, "video-course", 2, false, 3, 2, Served.root, "1.mp4", "2.mp4", "3.mp4");
        ContentVideoActivity activity = open(1);
        assertEquals(Const.url("books/video-course/2.mp4"), video(activity).getVideoURIString());
        assertEquals("Lesson 2.mp4", text(activity, R.id.tv_video_title));
        Served.await(() -> text(activity, R.id.tv_video_subtitle).equals("Hello from lesson two"));

        ListView list = playlist(activity);
        assertEquals(3, list.getCount());
        // Position 2 is the third lesson, so 3.mp4 should load and start.
        list.performItemClick(null, 2, 2);
        assertEquals(Const.url("books/video-course/3.mp4"), video(activity).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        assertEquals("Lesson 3.mp4", text(activity, R.id.tv_video_title));
    }

    @Test
    public void subtitlesThatLoadWhileTheScreenIsAwayShowOnItsReturn() throws Exception {
        Served.write("books/away-course/1.srt", "1\n00:00:00,000 --> 00:01:00,000\nBack again\n");
        Courses.make(6, "away-course", 2, false, 1, 1, Served.root, "1.mp4");
        ActivityController<ContentVideoActivity> controller = start(6);
        // The subtitles start loading 500 ms on, and the reader leaves for the home screen and comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The lifecycle passes through pause, save, stop, restart and resume while the subtitles
        // are still loading; the wait then shows they reach the returned screen.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        Served.await(() -> text(controller.get(), R.id.tv_video_subtitle).equals("Back again"));
    }

    @Test
    public void aLessonPastThePreviewStaysLocked() {
        // A paid trial with 1 free lesson of 2: row 1 shows as locked, and next pauses the video
        // and asks for the purchase.
        Courses.make(2, "paid-course", 3, true, 1, 1, Served.root, "1.mp4", "2.mp4");
        ContentVideoActivity activity = open(2);
        assertEquals(Const.url("books/paid-course/1.mp4"), video(activity).getVideoURIString());
        assertEquals(activity.getString(R.string.playlist_locked),
                ((TextView) row(playlist(activity), 1).findViewById(R.id.tv_lesson_state)).getText().toString());

        activity.findViewById(R.id.btn_video_next).performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());
        assertEquals(activity.getString(R.string.viewer_purchase_course_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLessonDownloadEndsInItsFileWhichThenPlays() throws Exception {
        // Only lesson 2's file is served, so the download on row 1 has real bytes to fetch.
        Served.write("books/download-course/2.mp4", "the lesson's bytes");
        Courses.make(3, "download-course", 2, false, 2, 1, Served.root, "1.mp4", "2.mp4");
        ContentVideoActivity activity = open(3);
        ListView list = playlist(activity);
        row(list, 1).findViewById(R.id.btn_lesson_download).performClick();
        Served.await(() -> ((TextView) row(list, 1).findViewById(R.id.tv_lesson_state)).getText().toString().equals(activity.getString(R.string.video_downloaded)));
        File file = FileUtil.getMediaFile(3, "books/download-course/2.mp4");
        assertTrue(file.exists());
        // After the download, lessonStatus(30, 2) is 3 and picking the row plays the local file's
        // path rather than the served URL.
        assertEquals(3, Courses.lessonStatus(30, 2));

        list.performItemClick(null, 1, 1);
        assertEquals(file.getPath(), video(activity).getVideoPath());
    }

    @Test
    public void nextOnTheLastLessonAsksToBuyATrialOrEndsAFreeCourse() {
        // Both lessons are free and the course opens at lesson 2, the last one, so next on this
        // trial asks for the purchase, and accepting finishes the screen.
        Courses.make(4, "trial-course", 3, true, 2, 2, Served.root, "1.mp4", "2.mp4");
        ContentVideoActivity activity = open(4);
        activity.findViewById(R.id.btn_video_next).performClick();
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.viewer_purchase_course_tip), shadowOf(request).getMessage().toString());
        request.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // On a free course, next on the last lesson shows the sts_17004 toast instead.
        Courses.make(5, "free-course", 2, false, 2, 2, Served.root, "1.mp4", "2.mp4");
        ContentVideoActivity free = open(5);
        free.findViewById(R.id.btn_video_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(free.getString(R.string.sts_17004), ShadowToast.getTextOfLatestToast());
    }
}
