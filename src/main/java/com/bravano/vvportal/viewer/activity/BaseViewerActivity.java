package com.bravano.vvportal.viewer.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Surface;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPADBaseActivity;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;
import com.bravano.vvportal.statistic.StatisticsRecorder;
import com.bravano.vvportal.util.BookModeUtil;
import com.bravano.vvportal.viewer.BookState;
import com.bravano.vvportal.viewer.fragment.VideoDataFragment;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;

import java.util.ArrayList;

/**
 * The base of the viewers: the book's load, its tasks, the purchase tip, the purchase and sign-in
 * requests, the read progress and the open and close statistics.
 */
public abstract class BaseViewerActivity extends VVPADBaseActivity {
    protected int currentBookId;
    protected String currentBookIdentifier;
    /** Set to keep the orientation the screen has: landscape is then not forced. */
    protected boolean keepOrientation;
    protected BookLoadTask loadTask;
    /** The device turns the screen with itself (its auto-rotate setting), and its natural orientation is landscape (a tablet's). */
    protected boolean rotationEnabled, naturalLandscape;

    private final TaskManager taskManager = new TaskManager();
    private ProgressDialog loadingDialog;
    private AlertDialog requestDialog;
    /** The book whose open recordOpen recorded, and when it opened (ms); closeViewer records its close. */
    private BookData openedBook;
    private long openTime;

    /** The viewer's running tasks, cancelled when it closes. */
    public static class TaskManager {
        /**
         * Only cancelAll empties the list, so finished tasks stay in it until then; cancelling a
         * finished task does nothing.
         */
        private final ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

        public void addTask(AsyncTask<?, ?, ?> task) {
            tasks.add(task);
        }

        public void cancelAll() {
            for (AsyncTask<?, ?, ?> task : tasks) {
                // true interrupts a running task. onCancelled then runs instead of onPostExecute.
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 means auto-rotate is on; 0 is the default when the setting is missing.
        rotationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A phone held upright at ROTATION_0 is portrait: false == true gives false. A tablet at
        // ROTATION_0 is landscape: true == true gives true. A phone turned sideways at
        // ROTATION_90: true == false gives false.
        naturalLandscape = landscape == (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
    }

    protected TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Opens the book the viewer was given: shows the loading until the viewer's loadBookData
     * has checked it against the book database. authInfo is what the state was built with.
     */
    protected void verifyBook(BookData book, String authInfo) {
        // Not cancelable by the reader. It stays until hideLoading.
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.viewer_loading), true);
        loadBookData();
    }

    /**
     * Empty here. A viewer that checks its book overrides it and calls hideLoading when done.
     */
    protected void loadBookData() {
    }

    protected void hideLoading() {
        // The null check lets hideLoading run twice, from prepareForLeave and again from
        // onDestroy.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** A book or series of the viewer has changed on the server (pubStatus 1 the book, 2 the series). */
    protected void onContentUpdated(int itemId, int pubStatus) {
    }

    /** Tells the reader that an unbought book shows its preview alone. */
    public void showPurchaseTip(BookState bookState) {
        showRequest(R.string.viewer_purchase_title, R.string.viewer_purchase_tip, false);
    }

    /**
     * Asks the reader to buy the book (of the series) to go on: nothing is sold in this build, so
     * this tells that the free part is what plays. With leave, the viewer closes once it is read.
     */
    protected void requestPurchase(BookData book, SeriesData series, boolean leave) {
        showRequest(R.string.viewer_purchase_title, R.string.viewer_purchase_course_tip, leave);
    }

    /** Asks the reader to sign in to go on: signing in is a service outside this app. With leave, the viewer closes once it is read. */
    protected void requestLogin(boolean leave) {
        showRequest(R.string.viewer_login_title, R.string.viewer_login_tip, leave);
    }

    private void showRequest(int title, int message, boolean leave) {
        // Only the OK button leaves, and only with leave. Back or a tap outside just dismisses the
        // dialog.
        requestDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, leave ? (dialog, which) -> onBackPressed() : null)
                .show();
    }

    /**
     * Whether the lesson lies past those the reader may play; if it does, the reader is asked to
     * sign in (a book for members) or to buy the book.
     */
    protected boolean checkLessonLocked(BookData book, int lessonNo, int playableLessonCount) {
        // Lessons count from 1: with 3 playable, lesson 3 plays and lesson 4 is locked. With 0,
        // every lesson is locked.
        if (lessonNo <= playableLessonCount) {
            return false;
        }
        // Any other mode, 0 included, shows the purchase request.
        if (BookModeUtil.getMode(book.chargeType, book.trial) == 1) {
            requestLogin(false);
        } else {
            requestPurchase(book, null, false);
        }
        return true;
    }

    /**
     * Opens the share dialog of the book's lesson (a link to the book in the app's scheme, from
     * the source type) when a network is there; whether it opened.
     */
    protected boolean canShare(BookData book, int lessonNo, int sourceType) {
        // The link is "<app_scheme>://book?id=<id>": book 42 gives "<scheme>://book?id=42".
        return clickNewsShare(book.id, sourceType, getString(R.string.share_lesson_summary, lessonNo), null,
                getString(R.string.share_lesson, lessonNo), lessonNo, getString(R.string.app_scheme) + "://book?id=" + book.id);
    }

    /** Closes the viewer's dialogs before it leaves the book. */
    protected void prepareForLeave() {
        hideLoading();
        if (requestDialog != null) {
            requestDialog.dismiss();
            requestDialog = null;
        }
    }

    /** Records the open of the book at openTime (ms), in the statistics. */
    protected void recordOpen(BookData book, long openTime) {
        openedBook = book;
        this.openTime = openTime;
        // true marks the open. The close passes false with the same open time, so the two can be
        // matched.
        StatisticsRecorder.recordOpen(true, book.id, book.companyId, 0, openTime, book.isPurchased);
    }

    /** Records the close of the book that recordOpen recorded. */
    protected void closeViewer() {
        if (openedBook != null) {
            StatisticsRecorder.recordOpen(false, openedBook.id, openedBook.companyId, 0, openTime, openedBook.isPurchased);
            // Cleared so a second close records nothing.
            openedBook = null;
        }
    }

    /** The book has been read anew from the book database: a viewer shows what changed. */
    protected void onBookRefreshed() {
    }

    /** The viewer's subtitle tasks, kept while the screen is made again. */
    protected VideoDataFragment getTaskFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Looked up by tag first, so only one is added per fragment manager.
        VideoDataFragment fragment = (VideoDataFragment) fragmentManager.findFragmentByTag("frag_viewer_data_video");
        if (fragment == null) {
            fragment = new VideoDataFragment();
            // commitNow adds it at once, so a next call finds it instead of adding a second.
            fragmentManager.beginTransaction().add(fragment, "frag_viewer_data_video").commitNow();
        }
        return fragment;
    }

    protected void cancelTasks() {
        taskManager.cancelAll();
    }

    /** Keeps the page the reader is on in the book database. */
    protected void saveReadProgress() {
        int page = getReadPage();
        // A page of 0 (no pages) writes nothing.
        if (page > 0) {
            DbConnection connection = DbConnectionPool.getInstance().openDatabase();
            try {
                BookQuery.getInstance().updateReadPage(connection, currentBookId, page);
            } finally {
                // In finally so the connection goes back to the pool even when the update throws.
                // Every openDatabase needs its closeDatabase.
                DbConnectionPool.getInstance().closeDatabase();
            }
        }
    }

    /** The page the reader is on; 0 when the viewer has no pages. */
    protected int getReadPage() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is gone, so its window does not outlive it.
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void closeDB() {
    }

    @Override
    protected void openDB() {
    }
}
