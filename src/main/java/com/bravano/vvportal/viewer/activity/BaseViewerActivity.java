package com.bravano.vvportal.viewer.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPADBaseActivity;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.viewer.BookState;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;

import java.util.ArrayList;

/** The base of the viewers: the book's load, its tasks, the purchase tip and the read progress. */
public abstract class BaseViewerActivity extends VVPADBaseActivity {
    protected int currentBookId;
    protected String currentBookIdentifier;
    /** Set to keep the orientation the screen has: landscape is then not forced. */
    protected boolean keepOrientation;
    protected BookLoadTask loadTask;

    private final TaskManager taskManager = new TaskManager();
    private ProgressDialog loadingDialog;

    /** The viewer's running tasks, cancelled when it closes. */
    public static class TaskManager {
        private final ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

        public void addTask(AsyncTask<?, ?, ?> task) {
            tasks.add(task);
        }

        public void cancelAll() {
            for (AsyncTask<?, ?, ?> task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    protected TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Opens the book the viewer was given: shows the loading until the viewer's loadBookData
     * has checked it against the book database. authInfo is what the state was built with.
     */
    protected void verifyBook(BookData book, String authInfo) {
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.viewer_loading), true);
        loadBookData();
    }

    protected void loadBookData() {
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** A book or series of the viewer has changed on the server (pubStatus 1 the book, 2 the series). */
    protected void onContentUpdated(int catID, int pubStatus) {
    }

    /** Tells the reader that an unbought book shows its preview alone. */
    public void showPurchaseTip(BookState bookState) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.viewer_purchase_title)
                .setMessage(R.string.viewer_purchase_tip)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    protected void cancelTasks() {
        taskManager.cancelAll();
    }

    /** Keeps the page the reader is on in the book database. */
    protected void saveReadProgress() {
        int page = getReadPage();
        if (page > 0) {
            DbConnection connection = DbConnectionPool.getInstance().openDatabase();
            try {
                BookQuery.getInstance().updateReadPage(connection, currentBookId, page);
            } finally {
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
