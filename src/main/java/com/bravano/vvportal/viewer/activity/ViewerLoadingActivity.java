/*
 * Shows a loading screen while a book or course is prepared, then builds its reader state and
 * starts the matching viewer activity. onCreate asks BookResourceManager to prepare the book, and
 * StopReceiver then takes broadcasts that update the progress bar, stop the loading, or report a
 * download result. A ready result posts an OpenBookThread after a short delay; that thread reads
 * the database, builds a PDF, EPUB or course state, records the open and launches the viewer.
 * Every path ends in exitLoading, which finishes the screen and stops the download unless a viewer
 * was already started.
 */
package com.bravano.vvportal.viewer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.widget.TextView;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.customview.BookDownloadProgressBar;
import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.ChapterData;
import com.bravano.vvportal.entity.SeriesData;
import com.bravano.vvportal.device.ScreenUtils;
import com.bravano.vvportal.helper.common.BookResourceManager;
import com.bravano.vvportal.helper.common.LessonUtil;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.network.NetworkUtil;
import com.bravano.vvportal.statistic.StatisticsRecorder;
import com.bravano.vvportal.util.BookTypeUtil;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.FolderUtil;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.util.book.EpubStyle;
import com.bravano.vvportal.viewer.BookState;
import com.bravano.vvportal.viewer.course.entity.CourseData;
import com.bravano.vvportal.viewer.course.state.CourseInfo;
import com.bravano.vvportal.viewer.epub.state.EpubState;
import com.bravano.vvportal.viewer.pdf.data.model.DownloadInfo;
import com.bravano.vvportal.viewer.pdf.data.model.PdfBookInfo;
import com.bravano.vvportal.viewer.pdf.util.PdfLayoutUtil;
import com.bravano.vvportal.viewer.questionbank.data.dao.AnswerQuery;
import com.bravano.vvportal.viewer.questionbank.data.dao.QuestionQuery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen loading activity; the bookId, bookType and downloadInfo fields are shared between
 * the main thread and OpenBookThread.
 */
public class ViewerLoadingActivity extends BaseActivity {
    /**
     * Set in onDestroy and checked by OpenBookThread twice, so that no viewer is launched from a
     * screen that is already gone.
     */
    private boolean destroyed;

    /**
     * True once launchViewer has run; exitLoading then keeps the download going. Saved and
     * restored across recreation under KEY_VIEWER_START.
     */
    private boolean viewerStarted;
    /**
     * Passed through to LessonUtil.putExtras when a course viewer is opened.
     */
    private boolean openMediaPlaylist;

    /**
     * Bound only for the book layout; course layouts leave both views null, and updateProgress
     * checks for that.
     */
    private BookDownloadProgressBar progressBar;
    private TextView progressText;

    /**
     * -1 means the intent carried no book id; onCreate then exits at once and no broadcast
     * filtering applies.
     */
    private int bookId;
    /**
     * Forwarded to MultimediaActivity as PLAY_LESSON_ID; the other viewers ignore it.
     */
    private int lessonId;
    /**
     * Type from the launching intent; it picks the layout, decides which progress broadcast is
     * shown (0 for PDF, 1 for EPUB) and gates the open statistics.
     */
    private int bookType;

    /**
     * Last percentage shown, kept so onSaveInstanceState can restore the bar.
     */
    private int progress;

    /**
     * Created in onCreate on the main thread; scheduleOpen posts the delayed thread start through
     * it.
     */
    private Handler handler;

    private StopReceiver stopReceiver;
    /**
     * Last download result received through action_stop_load_open_book; retryCurrentDownload and
     * stopIfCurrentBook do nothing while it is null.
     */
    private DownloadInfo downloadInfo;

    /**
     * Reads the extras, picks the layout and starts preparation. Steps are ordered so that views
     * are bound before saved progress is pushed into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.hideSystemUi(getWindow().getDecorView());

        handler = new Handler();
        Intent intent = getIntent();
        bookId = intent.getIntExtra("KEY_BOOK_ID", -1);
        lessonId = intent.getIntExtra("KEY_BOOK_LESSON_ID", -1);
        bookType = intent.getIntExtra("KEY_BOOK_TYPE", -1);
        openMediaPlaylist = intent.getBooleanExtra("KEY_ACTION_OPEN_MEDIA_PLAYLIST", false);
        // Course layouts have no progress views, so binding and progress restore are skipped for
        // them.
        boolean course = BookTypeUtil.isCourse(bookType);
        if (course) {
            setContentView(R.layout.viewer_activity_loading_course);
        } else {
            setContentView(R.layout.viewer_activity_loading_book);
        }
        restoreState(savedInstanceState);
        if (!course) {
            bindViews();
            restoreProgress(savedInstanceState);
        }
        // Without a book id there is nothing to load; the receiver is not registered and the
        // screen closes.
        if (bookId == -1) {
            exitLoading();
        } else {
            registerStopReceiver();
            // Preparation is requested only on first creation; after a configuration change the
            // download already in progress keeps sending its broadcasts.
            if (savedInstanceState == null) {
                BookResourceManager.getInstance().prepareBook(bookId, bookType);
            }
        }
    }

    /**
     * Colours the bar and resets it to 0, then replays the saved percentage through updateProgress
     * with the activity's own id so its id check passes.
     */
    private void restoreProgress(Bundle savedInstanceState) {
        if (progressBar != null) {
            Resources r = getResources();
            progressBar.setBgProgressColor(r.getColor(R.color.progress_bar_bg_viewer_loading));
            progressBar.setProgressColor(r.getColor(R.color.text_viewer_loading));
            progressBar.setDefProgress(0);
        }
        if (savedInstanceState != null) {
            int progress = savedInstanceState.getInt("KEY_DOWNLOAD_PROGRESS", 0);
            updateProgress(bookId, progress);
        }
    }

    /**
     * Ends loading only when the broadcast names this book, a download result has already arrived,
     * and the resources still are not ready; a ready book keeps loading.
     */
    private void stopIfCurrentBook(DbConnection connection, DbSession session, int id) {
        if (bookId == id && downloadInfo != null) {
            if (!BookResourceManager.getInstance().isBookReady(connection, session, downloadInfo.bookId, downloadInfo.bookType)) {
                exitLoading();
            }
        }
    }

    /**
     * Re-checks readiness for a result already received: a ready book is opened, anything else
     * closes the screen. PDF (0) and EPUB (1) jump to 100% first.
     */
    private boolean checkDownloadAndOpen(DbConnection connection, DbSession session, DownloadInfo downloadInfo) {
        boolean ready = BookResourceManager.getInstance().isBookReady(connection, session, downloadInfo.bookId, downloadInfo.bookType);
        // Only PDF and EPUB show a percentage; course types have no progress views.
        if (ready && (downloadInfo.bookType == 0 || downloadInfo.bookType == 1)) {
            updateProgress(downloadInfo.bookId, 100);
        }
        if (ready) {
            scheduleOpen(true, downloadInfo);
        } else {
            exitLoading();
        }
        return ready;
    }

    /**
     * Decides whether a download result opens the book now or stays pending for a later retry
     * broadcast.
     */
    private void onDownloadResult(DbConnection connection, DbSession session, DownloadInfo downloadInfo, boolean finish) {
        boolean ready = BookResourceManager.getInstance().isBookReady(connection, session, downloadInfo.bookId, downloadInfo.bookType);
        if (ready && (downloadInfo.bookType == 0 || downloadInfo.bookType == 1)) {
            updateProgress(downloadInfo.bookId, 100);
        }
        // EPUB opens as soon as its resources are ready. Other types also need the download
        // finished or no network; ready with network but unfinished leaves the result pending.
        if (downloadInfo.bookType == 1) {
            scheduleOpen(ready, downloadInfo);
        } else {
            boolean noNet = !NetworkUtil.isConnected();
            scheduleOpen(ready && (noNet || finish), downloadInfo);
        }
    }

    /**
     * destroyed is reset here because the same instance may be recreated with saved state.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            viewerStarted = savedInstanceState.getBoolean("KEY_VIEWER_START", false);
        }
        destroyed = false;
    }

    /**
     * Registers for the four stop actions and the two per-format progress actions handled by
     * StopReceiver.
     */
    private void registerStopReceiver() {
        stopReceiver = new StopReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_stop_load_open_book");
        intentFilter.addAction("action_stop_load_open_book_2");
        intentFilter.addAction("action_stop_load_not_open_book");
        intentFilter.addAction("action_stop_load_when_not_open_book");
        intentFilter.addAction("download_epub_loading_update_progress");
        intentFilter.addAction("download_pdf_loading_update_progress");

        BroadcastUtil.registerReceiver(stopReceiver, intentFilter);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_loading);
        progressText = findViewById(R.id.tv_progress);
    }

    /**
     * Dispatches loading broadcasts by action; every handler runs on the main thread that delivers
     * the broadcast.
     */
    class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_stop_load_open_book":
                    onStopOpenBook(intent);
                    break;
                case "action_stop_load_open_book_2":
                    retryCurrentDownload();
                    break;
                // An id of -1 stops whatever is loading; otherwise only a matching book id stops
                // this screen.
                case "action_stop_load_not_open_book": {
                    int id = intent.getIntExtra("KEY_BOOK_ID", -1);
                    if (id == -1) {
                        exitLoading();
                    } else if (bookId == id) {
                        exitLoading();
                    }
                }
                break;
                case "action_stop_load_when_not_open_book":
                    onStopWhenNotOpen(intent);
                    break;
                // Progress for a format other than the one being loaded is dropped; updateProgress
                // then also drops other book ids.
                case "download_epub_loading_update_progress": {
                    int id = intent.getIntExtra("key_download_id", -1);
                    int progress = intent.getIntExtra("key_download_progress", 0);
                    if (bookType == 1) {
                        updateProgress(id, progress);
                    }
                }
                break;
                case "download_pdf_loading_update_progress": {
                    int id = intent.getIntExtra("key_download_id", -1);
                    int progress = intent.getIntExtra("key_download_progress", 0);
                    if (bookType == 0) {
                        updateProgress(id, progress);
                    }
                }
                break;
            }
        }
    }

    /**
     * Retries the open with the stored downloadInfo, which lets a result marked pending by
     * scheduleOpen open once conditions change.
     */
    private void retryCurrentDownload() {
        if (downloadInfo != null) {
            // Each database open is paired with a close in the finally block, even when the check
            // throws.
            DbConnection connection = DbConnectionPool.getInstance().openDatabase();
            DbSession session = DbSessionPool.getInstance().openDatabase();
            try {
                checkDownloadAndOpen(connection, session, downloadInfo);
            } finally {
                DbConnectionPool.getInstance().closeDatabase();
                DbSessionPool.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Handles a download result: a missing DownloadInfo closes the screen, otherwise the result is
     * stored and evaluated.
     */
    private void onStopOpenBook(Intent intent) {
        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("KEY_DOWNLOAD_INFO");
        boolean finish = intent.getBooleanExtra("KEY_BOOK_FINISH", false);
        if (downloadInfo != null) {
            // Kept in the field so that later retry and stop broadcasts can act on the same
            // result.
            this.downloadInfo = downloadInfo;
            DbConnection connection = DbConnectionPool.getInstance().openDatabase();
            DbSession session = DbSessionPool.getInstance().openDatabase();
            try {
                onDownloadResult(connection, session, downloadInfo, finish);
            } finally {
                DbConnectionPool.getInstance().closeDatabase();
                DbSessionPool.getInstance().closeDatabase();
            }
        } else {
            exitLoading();
        }
    }

    /**
     * Stop broadcast that closes the screen only if the named book never became ready; see
     * stopIfCurrentBook.
     */
    private void onStopWhenNotOpen(Intent intent) {
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            int id = intent.getIntExtra("KEY_BOOK_ID", -1);
            stopIfCurrentBook(connection, session, id);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
            DbSessionPool.getInstance().closeDatabase();
        }
    }

    /**
     * Applies a percentage only when it belongs to this screen's book; a value of 42 is stored and
     * shown as "42%" and as the bar position.
     */
    private void updateProgress(int id, int progress) {
        if (bookId != -1 && bookId == id) {
            this.progress = progress;
            if (progressText != null) {
                progressText.setText(String.format("%d%%", progress));
            }
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Either starts opening after 300 ms or marks the result pending so a later retry can open it.
     */
    private void scheduleOpen(final boolean opening, final DownloadInfo downloadInfo) {
        if (opening) {
            // The open runs on a new thread because it queries the database and builds state; only
            // the start is delayed on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new OpenBookThread(downloadInfo).start();
                }
            }, 300);
        } else {
            downloadInfo.pending = true;
        }
    }

    /**
     * Background worker that turns a ready download into a viewer launch; whatever happens, its
     * finally block closes the database and ends the loading screen.
     */
    class OpenBookThread extends Thread {

        private DownloadInfo downloadInfo;

        public OpenBookThread(DownloadInfo i) {
            downloadInfo = i;
        }

        @Override
        public void run() {
            // Makes sure application-wide data such as member and appInfo is set up before the
            // queries use it.
            VVPApplication.instance.initIfNeeded();
            com.bravano.vvportal.viewer.pdf.state.BookState pdfState = null;
            DbConnection connection = DbConnectionPool.getInstance().openDatabase();
            DbSession session = DbSessionPool.getInstance().openDatabase();
            try {
                BookData book = BookQuery.getInstance().queryBook(connection, session, bookId);
                SeriesData series = null;
                // For app type 4 the first series of the first chapter returned by queryChapters
                // is attached to the state; for other app types series stays null.
                if (VVPApplication.instance.appInfo.type == 4) {
                    ChapterData chapter = BookQuery.getInstance().queryChapters(connection, session, 5).get(0);
                    series = chapter.seriesList.get(0);
                }
                // The activity may have been destroyed during the queries. Returning here skips
                // the launch, but the finally block still calls finish.
                if (destroyed) return;
                Intent i = null;
                CourseData course = null;
                CourseInfo info = null;
                // Course types are told apart by BookTypeUtil; PDF (0) and EPUB (1) are checked
                // first.
                boolean isCourse = BookTypeUtil.isCourse(downloadInfo.bookType);
                // 构建状态 create state
                if (downloadInfo.bookType == 0) {
                    pdfState = buildPdfState(connection, session, book, series, downloadInfo);
                    // A PDF with no readable pages is not opened; the finally block closes the
                    // loading screen.
                    if (pdfState.availablePageCount == 0) return;
                    i = new Intent(ViewerLoadingActivity.this, BookActivity.class);
                    i.putExtra("KEY_PDF_STATE_DATA", pdfState);
                } else if (downloadInfo.bookType == 1) {
                    EpubState epubState = buildEpubState(connection, session, book, series, downloadInfo);
                    i = new Intent(ViewerLoadingActivity.this, EpubActivity.class);
                    i.putExtra("KEY_EPUB_STATE_DATA", epubState);
                } else if (isCourse) {
                    course = PdfQuery.getInstance().queryCourse(session, downloadInfo.bookId);
                    // A course without lessons cannot be played, so the user is told and loading
                    // ends. exitLoading then runs a second time in the finally block.
                    if (course.lessons == null || course.lessons.isEmpty()) {
                        showToast(R.string.sts_14021);
                        exitLoading();
                        return;
                    }

                    info = new CourseInfo();
                    fillCourseState(book, course, info);

                    // Course type 2 opens the audio viewer, 3 the video viewer and 4 the
                    // multimedia viewer with the requested lesson.
                    if (downloadInfo.bookType == 2) {
                        i = new Intent(ViewerLoadingActivity.this, ContentAudioActivity.class);
                    } else if (downloadInfo.bookType == 3) {
                        i = new Intent(ViewerLoadingActivity.this, ContentVideoActivity.class);
                    } else if (downloadInfo.bookType == 4) {
                        i = new Intent(ViewerLoadingActivity.this, MultimediaActivity.class);
                        i.putExtra("PLAY_LESSON_ID", lessonId);
                    }
                    LessonUtil.putExtras(i, book, course, info, series, openMediaPlaylist);
                }
                // Second check, because building the state can take long enough for the screen to
                // be destroyed.
                if (destroyed) return;

                // Open statistics use the intent's bookType: a PDF records its page and start
                // time, type 4 records the course's lesson and open time.
                if (bookType == 0 && pdfState != null) {
                    StatisticsRecorder.recordOpen(true, bookId, book.companyId, pdfState.currentPage, pdfState.startReadTime, book.isPurchased);
                } else if (bookType == 4 && course != null && info != null) {
                    StatisticsRecorder.recordOpen(true, course.id, book.companyId, course.currentLessonNo, info.openTime, book.isPurchased);
                }
                // Non-course books report -1 as the course id.
                if (course == null) {
                    BookResourceManager.getInstance().onBookOpened(book.id, -1, downloadInfo.bookType);
                } else {
                    BookResourceManager.getInstance().onBookOpened(book.id, course.id, downloadInfo.bookType);
                }
                // 启动阅读器
                launchViewer(downloadInfo.bookType, i);
                // Cleared after launch so the result is no longer treated as waiting.
                downloadInfo.pending = false;
            } catch (Exception e) {
                LogTool.error(e);
            } finally {
                DbConnectionPool.getInstance().closeDatabase();
                DbSessionPool.getInstance().closeDatabase();
                // exitLoading is called after launchViewer has set viewerStarted, so the download
                // is not stopped once a viewer has opened; an early return ends here too.
                exitLoading();
            }
        }

        /**
         * Sets how many lessons may be played: all of them when PdfLayoutUtil.canReadAll allows
         * it, otherwise only the free ones.
         */
        private void fillCourseState(BookData book, CourseData course, CourseInfo info) {
            if (PdfLayoutUtil.canReadAll(book.isPurchased, book.chargeType)) {
                info.fullAccess = true;
                info.playableLessonCount = course.lessonCount;
            } else {
                info.fullAccess = false;
                info.playableLessonCount = course.freeLessonCount;
            }

            // Clamps the saved lesson to the range 1 to playableLessonCount. With a preview count
            // of 3 and a saved lesson of 5, the course starts at lesson 1.
            if (course.currentLessonNo < 1 || course.currentLessonNo > info.playableLessonCount) {
                course.currentLessonNo = 1;
            }

            info.openTime = System.currentTimeMillis();
            info.companyIdentifier = downloadInfo.companyIdentifier;
        }
    }

    /**
     * Single exit point; a book that never reached a viewer has its download stopped before the
     * screen finishes.
     */
    protected void exitLoading() {
        if (!viewerStarted) {
            DownloadManager.getInstance().stopDownload(bookId);
        }
        finish();
    }

    /**
     * Publishes the open viewer in application-wide fields and clears any pending jump before the
     * activity starts.
     */
    private void launchViewer(int bookType, Intent i) {
        VVPApplication.instance.viewerOpened = true;
        VVPApplication.instance.viewerBookId = bookId;
        VVPApplication.instance.viewerPendingIndex = -1;
        VVPApplication.instance.viewerPendingJump = false;
        // Set before startActivity so the exitLoading in OpenBookThread's finally block does not
        // stop the download.
        viewerStarted = true;
        // A null intent, such as a course type without a matching viewer, still marks the viewer
        // as started but launches nothing.
        if (i != null) {
            startActivity(i);
        }
    }

    /**
     * Builds the PDF reader state from book info, user data and screen size. fillBaseState runs
     * first because previewMode and bookId, used below, come from it.
     */
    private com.bravano.vvportal.viewer.pdf.state.BookState buildPdfState(DbConnection connection, DbSession session, BookData book, SeriesData series, DownloadInfo downloadInfo) {
        com.bravano.vvportal.viewer.pdf.state.BookState pdfState = new com.bravano.vvportal.viewer.pdf.state.BookState();
        int bookId = downloadInfo.bookId;
        // A guest, with no member, reads as user 0.
        int userId = VVPApplication.instance.member == null ? 0 : VVPApplication.instance.member.id;

        PdfBookInfo bookInfo = fillBaseState(session, pdfState, book, series, downloadInfo);

        pdfState.bookmarks = PdfQuery.getInstance().queryBookmarks(session, bookId);
        pdfState.answers = AnswerQuery.getInstance().queryAnswers(session, bookId);
        pdfState.notes = PdfQuery.getInstance().queryNotes(session, bookId, userId);
        pdfState.questions = QuestionQuery.getInstance().queryQuestions(session, bookId);
        pdfState.totalPageCount = bookInfo.pageCount;
        // The preview count never exceeds the page count: a preview of 30 on a 20-page book gives
        // 20.
        pdfState.previewPageCount = bookInfo.previewPageCount > bookInfo.pageCount ? bookInfo.pageCount : bookInfo.previewPageCount;
        // Preview mode limits reading to the preview pages; otherwise every page is available.
        if (pdfState.previewMode) {
            pdfState.availablePageCount = pdfState.previewPageCount;
        } else {
            pdfState.availablePageCount = pdfState.totalPageCount;
        }
        // 防止越界
        if (book.lastPage < 1 || book.lastPage > pdfState.availablePageCount) {
            // A saved page outside 1 to availablePageCount restarts at page 1 and is written back;
            // a preview of 10 pages with saved page 15 opens page 1.
            pdfState.currentPage = 1;
            BookQuery.getInstance().updateReadPage(connection, bookId, 1);
        } else {
            pdfState.currentPage = book.lastPage;
        }
        pdfState.pageWidth = bookInfo.pageWidth;
        pdfState.pageHeight = bookInfo.pageHeight;
        pdfState.defaultZoom = bookInfo.defaultZoom;
        pdfState.fileName = bookInfo.fileName;
        pdfState.maxZoom = bookInfo.maxZoom;
        pdfState.links = PdfQuery.getInstance().queryLinks(session, downloadInfo.bookId);

        // queryMedia returns the list at key 0 and the map at key 1.
        SparseArray<Object> array = PdfQuery.getInstance().queryMedia(session, downloadInfo.bookId);
        pdfState.mediaList = (ArrayList) array.get(0);
        pdfState.mediaMap = (HashMap) array.get(1);

        // Uses pdfState.bookId, which fillBaseState has already set.
        pdfState.imgPath = DownloadManager.getPagePath(pdfState.bookId);
        pdfState.thumbnailEnabled = bookInfo.thumbnailFlag == 1;
        pdfState.themeColor = bookInfo.themeColor;
        pdfState.themeStyle = bookInfo.themeStyle;
        pdfState.watermark = bookInfo.watermark;

        pdfState.turnEffect = bookInfo.turnEffect;
        pdfState.displayMode = bookInfo.displayMode;

        Point p = ScreenUtils.getScreenSize(getWindowManager());
        pdfState.fitsScreen = PdfLayoutUtil.fitsScreen(pdfState.pageWidth, pdfState.pageHeight, p);

        // The three layout flags start false and at most one of them is turned on below.
        pdfState.fitWidth = false;
        pdfState.isSinglePage = false;
        pdfState.scaleToFit = false;

        if (ScreenUtils.isPhone()) {
            // && binds tighter than ||: a phone shows single pages in mode 2, or in mode 0 when
            // the page does not fit the screen.
            if (pdfState.displayMode == 2 || pdfState.displayMode == 0 && !pdfState.fitsScreen) {
                pdfState.isSinglePage = true;
            }
        } else {
            // On a tablet a page that fits may use fit-width when fitMode is 1; a page that does
            // not fit is scaled to fit.
            if (pdfState.fitsScreen) {
                if (bookInfo.fitMode == 1) {
                    pdfState.fitWidth = true;
                }
            } else {
                pdfState.scaleToFit = true;
            }
        }

        return pdfState;
    }

    /**
     * Builds the EPUB reader state: notes, reading position, style, file paths and page geometry.
     */
    private EpubState buildEpubState(DbConnection connection, DbSession session, BookData book, SeriesData series, DownloadInfo downloadInfo) throws IOException, CloneNotSupportedException {

        EpubState epubState = new EpubState();
        int bookId = downloadInfo.bookId;

        PdfBookInfo bookInfo = fillBaseState(session, epubState, book, series, downloadInfo);

        // Guests get an empty notes list instead of a query.
        if (VVPApplication.instance.member != null) {
            epubState.notes = PdfQuery.getInstance().queryNotes(session, bookId, VVPApplication.instance.member.id);
        } else {
            epubState.notes = new ArrayList<>();
        }

        // The saved position inside the page is read from index 1 of queryReadProgress, for
        // members only; guests start at ratio 0.
        float positionRatio = 0;
        if (VVPApplication.instance.member != null) {
            Object[] readProgress = PdfQuery.getInstance().queryReadProgress(session, bookId, VVPApplication.instance.member.id);
            positionRatio = (float) readProgress[1];
        }
        epubState.currentPage = book.lastPage;
        epubState.positionRatio = positionRatio;
        // 防止越界
        if (epubState.currentPage < 1) {
            // A saved page below 1 resets both page and position to the start and stores page 1
            // under the activity's bookId.
            epubState.currentPage = 1;
            epubState.positionRatio = 0;
            BookQuery.getInstance().updateReadPage(connection, this.bookId, 1);
        }

        epubState.previewPageCount = bookInfo.previewPageCount;
        //设置主题样式
        epubState.fontSize = EpubStyle.getFontSize();
        epubState.lineSpacing = EpubStyle.getLineSpacing();
        epubState.backgroundColor = EpubStyle.getBackgroundColor();
        // A black background gets the lighter secondary text colour, any other background the
        // darker one.
        if ("#000000".equals(epubState.backgroundColor)) {
            epubState.subTextColor = "#666666";
        } else {
            epubState.subTextColor = "#333333";
        }
        //设置epub路径
        if (epubState.previewMode) {
            // Preview mode reads a preview file named from the book's file name and preview page
            // count; full mode reads the downloaded book file.
            File previewDir = FileUtil.getPreviewDir(downloadInfo.bookId, bookInfo.companyIdentifier);
            String fileName = FileUtil.buildFileName(book.fileName, String.valueOf(bookInfo.previewPageCount), "");
            File previewFile = new File(previewDir.getAbsolutePath(), fileName);
            epubState.bookPath = previewFile.getAbsolutePath();
        } else {
            epubState.bookPath = FileUtil.getBookFile(bookInfo.bookIdentifier, bookInfo.fileName).getAbsolutePath();
        }
        // The epubBook cache folder is created before the cache path inside it is handed to the
        // viewer.
        FolderUtil.createFolder(FileUtil.getRootDir().getAbsolutePath(), "epubBook");
        epubState.cachePath = FileUtil.getRootDir().getAbsolutePath() + File.separator + "epubBook" + File.separator + epubState.cacheName;
        //计算屏幕尺寸
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics();
        // Both orientations take the current display width and height as they are.
        int w = dm.widthPixels, h = dm.heightPixels;
        if (epubState.landscape) {
            epubState.screenWidth = w;
            epubState.screenHeight = h;
        } else {
            epubState.screenWidth = w;
            epubState.screenHeight = h;
        }
        //边距
        epubState.borderTopBottom = (int) getResources().getDimension(R.dimen.epub_page_border_top_bottom);
        epubState.borderLeftRight = (int) getResources().getDimension(R.dimen.epub_page_border_left_right);
        // Called only after screen size and borders have been assigned.
        epubState.updateContentSize();
        // These two values replace the ones fillBaseState derived from storageType and
        // encryptFlag.
        epubState.packedResource = true;
        epubState.encrypted = false;

        return epubState;
    }

    /**
     * Fills the fields shared by PDF and EPUB state and returns the queried book info so callers
     * can read format-specific values from it.
     */
    private PdfBookInfo fillBaseState(DbSession session, BookState bookState, BookData book, SeriesData series, DownloadInfo downloadInfo) {
        PdfBookInfo bookInfo = PdfQuery.getInstance().queryBookInfo(session, downloadInfo.bookId);

        // Start time is stored in whole seconds.
        bookState.startReadTime = (int) (System.currentTimeMillis() / 1000);

        bookState.book = book;
        bookState.series = series;
        // A purchased book is never in preview; chargeType 3 always previews; chargeType 2
        // previews only for a member of type 2, so a guest reads it in full.
        if (book.isPurchased) {
            bookState.previewMode = false;
        } else if (book.chargeType == 3) {
            bookState.previewMode = true;
        } else if (book.chargeType == 2 && VVPApplication.instance.member != null && VVPApplication.instance.member.type == 2) {
            bookState.previewMode = true;
        } else {
            bookState.previewMode = false;
        }

        bookState.bookId = downloadInfo.bookId;
        bookState.bookIdentifier = downloadInfo.bookIdentifier;
        bookState.companyIdentifier = downloadInfo.companyIdentifier;
        bookState.packedResource = 2 == bookInfo.storageType;
        bookState.encrypted = 1 == bookInfo.encryptFlag;
        bookState.density = ScreenUtils.getDisplayMetrics().density;
        bookState.readSetting = bookInfo.readSetting;
        bookState.pageDirection = bookInfo.readDirection;

        return bookInfo;
    }

    @Override
    protected void onPause() {
        // Application-wide flag telling other code whether the loading screen is in the
        // foreground.
        VVPApplication.instance.loadingVisible = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        VVPApplication.instance.loadingVisible = true;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through exitLoading, which stops the download of a book not opened yet.
        exitLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters so no broadcast reaches a dead activity, and sets destroyed so a running
     * OpenBookThread skips its launch.
     */
    @Override
    protected void onDestroy() {
        BroadcastUtil.unregisterReceiver(stopReceiver);
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Saves the two values that restoreState and restoreProgress read back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_VIEWER_START", viewerStarted);
        outState.putInt("KEY_DOWNLOAD_PROGRESS", progress);
    }
}
