package com.bravano.vvportal.download;

import android.content.Intent;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.LessonDao;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.helper.common.BookResourceManager;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.pdf.data.model.DownloadInfo;
import com.bravano.vvportal.viewer.pdf.data.model.PdfBookInfo;
import com.bravano.vvportal.viewer.pdf.data.record.BookRecord;
import com.bravano.vvportal.viewer.pdf.util.PdfLayoutUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Fetches the page images of a book that are not here yet from the API server
 * (books/IDENTIFIER/PAGE.png). Each page that arrives is broadcast (ACTION_PDF_JUMP_OVER with
 * jumpPageNo), and the end of the book (ACTION_BIG_ZIP_OVER). Fetches a page video for playing
 * offline, its state kept in the book database and broadcast (lesson_download_wait, _start,
 * _update_progress with KEY_SINGLE_VIDEO_PROGRESS in percent, _ok, _error, _stop; each with
 * KEY_BOOK_ID and KEY_MEDIA_ID); the same for a course's lesson (see downloadLesson).
 */
public class DownloadManager {
    public static final String ACTION_PDF_JUMP_OVER = "com.bravano.vvportal.viewer.download.pdf.jump.over";
    public static final String ACTION_BIG_ZIP_OVER = "com.bravano.vvportal.viewer.download.big.zip.over";

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Book ids being fetched. Both startDownload and downloadBook guard on it, so only one of them
     * works on a book at a time; stopDownload removes the id and the running task checks it
     * between pages or chunks.
     */
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();
    /** The videos being fetched, as BOOK_ID/MEDIA_ID. */
    private final Set<String> videos = ConcurrentHashMap.newKeySet();
    /** The lessons queued or being fetched, as COURSE_ID/LESSON_NO. */
    private final Set<String> lessons = ConcurrentHashMap.newKeySet();
    /** The lessons waiting, as {COURSE_ID, BOOK_ID, LESSON_NO}, fetched in turn on lessonExecutor. */
    private final LinkedList<int[]> lessonQueue = new LinkedList<>();
    /**
     * One thread, so lesson files are fetched one at a time in queue order.
     */
    private final Executor lessonExecutor = Executors.newSingleThreadExecutor();
    /** The book whose lesson is being fetched; null while none is. */
    private volatile BookRecord bookRecord;

    /** Hears the percent of a fetch done; answers whether to go on. */
    interface Progress {
        boolean onProgress(float percent);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Where the book's page images are kept: a pattern of the page number. */
    public static String getPagePath(int bookId) {
        // String.format later fills %d with the page number, e.g. page 7 gives 7.png in the book's
        // folder.
        return new File(FileUtil.getBookDir(bookId), "%d.png").getPath();
    }

    /** Starts fetching the book's missing pages, unless that runs already. The type is that of the files: page images are the one kind here. */
    public void startDownload(int bookId, String identifier, int downloadType) {
        // add answers false when the id is there already, so a second call does nothing.
        if (!running.add(bookId)) {
            return;
        }
        VVPApplication.instance.executor.execute(() -> download(bookId, identifier));
    }

    /**
     * Gets a book ready for the loading screen, unless that runs already: a book whose files are
     * here opens at once (action_stop_load_open_book, finished); another is fetched, unless
     * stopDownload comes first: its data (book/ID.json on the API server) into the book database,
     * then its files into its folder: a PDF's readable
     * pages (books/IDENTIFIER/PAGE.png), an epub's file (books/IDENTIFIER/FILE, its preview
     * books/IDENTIFIER/preview/FILE); a course book's lessons are fetched by its player. The
     * percent done is broadcast (download_pdf_loading_update_progress or
     * download_epub_loading_update_progress, with key_download_id and key_download_progress), then
     * action_stop_load_open_book with the DownloadInfo and whether it finished unstopped; a book
     * that can't be had ends with action_stop_load_not_open_book.
     */
    public void downloadBook(int bookId, int bookType) {
        if (!running.add(bookId)) {
            return;
        }
        VVPApplication.instance.executor.execute(() -> {
            DownloadInfo info = new DownloadInfo();
            info.bookId = bookId;
            info.bookType = bookType;
            try {
                DbConnection connection = DbConnectionPool.getInstance().openDatabase();
                DbSession session = DbSessionPool.getInstance().openDatabase();
                try {
                    // A ready book leaves running at once, since nothing more will be fetched for
                    // it.
                    if (BookResourceManager.getInstance().isBookReady(connection, session, bookId, bookType)) {
                        BookData book = BookQuery.getInstance().queryBook(connection, session, bookId);
                        info.bookIdentifier = book.identifier;
                        info.companyIdentifier = book.companyIdentifier;
                        running.remove(bookId);
                    }
                } finally {
                    DbConnectionPool.getInstance().closeDatabase();
                    DbSessionPool.getInstance().closeDatabase();
                }
                // Only a ready book has an identifier by now; otherwise a stopDownload during the
                // check ends the task here with no broadcast at all.
                if (info.bookIdentifier != null) {
                    BroadcastUtil.sendBroadcast(new Intent("action_stop_load_open_book").putExtra("KEY_DOWNLOAD_INFO", info).putExtra("KEY_BOOK_FINISH", true));
                    return;
                } else if (!running.contains(bookId)) {
                    return;
                }
                File dataFile = new File(FileUtil.getBookDir(bookId), "book.json");
                // The book data is fetched every time, replacing any book.json already there.
                fetch(Const.url("book/" + bookId + ".json"), dataFile, null);
                JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
                BookData book;
                PdfBookInfo bookInfo;
                // The database is held only around its own work, never across a network fetch.
                connection = DbConnectionPool.getInstance().openDatabase();
                session = DbSessionPool.getInstance().openDatabase();
                try {
                    BookQuery.getInstance().saveBook(connection, bookId, data);
                    book = BookQuery.getInstance().queryBook(connection, session, bookId);
                    bookInfo = PdfQuery.getInstance().queryBookInfo(session, bookId);
                } finally {
                    DbConnectionPool.getInstance().closeDatabase();
                    DbSessionPool.getInstance().closeDatabase();
                }
                info.bookIdentifier = book.identifier;
                info.companyIdentifier = book.companyIdentifier;
                String files = "books/" + book.identifier + "/";
                if (bookType == 0) {
                    int pages = BookResourceManager.getReadablePageCount(book, bookInfo);
                    // running is checked before each page, so a stop keeps the pages fetched so
                    // far and skips the rest.
                    for (int page = 1; page <= pages && running.contains(bookId); page++) {
                        File file = new File(String.format(getPagePath(bookId), page));
                        if (!file.exists()) {
                            fetch(Const.url(files + page + ".png"), file, null);
                        }
                        // Integer division, e.g. page 3 of 8 gives 37 and the last page 100; with
                        // no readable pages nothing is broadcast.
                        sendBookProgress("download_pdf_loading_update_progress", bookId, page * 100 / pages);
                    }
                } else if (bookType == 1) {
                    boolean whole = PdfLayoutUtil.canReadAll(book.isPurchased, book.chargeType);
                    // A stop here makes fetch throw InterruptedIOException, which lands in the
                    // catch below, so a stopped epub ends with action_stop_load_not_open_book.
                    fetch(Const.url(files + (whole ? "" : "preview/") + book.fileName), BookResourceManager.getEpubFile(book, bookInfo),
                            eachWholePercent(percent -> sendBookProgress("download_epub_loading_update_progress", bookId, percent.intValue()),
                                    () -> running.contains(bookId)));
                }
            } catch (IOException | JSONException e) {
                LogTool.error(e);
                running.remove(bookId);
                BroadcastUtil.sendBroadcast(new Intent("action_stop_load_not_open_book").putExtra("KEY_BOOK_ID", bookId));
                return;
            }
            // remove answers true only if no stopDownload came meanwhile, so KEY_BOOK_FINISH says
            // whether the book finished unstopped.
            BroadcastUtil.sendBroadcast(new Intent("action_stop_load_open_book").putExtra("KEY_DOWNLOAD_INFO", info)
                    .putExtra("KEY_BOOK_FINISH", running.remove(bookId)));
        });
    }

    private static void sendBookProgress(String action, int bookId, int percent) {
        BroadcastUtil.sendBroadcast(new Intent(action).putExtra("key_download_id", bookId).putExtra("key_download_progress", percent));
    }

    /**
     * Only removes the id; the running task sees it at its next check.
     */
    public void stopDownload(int bookId) {
        running.remove(bookId);
    }

    /**
     * Starts fetching the book's page video (the file of its media row) to its place here, unless
     * that runs already. The file is kept in the book's folder, for an offline reader or not.
     */
    public void startDownload(int bookId, boolean offlineRead, int mediaId) {
        if (videos.add(bookId + "/" + mediaId)) {
            // State 4 is the waiting one, written before the task is queued so it shows at once.
            setVideoStatus(bookId, mediaId, 4, "lesson_download_wait");
            VVPApplication.instance.executor.execute(() -> downloadVideo(bookId, mediaId));
        }
    }

    /** Stops fetching the video. */
    public void cancelDownload(int bookId, int mediaId) {
        videos.remove(bookId + "/" + mediaId);
    }

    private void downloadVideo(int bookId, int mediaId) {
        String url;
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        try {
            url = LessonDao.getInstance().queryFileUrl(connection, bookId, mediaId);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        // url is null when the media row has no file; fetchTracked then reports a failure or a
        // stop.
        fetchTracked(videos, bookId + "/" + mediaId, url, bookId, (status, action) -> setVideoStatus(bookId, mediaId, status, action),
                percent -> BroadcastUtil.sendBroadcast(new Intent("lesson_download_update_progress").putExtra("KEY_BOOK_ID", bookId)
                        .putExtra("KEY_MEDIA_ID", mediaId).putExtra("KEY_SINGLE_VIDEO_PROGRESS", percent)));
    }

    /** Hands the percent done on to the listener at each whole one; the fetch goes on while goOn holds. */
    private static Progress eachWholePercent(Consumer<Float> listener, BooleanSupplier goOn) {
        // An array so the lambda can change it; -1 makes the first call, even at 0 percent, always
        // reach the listener.
        int[] percentShown = {-1};
        return percent -> {
            // One call per whole percent, e.g. 12.3 then 12.9 reach the listener once; a jump from
            // 12 to 15 passes only 15. With an unknown length every percent is 0, so it reports
            // once.
            if ((int) percent != percentShown[0]) {
                percentShown[0] = (int) percent;
                listener.accept(percent);
            }
            // goOn is asked on every chunk, not only at whole percents, so a stop takes effect at
            // the next chunk.
            return goOn.getAsBoolean();
        };
    }

    /** Hears a download's state (1 start, 2 stopped, 3 done, 5 failed) with the action that broadcasts it. */
    private interface StateListener {
        void onState(int status, String action);
    }

    /**
     * Fetches the file of the book at url on the API server to its place here, while key stays in
     * running: the percent done goes to percentListener at each whole one, each state to stateListener.
     */
    private static void fetchTracked(Set<String> running, String key, String url, int bookId, StateListener stateListener, Consumer<Float> percentListener) {
        // The start state goes out even when url is null.
        stateListener.onState(1, "lesson_download_start");
        try {
            if (url == null) {
                // An IOException, so a missing file ends in the same catch as a failed fetch.
                throw new FileNotFoundException("no file for " + key + " in book " + bookId);
            }
            fetch(Const.url(url), FileUtil.getMediaFile(bookId, url), eachWholePercent(percentListener, () -> running.contains(key)));
            stateListener.onState(3, "lesson_download_ok");
        } catch (IOException e) {
            // A stop removes the key and makes fetch throw, so a key still present tells a failure
            // (5) from a stop (2).
            if (running.contains(key)) {
                LogTool.error(e);
                stateListener.onState(5, "lesson_download_error");
            } else {
                stateListener.onState(2, "lesson_download_stop");
            }
        } finally {
            // Removed on every outcome, so the same video or lesson can be queued again
            // afterwards.
            running.remove(key);
        }
    }

    /**
     * Queues the file of the course's lesson (of the type, 2 audio or 3 video, from the source
     * type: the API server here) to be fetched to its place here, unless it is queued or fetched
     * already; lessons are fetched one at a time, in turn. Its state is kept in the book database
     * and broadcast (lesson_download_wait, _start, _update_progress with KEY_PARAM_LESSON_PROGRESS
     * in percent, _ok, _error, _stop; each with KEY_PARAM_COURSE_ID and KEY_PARAM_LESSON_NO).
     */
    public void downloadLesson(int courseId, int bookId, int type, int sourceType, int lessonNo) {
        if (lessons.add(courseId + "/" + lessonNo)) {
            setLessonStatus(courseId, lessonNo, 4, "lesson_download_wait");
            synchronized (lessonQueue) {
                // The order {courseId, bookId, lessonNo} matches the indexes 0, 1 and 2 read in
                // downloadNextLesson and setCurrentLesson.
                lessonQueue.add(new int[]{courseId, bookId, lessonNo});
            }
            // One task per entry added: setCurrentLesson only moves entries, so each task's poll
            // always finds one.
            lessonExecutor.execute(this::downloadNextLesson);
        }
    }

    /** The lesson now playing is fetched before the course's other waiting lessons. */
    public void setCurrentLesson(int courseId, int lessonNo) {
        synchronized (lessonQueue) {
            for (int[] lesson : lessonQueue) {
                // A lesson that is no longer waiting, being fetched or done, is not found and
                // nothing changes.
                if (lesson[0] == courseId && lesson[2] == lessonNo) {
                    // Returns straight after the move, since iterating on after changing the list
                    // would throw ConcurrentModificationException.
                    lessonQueue.remove(lesson);
                    lessonQueue.addFirst(lesson);
                    return;
                }
            }
        }
    }

    private void downloadNextLesson() {
        int[] lesson;
        synchronized (lessonQueue) {
            lesson = lessonQueue.poll();
        }
        // A lesson stopped while waiting is still taken off the queue and reported stopped (2),
        // never fetched.
        if (!lessons.contains(lesson[0] + "/" + lesson[2])) {
            setLessonStatus(lesson[0], lesson[2], 2, "lesson_download_stop");
        } else {
            downloadLessonFile(lesson[0], lesson[1], lesson[2]);
        }
    }

    /** The book whose lesson file is being fetched now; null while none is. */
    public BookRecord getBookRecord() {
        return bookRecord;
    }

    /** Stops fetching the lesson. */
    public void stopLesson(int courseId, int lessonNo) {
        lessons.remove(courseId + "/" + lessonNo);
    }

    /** Stops fetching every lesson of the course. */
    public void stopCourse(int courseId) {
        // The slash keeps course 1 from matching keys of course 12, e.g. 12/3.
        lessons.removeIf(key -> key.startsWith(courseId + "/"));
    }

    /** Fetches again the course's lessons whose download was under way or waiting when it ended. */
    public void initCourse(int courseId, int bookId, int sourceType) {
        ArrayList<Integer> unfinished;
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        try {
            unfinished = PdfQuery.getInstance().queryUnfinishedLessons(connection, courseId);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        for (int lessonNo : unfinished) {
            // Lessons already queued or being fetched are skipped by downloadLesson's own guard.
            downloadLesson(courseId, bookId, 0, sourceType, lessonNo);
        }
    }

    private void downloadLessonFile(int courseId, int bookId, int lessonNo) {
        String fileName;
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        try {
            fileName = PdfQuery.getInstance().queryLessonFile(connection, courseId, lessonNo);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        // Set only for the length of the fetch, on lessonExecutor's thread.
        bookRecord = new BookRecord(bookId);
        fetchTracked(lessons, courseId + "/" + lessonNo, fileName, bookId, (status, action) -> setLessonStatus(courseId, lessonNo, status, action),
                percent -> BroadcastUtil.sendBroadcast(new Intent("lesson_download_update_progress").putExtra("KEY_PARAM_COURSE_ID", courseId)
                        .putExtra("KEY_PARAM_LESSON_NO", lessonNo).putExtra("KEY_PARAM_LESSON_PROGRESS", (int) (float) percent)));
        bookRecord = null;
    }

    /** Keeps the lesson's download state in the book database and broadcasts it with the action. */
    private static void setLessonStatus(int courseId, int lessonNo, int status, String action) {
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        // The state is written before the broadcast, so a receiver reading the database sees it.
        try {
            PdfQuery.getInstance().updateLessonStatus(connection, courseId, lessonNo, status);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        BroadcastUtil.sendBroadcast(new Intent(action).putExtra("KEY_PARAM_COURSE_ID", courseId).putExtra("KEY_PARAM_LESSON_NO", lessonNo));
    }

    /** Keeps the video's download state in the book database and broadcasts it with the action. */
    private static void setVideoStatus(int bookId, int mediaId, int status, String action) {
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        // The state is written before the broadcast, so a receiver reading the database sees it.
        try {
            LessonDao.getInstance().updateFileStatus(connection, bookId, mediaId, status);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
        BroadcastUtil.sendBroadcast(new Intent(action).putExtra("KEY_BOOK_ID", bookId).putExtra("KEY_MEDIA_ID", mediaId));
    }

    private void download(int bookId, String identifier) {
        ArrayList<Integer> pages;
        // The session is closed again before any network fetch.
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            pages = PdfQuery.getInstance().queryPages(session, bookId);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
        String path = getPagePath(bookId);
        for (int page : pages) {
            File file = new File(String.format(path, page));
            // Checked before each page, so stopDownload takes effect between pages.
            if (!running.contains(bookId)) {
                return;
            }
            // A page already here is neither fetched again nor broadcast.
            if (file.exists()) {
                continue;
            }
            try {
                fetch(Const.url("books/" + identifier + "/" + page + ".png"), file, null);
                BroadcastUtil.sendBroadcast(new Intent(ACTION_PDF_JUMP_OVER).putExtra("jumpPageNo", page));
            } catch (IOException e) {
                // A failed page is logged and skipped; the other pages still go on.
                LogTool.error(e);
            }
        }
        // remove answers true only if no stopDownload came meanwhile, so ACTION_BIG_ZIP_OVER
        // follows only an unstopped pass, even one where some pages failed.
        if (running.remove(bookId)) {
            BroadcastUtil.sendBroadcast(new Intent(ACTION_BIG_ZIP_OVER));
        }
    }

    /** Fetches the URL into the file, through a .part file; progress, when given, hears the percent done and may stop it. */
    static void fetch(String url, File file, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any answer but 200 throws before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            // Written under .part and renamed at the end, so a broken or stopped fetch never
            // leaves a partial file under the real name, which the exists checks would take for a
            // finished one.
            File part = new File(file.getPath() + ".part");
            // The book's folder may not exist yet on its first file.
            part.getParentFile().mkdirs();
            // length is -1 when the server sends none.
            long length = connection.getContentLengthLong(), done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                    done += count;
                    // Percent of bytes, e.g. 4096 of 16384 gives 25.0; 0 when the length is
                    // unknown.
                    if (progress != null && !progress.onProgress(length > 0 ? done * 100f / length : 0)) {
                        throw new InterruptedIOException("stopped: " + url);
                    }
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("not saved: " + file);
            }
        } finally {
            // Runs on every path, including a failed status or a stop.
            connection.disconnect();
        }
    }
}
