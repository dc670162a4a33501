/*
 * Downloads one subtitle file on a background thread and reports the result on the main thread.
 * doInBackground hands DownloadManager.fetch the server address built from url and the local file
 * that FileUtil derives from bookId and url. onPostExecute then calls one of the two listener
 * methods with the same bookId and url. With no listener set, the result is dropped.
 */
package com.bravano.vvportal.download;

import android.os.AsyncTask;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.exception.DataException;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.FileUtil;

import java.io.IOException;

/** Fetches the subtitle file of a book's video from the API server into its place here. */
public class SubtitleDownloadTask extends AsyncTask<Void, Void, Boolean> {
    public interface Listener {
        void onSubtitleDownloaded(int bookId, String url);

        void onSubtitleDownloadFailed(int bookId, String url);
    }

    private final int bookId;
    private final String url;
    private Listener listener;

    public SubtitleDownloadTask(int bookId, String url, Listener listener) {
        this.bookId = bookId;
        this.url = url;
        this.listener = listener;
    }

    /**
     * A listener set here before the task ends gets the result; with null, onPostExecute calls
     * neither method.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Only IOException and DataException are logged and turned into false; any other
            // exception is not caught here.
            DownloadManager.fetch(Const.url(url), FileUtil.getSubtitleFile(bookId, url), null);
            return true;
        } catch (IOException | DataException e) {
            LogTool.error(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (listener != null) {
            if (done) {
                listener.onSubtitleDownloaded(bookId, url);
            } else {
                listener.onSubtitleDownloadFailed(bookId, url);
            }
        }
    }
}
