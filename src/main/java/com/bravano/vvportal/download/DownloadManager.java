package com.bravano.vvportal.download;

import android.content.Intent;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.LessonDao;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the page images of a book that are not here yet from the API server
 * (books/IDENTIFIER/PAGE.png). Each page that arrives is broadcast (ACTION_PDF_JUMP_OVER with
 * jumpPageNo), and the end of the book (ACTION_BIG_ZIP_OVER). Fetches a page video for playing
 * offline, its state kept in the book database and broadcast (lesson_download_wait, _start,
 * _update_progress with KEY_SINGLE_VIDEO_PROGRESS in percent, _ok, _error, _stop; each with
 * KEY_BOOK_ID and KEY_MEDIA_ID).
 */
public class DownloadManager {
    public static final String ACTION_PDF_JUMP_OVER = "com.bravano.vvportal.viewer.download.pdf.jump.over";
    public static final String ACTION_BIG_ZIP_OVER = "com.bravano.vvportal.viewer.download.big.zip.over";

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Set<Integer> running = ConcurrentHashMap.newKeySet();
    /** The videos being fetched, as BOOK_ID/MEDIA_ID. */
    private final Set<String> videos = ConcurrentHashMap.newKeySet();

    /** Hears the percent of a fetch done; answers whether to go on. */
    interface Progress {
        boolean onProgress(float percent);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Where the book's page images are kept: a pattern of the page number. */
    public static String getPagePath(int bookId) {
        return new File(FileUtil.getBookDir(bookId), "%d.png").getPath();
    }

    /** Starts fetching the book's missing pages, unless that runs already. The type is that of the files: page images are the one kind here. */
    public void startDownload(int bookId, String identifier, int downloadType) {
        if (!running.add(bookId)) {
            return;
        }
        VVPApplication.instance.executor.execute(() -> download(bookId, identifier));
    }

    public void stopDownload(int bookId) {
        running.remove(bookId);
    }

    /**
     * Starts fetching the book's page video (the file of its media row) to its place here, unless
     * that runs already. The file is kept in the book's folder, for an offline reader or not.
     */
    public void startDownload(int bookId, boolean offlineRead, int mediaId) {
        if (videos.add(bookId + "/" + mediaId)) {
            setVideoStatus(bookId, mediaId, 4, "lesson_download_wait");
            VVPApplication.instance.executor.execute(() -> downloadVideo(bookId, mediaId));
        }
    }

    /** Stops fetching the video. */
    public void cancelDownload(int bookId, int mediaId) {
        videos.remove(bookId + "/" + mediaId);
    }

    private void downloadVideo(int bookId, int mediaId) {
        String key = bookId + "/" + mediaId;
        String url;
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        try {
            url = LessonDao.getInstance().queryFileUrl(connection, bookId, mediaId);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        setVideoStatus(bookId, mediaId, 1, "lesson_download_start");
        int[] percentShown = {-1};
        try {
            if (url == null) {
                throw new FileNotFoundException("no video " + mediaId + " in book " + bookId);
            }
            fetch(Const.url(url), FileUtil.getMediaFile(bookId, url), percent -> {
                if ((int) percent != percentShown[0]) {
                    percentShown[0] = (int) percent;
                    BroadcastUtil.sendBroadcast(new Intent("lesson_download_update_progress").putExtra("KEY_BOOK_ID", bookId)
                            .putExtra("KEY_MEDIA_ID", mediaId).putExtra("KEY_SINGLE_VIDEO_PROGRESS", percent));
                }
                return videos.contains(key);
            });
            setVideoStatus(bookId, mediaId, 3, "lesson_download_ok");
        } catch (IOException e) {
            if (videos.contains(key)) {
                LogTool.error(e);
                setVideoStatus(bookId, mediaId, 5, "lesson_download_error");
            } else {
                setVideoStatus(bookId, mediaId, 2, "lesson_download_stop");
            }
        } finally {
            videos.remove(key);
        }
    }

    /** Keeps the video's download state in the book database and broadcasts it with the action. */
    private static void setVideoStatus(int bookId, int mediaId, int status, String action) {
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        try {
            LessonDao.getInstance().updateFileStatus(connection, bookId, mediaId, status);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        BroadcastUtil.sendBroadcast(new Intent(action).putExtra("KEY_BOOK_ID", bookId).putExtra("KEY_MEDIA_ID", mediaId));
    }

    private void download(int bookId, String identifier) {
        ArrayList<Integer> pages;
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            pages = PdfQuery.getInstance().queryPages(session, bookId);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
        String path = getPagePath(bookId);
        for (int page : pages) {
            File file = new File(String.format(path, page));
            if (!running.contains(bookId)) {
                return;
            }
            if (file.exists()) {
                continue;
            }
            try {
                fetch(Const.url("books/" + identifier + "/" + page + ".png"), file, null);
                BroadcastUtil.sendBroadcast(new Intent(ACTION_PDF_JUMP_OVER).putExtra("jumpPageNo", page));
            } catch (IOException e) {
                LogTool.error(e);
            }
        }
        if (running.remove(bookId)) {
            BroadcastUtil.sendBroadcast(new Intent(ACTION_BIG_ZIP_OVER));
        }
    }

    /** Fetches the URL into the file, through a .part file; progress, when given, hears the percent done and may stop it. */
    static void fetch(String url, File file, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            File part = new File(file.getPath() + ".part");
            part.getParentFile().mkdirs();
            long length = connection.getContentLengthLong(), done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (progress != null && !progress.onProgress(length > 0 ? done * 100f / length : 0)) {
                        throw new InterruptedIOException("stopped: " + url);
                    }
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("not saved: " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
