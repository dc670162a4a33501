/*
 * Runs the book reader screen. It attaches a toolbar fragment and one page-turning fragment: the
 * vertical one on tablets with vertical turning, the horizontal one otherwise. It routes gestures
 * to that fragment and keeps one BookState whose reference it passes to the fragments, the gesture
 * view and the media service. onCreate restores or receives that state, starts and binds
 * PDFMediaService, registers a receiver for download and media broadcasts, and verifies the book
 * only on a fresh launch. BookLoadTask reports through onBookLoaded, which calls onBookStateReady
 * once the book may be shown. Most page and media calls go to the active turning fragment, picked
 * by the same tablet-and-vertical test, or to the service while it is bound.
 */
package com.bravano.vvportal.viewer.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.browser.BrowserHelper;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.device.ScreenUtils;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.statistic.StatisticsRecorder;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.util.FragmentUtil;
import com.bravano.vvportal.util.LinkPageUtil;
import com.bravano.vvportal.util.ViewUtils;
import com.bravano.vvportal.viewer.callback.BookLoadCallback;
import com.bravano.vvportal.viewer.fragment.AudioProgressDialog;
import com.bravano.vvportal.viewer.fragment.LeftRightTurningFragment;
import com.bravano.vvportal.viewer.fragment.UpDownTurningFragment;
import com.bravano.vvportal.viewer.fragment.ViewerFragment;
import com.bravano.vvportal.viewer.pdf.BookLoadTask;
import com.bravano.vvportal.viewer.pdf.LinkJumpHelper;
import com.bravano.vvportal.viewer.pdf.event.ShowLinkEvent;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaControlBar;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.pdf.menu.BookMenuFragment;
import com.bravano.vvportal.viewer.pdf.menu.BookmarkFragment;
import com.bravano.vvportal.viewer.pdf.menu.CatalogFragment;
import com.bravano.vvportal.viewer.pdf.menu.NoteFragment;
import com.bravano.vvportal.viewer.pdf.menu.ViewerMenuThumbnailFragment;
import com.bravano.vvportal.viewer.pdf.page.PageHelper;
import com.bravano.vvportal.viewer.pdf.search.SearchFragment;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment;
import com.bravano.vvportal.viewer.pdf.turning.TurningListener;
import com.bravano.vvportal.viewer.pdf.turning.ViewerBookGestureDetectorView;
import com.bravano.vvportal.viewer.questionbank.QuestionPaperFragment;
import com.bravano.vvportal.viewer.questionbank.event.CloseQuestionPaperEvent;
import com.bravano.vvportal.viewer.questionbank.event.QuestionClickEvent;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces of the turning, menu, search, media bar and thumbnail
 * fragments so they can call back here; most callbacks are relayed to the active turning fragment
 * or to the bound media service and do nothing while that target is null.
 */
public class BookActivity extends BaseViewerActivity
        implements ViewerFragment.Callback,
        BookLoadCallback,
        CatalogFragment.CatalogListener, BookmarkFragment.BookmarkListener, NoteFragment.NoteListener,
        MediaControlBar.ControlButtonListener,
        SearchFragment.SearchListener, ViewerMenuThumbnailFragment.OnThumbnailClickListener {

    // tag fragment
    private static final String TAG_FRAG_UP_DOWN_TURNING = "tag_frag_viewer_up_down_turning";
    /**
     * Fragment tags let the attach methods find a fragment the FragmentManager already holds,
     * including one it restored after the activity was recreated, so a new fragment is added only
     * when none with that tag exists.
     */
    private static final String TAG_FRAG_LEFT_RIGHT_TURNING = "tag_frag_viewer_left_right_turning";
    private static final String TAG_FRAG_TOOL_BAR = "tag_frag_viewer_tool_bar";
    private static final String TAG_FRAG_SEARCH = "tag_frag_viewer_search";
    private static final String TAG_FRAG_MENU = "tag_frag_viewer_menu";
    /**
     * showAudioProgress checks this tag so a second progress dialog is not shown, and
     * dismissAudioProgress uses it to find the dialog again.
     */
    private static final String TAG_FRAG_AUDIO_PROGRESS = "FRAG_AUDIO_PROGRESS";
    /**
     * Tag of the question paper fragment that onQuestionClick adds and onCloseQuestionPaper
     * removes.
     */
    private static final String TAG_QUESTION_PAPER = "QUESTION_PAPER";

    // 广播 action
    private static final String ACTION_PDF_JUMP_OVER = "com.bravano.vvportal.viewer.download.pdf.jump.over";
    /**
     * All five actions are added to one IntentFilter in registerDownloadReceiver and handled in
     * DownloadReceiver.onReceive.
     */
    private static final String ACTION_IMG_JUMP_OVER = "com.bravano.vvportal.viewer.download.img.jump.over";
    private static final String ACTION_BIG_ZIP_OVER = "com.bravano.vvportal.viewer.download.big.zip.over";
    private static final String ACTION_AUDIO_PAUSED = "com.bravano.vvportal.viewer.media.audio.paused";
    private static final String ACTION_EXIT_FULLSCREEN_VIDEO = "com.bravano.vvportal.viewer.exist.fullscreen.video";

    // 工具条
    private BookToolBarFragment toolBarFragment;
    // 左右翻页
    private LeftRightTurningFragment leftRightFragment;
    // 上下页
    private UpDownTurningFragment upDownFragment;

    // 滑动手势view
    private ViewerBookGestureDetectorView gestureView;

    /**
     * Set once in onCreate from ScreenUtils. Combined with bookState.isVerticalTurning, it picks
     * the turning fragment: only a tablet with vertical turning uses UpDownTurningFragment.
     */
    public boolean isTablet;
    // 是否单页模式
    public boolean isSinglePageMode;

    /**
     * key: 是否在后台
     */
    private static final String KEY_IS_BACKGROUND = "KEY_IS_BACKGROUND";

    /**
     * Bundle key for the whole BookState when instance state is saved; a recreated activity reads
     * it instead of the intent extra.
     */
    private static final String KEY_BOOK_STATE = "KEY_BOOK_STATE";

    /**
     * Intent extra key that carries the BookState on a fresh launch.
     */
    private static final String KEY_PDF_STATE_DATA = "KEY_PDF_STATE_DATA";

    // 是否在后台 锁屏时调用OnStop 赋值true
    private boolean isInBackground;

    public boolean isFirstLaunch;

    /**
     * Set true in onCreate and cleared by the first loadPageMedia call that reaches a bound
     * service, so only that first media load asks the service to reload pages.
     */
    public boolean shouldReloadPages;
    // 是否有保存的状态
    public boolean hasSavedState;

    /**
     * Saved with instance state so a recreated activity does not apply the initial media state a
     * second time.
     */
    private static final String KEY_IS_FIRST_FOR_MEDIA = "KEY_IS_FIRST_FOR_MEDIA";
    // 音视频首次加载
    public boolean isFirstForMedia;
    /**
     * Reader state whose reference is passed to the gesture view, the turning fragments and the
     * media service; onBookLoaded and onBookStateReady write into it.
     */
    public BookState bookState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewer_activity_book_base);

        attachToolBarFragment();

        // A non-null bundle means the activity is being recreated. The state, background flag and
        // first-media flag come from the bundle, and the book is not verified again at the end of
        // onCreate.
        if (savedInstanceState != null) {
            hasSavedState = true;
            bookState = (BookState) savedInstanceState.getSerializable(KEY_BOOK_STATE);
            isInBackground = savedInstanceState.getBoolean(KEY_IS_BACKGROUND);
            isFirstForMedia = savedInstanceState.getBoolean(KEY_IS_FIRST_FOR_MEDIA);
        } else {
            // Fresh launch, so the first media load will apply the book's initial media state.
            isFirstForMedia = true;
            hasSavedState = false;
            bookState = (BookState) getIntent().getSerializableExtra(KEY_PDF_STATE_DATA);
        }
        // The book id and identifier are copied into the inherited currentBookId and
        // currentBookIdentifier fields.
        if (bookState != null) {
            currentBookId = bookState.book.id;
            currentBookIdentifier = bookState.book.identifier;
        }
        shouldReloadPages = true;
        isFirstLaunch = true;

        isTablet = ScreenUtils.isTablet();
        isSinglePageMode = bookState.isSinglePage;
        applyOrientation();

        registerDownloadReceiver();

        // initGestureView attaches the turning fragment before updateGestureListener looks it up;
        // in the reverse order the lookup would find a null fragment and wire no listener.
        initGestureView();
        updateGestureListener();

        mediaConnection = new MediaServiceConnection();
        mediaCallback = new MediaServiceCallback();
        // The service is both started and bound, so unbinding in onDestroy alone does not stop it;
        // exitBook stops it through stopService.
        startService(new Intent(this, PDFMediaService.class));
        bindService(new Intent(this, PDFMediaService.class), mediaConnection, Context.BIND_AUTO_CREATE);

        // Only a fresh launch verifies the book; a recreated activity relies on the restored
        // BookState.
        if (savedInstanceState == null) {
            verifyBook(bookState.book, bookState.authInfo);
        }
    }

    /**
     * Receives the download and media broadcasts and updates the active turning fragment. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentAction = intent.getAction();
            if (ACTION_PDF_JUMP_OVER.equals(intentAction)) {
                // -1 is used when the extra is missing.
                int jumpPageNo = intent.getIntExtra("jumpPageNo", -1);

                if (isTablet && bookState.isVerticalTurning) {
                    if (upDownFragment != null) {
                        upDownFragment.refreshPage(jumpPageNo);
                    }
                } else {
                    // The horizontal layout refreshes only pages near the current one. With
                    // currentPage 10, a jumpPageNo from 8 to 13 is refreshed and any other is
                    // ignored. The page number is turned into a layout index through PageHelper,
                    // taking the first returned index, and the fragment gets the current bookState
                    // before the refresh. The vertical branch above refreshes any page.
                    if ((bookState.currentPage - 2) <= jumpPageNo && jumpPageNo <= (bookState.currentPage + 3)) {
                        int pageIndex = PageHelper.getPageIndexes(isTablet, isSinglePageMode, bookState.pageDirection, bookState.availablePageCount, jumpPageNo)[0];

                        if (leftRightFragment != null) {
                            leftRightFragment.setBookState(bookState, false);
                            leftRightFragment.refreshPage(pageIndex);
                        }
                    }
                }
            } else if (ACTION_BIG_ZIP_OVER.equals(intentAction)) {
                // 文件下载完毕 刷新界面
                if (isTablet && bookState.isVerticalTurning) {
                    if (upDownFragment != null) {
                        upDownFragment.reloadPage(bookState.currentPage);
                    }
                } else {
                    if (leftRightFragment != null) {
                        leftRightFragment.reloadPage(bookState.currentPage);
                    }
                }
            } else if (ACTION_IMG_JUMP_OVER.equals(intentAction)) {
                // Both extras default to -1 when missing; the active fragment then jumps to that
                // media on that page.
                int jumpPageNo = intent.getIntExtra("jumpPageNo", -1);
                int jumpMediaId = intent.getIntExtra("jumpMediaId", -1);

                if (isTablet && bookState.isVerticalTurning) {
                    if (upDownFragment != null) {
                        upDownFragment.jumpToMedia(jumpPageNo, jumpMediaId);
                    }
                } else {
                    if (leftRightFragment != null) {
                        leftRightFragment.jumpToMedia(jumpPageNo, jumpMediaId);
                    }
                }
            } else if (ACTION_AUDIO_PAUSED.equals(intentAction)) {
                // Closes the audio progress dialog if one is showing.
                dismissAudioProgress();
            } else if (ACTION_EXIT_FULLSCREEN_VIDEO.equals(intentAction) && mediaService != null) {
                mediaService.onFullScreenVideoClosed(intent.getIntExtra("KEY_MEDIA_LINK_ID", -1), intent.getIntExtra("KEY_MEDIA_PLAY_STATE", 2),
                        intent.getIntExtra("KEY_MEDIA_PLAY_POSITION", 0), intent.getBooleanExtra("KEY_MEDIA_SHOW_TOOL_BAR", true));
            }
        }
    }

    private DownloadReceiver downloadReceiver;

    /**
     * 下载服务广播接收器注册
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PDF_JUMP_OVER);
        filter.addAction(ACTION_IMG_JUMP_OVER);
        filter.addAction(ACTION_BIG_ZIP_OVER);
        filter.addAction(ACTION_AUDIO_PAUSED);
        filter.addAction(ACTION_EXIT_FULLSCREEN_VIDEO);

        // onDestroy unregisters this same instance through BroadcastUtil.
        BroadcastUtil.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Starts a BookLoadTask whose last argument is true, while onContentUpdated starts one with
     * false. The result comes back through onBookLoaded, and the task is registered with the
     * inherited task manager.
     */
    @Override
    protected void loadBookData() {
        // 创建异步加载
        loadTask = new BookLoadTask(
                this, bookState.bookId, bookState.book.identifier, true);
        loadTask.executeOnExecutor(VVPApplication.instance.executor);

        // 注册
        getTaskManager().addTask(loadTask);
    }

    /**
     * Left empty, so a change of book info alone has no effect on this screen.
     */
    @Override
    public void onBookInfoChanged(BookData bookData) {
    }

    /**
     * Loading is hidden in every case, and nothing else happens unless bookData is non-null and
     * authenticationResult is 0. With pages, each non-null collection replaces the one in
     * bookState, then chargeType decides what follows. Type 2 shows the book. Type 3 shows it only
     * if purchased, and otherwise resets turning and shows the purchase tip. Any other value
     * leaves the book unshown. Without pages, the book is shown only when the ids match and it is
     * purchased.
     */
    @Override
    public void onBookLoaded(BookData bookData, Object pages, int authenticationResult, boolean withPages, HashMap<Integer, Boolean> pageStates, HashMap<String, QuestionItem> questions) {
        hideLoading();
        if (bookData != null && authenticationResult == 0) {
            bookState.book = bookData;
            if (withPages) {
                if (pages != null) {
                    bookState.pageList = (ArrayList) pages;
                }
                if (pageStates != null) {
                    bookState.pageStateMap = pageStates;
                }
                if (questions != null) {
                    bookState.questionMap = questions;
                }
                if (bookState.book.chargeType == 2) {
                    onBookStateReady();
                } else if (bookState.book.chargeType == 3) {
                    if (bookState.book.isPurchased) {
                        onBookStateReady();
                    } else {
                        resetTurningState();
                        showPurchaseTip(bookState);
                    }
                }
            } else {
                // 音频购买
                if (bookData.id == bookState.bookId && bookData.isPurchased) {
                    onBookStateReady();
                }
            }
        }
    }

    /**
     * 页面完全加载完成时调用
     */
    private void onBookStateReady() {
        // These two fields are what PageHelper.isPageReady receives in jumpToLinkedPage and
        // loadMediaPage, so they decide which pages count as ready from here on.
        bookState.isLoading = false;
        bookState.availablePageCount = bookState.totalPageCount;
        // memberId is set only when the application has a member; otherwise it keeps its previous
        // value.
        if (VVPApplication.instance.member != null) {
            bookState.memberId = VVPApplication.instance.member.id;
        }
        toolBarFragment.onBookReady();
        // Background download of the book starts here, once the book has passed the charge checks
        // in onBookLoaded.
        DownloadManager.getInstance().startDownload(bookState.bookId, bookState.book.identifier, bookState.downloadType);

        // If the service is not bound yet, onServiceConnected hands it bookState later.
        if (mediaService != null) {
            mediaService.setBookState(bookState);
        }

        // An open search is refreshed so it works on the fully loaded book.
        SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(TAG_FRAG_SEARCH);
        if (searchFragment != null) {
            searchFragment.refreshSearch();
        }

        showCurrentPages();
    }

    /**
     * Removes the fragment of the unused turning mode and attaches the other one. After a
     * recreation only the fragment matching the current mode stays. The removed mode's field is
     * set to null so the forwarding methods skip it.
     */
    private void initGestureView() {
        gestureView = findViewById(R.id.rl_viewer_gesture_view);
        if (isTablet && bookState.isVerticalTurning) {
            removeFragmentByTag(TAG_FRAG_LEFT_RIGHT_TURNING);
            leftRightFragment = null;
            attachUpDownFragment();
        } else {
            removeFragmentByTag(TAG_FRAG_UP_DOWN_TURNING);
            upDownFragment = null;
            attachLeftRightFragment();
        }
    }

    private void updateGestureListener() {
        gestureView.setBookState(bookState);
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                gestureView.setViewerBookGestureListener(upDownFragment.getGestureListener());
                upDownFragment.setTurningCallback(this);
            }
        } else {
            if (leftRightFragment != null) {
                gestureView.setViewerBookGestureListener(leftRightFragment.getGestureListener());
                leftRightFragment.setTurningCallback(this);
            }
        }
    }

    /**
     * commit schedules the removal on the FragmentManager rather than running it at once.
     */
    private void removeFragmentByTag(String tag) {
        final FragmentManager fm = getFragmentManager();
        final Fragment frag = fm.findFragmentByTag(tag);
        if (frag != null) {
            fm.beginTransaction().remove(frag).commit();
        }
    }

    /**
     * 添加左右翻页Fragment
     */
    private void attachLeftRightFragment() {
        final FragmentManager fm = getFragmentManager();

        // Reuses a fragment with this tag if the FragmentManager already has one, for example
        // after recreation; otherwise a new one is added to the turning container and shown.
        leftRightFragment = (LeftRightTurningFragment) fm.findFragmentByTag(TAG_FRAG_LEFT_RIGHT_TURNING);
        if (leftRightFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            leftRightFragment = LeftRightTurningFragment.newInstance();

            ft.add(R.id.rl_turning_container, leftRightFragment, TAG_FRAG_LEFT_RIGHT_TURNING);
            ft.show(leftRightFragment).commit();
        }
    }

    /**
     * 添加上下翻页Fragment
     */
    private void attachUpDownFragment() {
        final FragmentManager fm = getFragmentManager();

        // Same reuse-or-add pattern as attachLeftRightFragment, in the same turning container.
        upDownFragment = (UpDownTurningFragment) fm.findFragmentByTag(TAG_FRAG_UP_DOWN_TURNING);
        if (upDownFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            upDownFragment = UpDownTurningFragment.newInstance();

            ft.add(R.id.rl_turning_container, upDownFragment, TAG_FRAG_UP_DOWN_TURNING);
            ft.show(upDownFragment).commit();
        }
    }

    /**
     * 添加BookToolBarFragment
     */
    private void attachToolBarFragment() {
        final FragmentManager fm = getFragmentManager();

        // Same reuse-or-add pattern, placed in the toolbar container.
        toolBarFragment = (BookToolBarFragment) fm.findFragmentByTag(TAG_FRAG_TOOL_BAR);
        if (toolBarFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            toolBarFragment = BookToolBarFragment.newInstance();

            ft.add(R.id.rl_tool_bar_container, toolBarFragment, TAG_FRAG_TOOL_BAR);
            ft.show(toolBarFragment).commit();
        }
    }

    /**
     * orientationMode 1 follows the sensor and 2 forces portrait. Mode 3 forces landscape unless
     * the inherited keepOrientation flag is set. Mode 4 picks landscape or portrait from
     * preferLandscape, and keepOrientation again blocks only landscape. Any other value leaves the
     * orientation unchanged.
     */
    public void applyOrientation() {
        switch (bookState.orientationMode) {
            case 1:
                ViewUtils.setSensorOrientation(this);
                break;
            case 2:
                ViewUtils.setPortrait(this);
                break;
            case 3:
                if (!keepOrientation) {
                    ViewUtils.setLandscape(this);
                }
                break;
            case 4:
                if (bookState.preferLandscape) {
                    if (!keepOrientation) {
                        ViewUtils.setLandscape(this);
                    }
                } else {
                    ViewUtils.setPortrait(this);
                }
                break;
        }
    }

    /**
     * Reached from the media service through requestRefresh; does nothing while the active
     * fragment is missing.
     */
    public void onRefreshNeeded() {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.refreshPages();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.refreshPages();
            }
        }
    }

    /**
     * Reached from the media service through requestReload; does nothing while the active fragment
     * is missing.
     */
    public void onReloadNeeded() {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.reloadPages();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.reloadPages();
            }
        }
    }

    /**
     * 加载当前页面音视频
     */
    protected void reloadPages() {
        // Vertical mode loads media for every page the vertical fragment reports as loaded, with
        // only the current page active. Horizontal mode uses the visible pages as both sets: on a
        // two-page tablet spread with currentPage 4 and secondPage 5 both are loaded and active,
        // otherwise only the current page. Nothing happens while the active fragment is null.
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                HashSet<Integer> pages = upDownFragment.getLoadedPages();
                ArrayList<Integer> activePages = new ArrayList<>();
                activePages.add(bookState.currentPage);

                loadPageMedia(pages, activePages);
            }
        } else {
            if (leftRightFragment != null) {
                ArrayList<Integer> activePages = new ArrayList<>();
                HashSet<Integer> pages = new HashSet<>();
                if (isTablet && !isSinglePageMode) {
                    activePages.add(bookState.currentPage);
                    activePages.add(bookState.secondPage);
                } else {
                    activePages.add(bookState.currentPage);
                }

                pages.addAll(activePages);
                loadPageMedia(pages, activePages);
            }
        }
    }

    /**
     * Connects the activity to PDFMediaService. On connect, the callback and bookState are set
     * before media is paused or resumed and pages are reloaded, because reloadPages reaches
     * loadPageMedia, which only acts on a bound service.
     */
    class MediaServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaService = ((PDFMediaService.MediaBinder) service).getService();
            mediaService.setCallback(mediaCallback);
            mediaService.setBookState(bookState);
            // The page videos play in one video view that the service keeps, on the page or full screen.
            if (getFullScreenVideoView() == null) {
                setFullScreenVideoView(new FullScreenVideoView(getApplicationContext()));
            }

            // Applies the background flag now, because onStart may have run before the service was
            // bound, when pauseOrResumeMedia could do nothing.
            pauseOrResumeMedia();

            reloadPages();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Calls that check mediaService for null do nothing from here until the service
            // connects again.
            mediaService = null;
        }
    }

    private MediaServiceConnection mediaConnection;
    private MediaServiceCallback mediaCallback;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected.
     */
    private PDFMediaService mediaService;

    /**
     * Lets the service drive the screen: it forwards toolbar, page and media view updates to the
     * toolbar fragment or the active turning fragment, and opens links, questions and full screen
     * video for the service.
     */
    class MediaServiceCallback implements PDFMediaService.MediaCallback {

        @Override
        public void onListeningModeChanged(boolean isListeningMode) {
            BookActivity.this.setListeningMode(isListeningMode);
        }

        @Override
        public void onAudioStateChanged(int currentPosition) {
            if (toolBarFragment != null) {
                toolBarFragment.setAudioState(currentPosition);
            }
        }

        @Override
        public void openUrl(String openUrl) {
            // Empty or null URLs are ignored.
            if (!TextUtils.isEmpty(openUrl)) {
                BrowserHelper.openUrl(BookActivity.this, openUrl);
            }
        }

        /**
         * pageNoIndex is handed to the toolbar as its audio state, the same call
         * onAudioStateChanged makes with a position.
         */
        @Override
        public void updateToolBar(boolean previousAvailable, boolean nextAvailable, boolean searchAvailable, int pageNoIndex) {
            if (toolBarFragment != null) {
                toolBarFragment.setPreviousEnabled(previousAvailable);
                toolBarFragment.setNextEnabled(nextAvailable);
                toolBarFragment.setSearchEnabled(searchAvailable);
                toolBarFragment.setAudioState(pageNoIndex);
            }
        }

        @Override
        public void resetMediaViews() {
            if (isTablet && bookState.isVerticalTurning) {
                if (upDownFragment != null) {
                    upDownFragment.resetMediaViews();
                }
            } else {
                if (leftRightFragment != null) {
                    leftRightFragment.resetMediaViews();
                }
            }
        }

        @Override
        public void onPlayStateChanged(MediaBean media, boolean isPlaying, PlayState playingState) {
            if (isTablet && bookState.isVerticalTurning) {
                if (upDownFragment != null) {
                    upDownFragment.onPlayStateChanged(media, isPlaying, playingState);
                }
            } else {
                if (leftRightFragment != null) {
                    leftRightFragment.onPlayStateChanged(media, isPlaying, playingState);
                }
            }
        }

        /**
         * Returns null when the active turning fragment is missing.
         */
        @Override
        public MediaViewController findController(MediaBean media) {
            MediaViewController controller = null;

            if (isTablet && bookState.isVerticalTurning) {
                if (upDownFragment != null) {
                    controller = upDownFragment.findController(media);
                }
            } else {
                if (leftRightFragment != null) {
                    controller = leftRightFragment.findController(media);
                }
            }
            return controller;
        }

        @Override
        public void requestRefresh() {
            onRefreshNeeded();
        }

        @Override
        public void onAudioChanged(MediaBean currentAudio) {
            if (isTablet && bookState.isVerticalTurning) {
                if (upDownFragment != null) {
                    upDownFragment.onAudioChanged(currentAudio);
                }
            } else {
                if (leftRightFragment != null) {
                    leftRightFragment.onAudioChanged(currentAudio);
                }
            }
        }

        @Override
        public void requestReload() {
            onReloadNeeded();
        }

        @Override
        public void openQuestion(String openInfo) {
            if (!TextUtils.isEmpty(openInfo)) {
                // openInfo is split on a fixed separator. Three non-empty parts give question id,
                // web URL and book type; for example "7", a URL and "2" give id 7 and type 2. Two
                // non-empty parts give id and URL with book type -1. Any other part count, any
                // empty part, or a non-numeric id or type opens nothing, and a parse failure is
                // logged.
                String[] arr = openInfo.split("&qiuheti&");
                if (arr.length == 3) {
                    try {
                        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1]) && !TextUtils.isEmpty(arr[2])) {
                            int questionId = Integer.parseInt(arr[0]);
                            String webUrl = arr[1];
                            int bookType = Integer.parseInt(arr[2]);
                            BrowserHelper.openQuestion(BookActivity.this, webUrl, questionId, bookType, null);
                        }
                    } catch (NumberFormatException e) {
                        LogTool.error(e);
                    }
                } else if (arr.length == 2) {
                    try {
                        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
                            int questionId = Integer.parseInt(arr[0]);
                            String webUrl = arr[1];
                            BrowserHelper.openQuestion(BookActivity.this, webUrl, questionId, -1, null);
                        }
                    } catch (NumberFormatException e) {
                        LogTool.error(e);
                    }
                }
            }
        }

        /**
         * Reports false when the active turning fragment is missing.
         */
        @Override
        public boolean hasPageError() {
            boolean isError = false;
            if (isTablet && bookState.isVerticalTurning) {
                if (upDownFragment != null) {
                    isError = upDownFragment.hasPageError();
                }
            } else {
                if (leftRightFragment != null) {
                    isError = leftRightFragment.hasPageError();
                }
            }
            return isError;
        }

        /**
         * Only the vertical fragment is refreshed here, whatever the turning mode, so a horizontal
         * layout is not touched by this callback.
         */
        @Override
        public void refreshMediaViews() {
            if (upDownFragment != null) {
                upDownFragment.refreshMediaViews();
            }
        }

        /**
         * openInfo must be a decimal page index; a non-numeric value prints a stack trace and no
         * jump happens.
         */
        @Override
        public void jumpToPage(String openInfo) {
            if (!TextUtils.isEmpty(openInfo)) {
                try {
                    refreshPageNo(Integer.parseInt(openInfo));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void openFullScreenVideo(MediaBean video, int playState, int position, boolean sourceSet) {
            // The local path is computed whether or not the file exists. KEY_FILE_STATUS is 3 when
            // it exists and 0 otherwise, and KEY_HAS_SUBTITLE is 1 only when a subtitle URL is
            // set.
            File localFile = FileUtil.getMediaFile(bookState.bookId, video.url);
            // The video's area on its page is its link. This viewer keeps its books' files on the
            // device (offline reading), and its videos go back to their page (zoom).
            Intent intent = new Intent(BookActivity.this, PDFVideoActivity.class)
                    .putExtra("KEY_BOOK_ID", bookState.bookId)
                    .putExtra("KEY_MEDIA_ID", video.id)
                    .putExtra("KEY_LINK_ID", video.id)
                    .putExtra("KEY_HAS_SUBTITLE", TextUtils.isEmpty(video.subtitleUrl) ? 0 : 1)
                    .putExtra("KEY_SUBTITLE_URL", video.subtitleUrl)
                    .putExtra("KEY_OFFLINE_READ", true)
                    .putExtra("KEY_PDF_VIDEO_ZOOM", true)
                    .putExtra("KEY_VIDEO_LOCAL_PATH", localFile.getPath())
                    .putExtra("KEY_VIDEO_NTE_PATH", Const.url(video.url))
                    .putExtra("KEY_PLAY_STATE", playState)
                    .putExtra("KEY_CURRENT_MEDIA_POSITION", position)
                    .putExtra("KEY_FILE_STATUS", localFile.exists() ? 3 : 0)
                    .putExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", sourceSet);
            // Poster image extras, both remote and local path, are added only for a non-empty
            // image URL.
            if (!TextUtils.isEmpty(video.imageUrl)) {
                intent.putExtra("KEY_IMAGE_URL", Const.url(video.imageUrl))
                        .putExtra("KEY_IMAGE_LOCAL_PATH", FileUtil.getMediaFile(bookState.bookId, video.imageUrl).getPath());
            }
            startActivity(intent);
        }
    }

    /**
     * Horizontal layout only; ignored while the horizontal fragment or its turning layout is
     * missing.
     */
    public void addPageListener(int id, LeftRightTurningFragment.PageListener listener) {
        if (leftRightFragment != null && leftRightFragment.turningLayout != null) {
            leftRightFragment.turningLayout.addPageListener(id, listener);
        }
    }

    /**
     * Horizontal layout only, with the same null guard as addPageListener.
     */
    public void updateProgress(int progress) {
        if (leftRightFragment != null && leftRightFragment.turningLayout != null) {
            leftRightFragment.turningLayout.updateProgress(progress);
        }
    }

    /**
     * Shared by the catalog, bookmark, note and thumbnail clicks, onPageSelected and the service's
     * jumpToPage; the active fragment's jumpToPage does the move.
     */
    private void refreshPageNo(int pageNoIndex) {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.jumpToPage(pageNoIndex);
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.jumpToPage(pageNoIndex);
            }
        }
    }

    /**
     * 更新媒体区域数据
     *
     * @param pageId          页面id
     * @param mediaRegionType 类型
     * @param mediaRegionId   区域id
     */
    public void updateMediaRegion(int pageId, int mediaRegionType, int mediaRegionId) {
        // Dropped while the service is not bound.
        if (mediaService != null) {
            mediaService.updateMediaRegion(pageId, mediaRegionType, mediaRegionId);
        }
    }

    @Override
    public void refreshPageMarks() {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.refreshPageMarks();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.refreshPageMarks();
            }
        }
    }

    /**
     * Calls the fragment's turnToPage, unlike refreshPageNo, which calls jumpToPage.
     */
    @Override
    public void turnToPage(int tarPageIndex) {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.turnToPage(tarPageIndex);
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.turnToPage(tarPageIndex);
            }
        }
    }

    @Override
    public void onPageSelected(int tarPageIndex) {
        refreshPageNo(tarPageIndex);
    }

    /**
     * Last value passed to setTurnState; onStart sets it back to 1 unless it is 2.
     */
    private int pageTurnState;

    /**
     * Toggling the toolbar and hiding the menu both set turn state 1 on the active fragment.
     */
    @Override
    public void onToggleToolBarRequested() {
        toolBarFragment.toggleToolBar();
        setTurnState(1);
    }

    @Override
    public void onHideMenuRequested() {
        toolBarFragment.hideMenu();
        setTurnState(1);
    }

    @Override
    public void showAudioProgress() {
        // Shown only while the service reports audio preparing and no dialog with the tag exists,
        // so repeated calls do not stack dialogs; the ACTION_AUDIO_PAUSED broadcast closes it.
        if (mediaService != null && mediaService.isAudioPreparing() && findAudioProgressDialog() == null) {
            AudioProgressDialog.newInstance().show(getFragmentManager(), TAG_FRAG_AUDIO_PROGRESS);
        }
    }

    private AudioProgressDialog findAudioProgressDialog() {
        return (AudioProgressDialog) getFragmentManager().findFragmentByTag(TAG_FRAG_AUDIO_PROGRESS);
    }

    public void dismissAudioProgress() {
        AudioProgressDialog audioProgress = findAudioProgressDialog();
        if (audioProgress != null) {
            audioProgress.dismissProgress();
        }
    }

    /**
     * Vertical mode asks the fragment and returns false if it is missing; horizontal mode decides
     * from currentPage and secondPage through PageHelper without asking the fragment.
     */
    @Override
    public boolean isPageVisible(int tarPageIndex) {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                return upDownFragment.isPageVisible(tarPageIndex);
            }
        } else {
            return PageHelper.isPageShowing(isTablet, isSinglePageMode, bookState.currentPage, bookState.secondPage, tarPageIndex);
        }
        return false;
    }

    public void hideToolBar() {
        toolBarFragment.hide();
    }

    /**
     * 跳转到链接页面
     */
    private void jumpToLinkedPage() {
        // The linked page index comes from LinkPageUtil, and the jump happens only if PageHelper
        // reports that index ready for the current availablePageCount and isLoading.
        int pageIndex = LinkPageUtil.getLinkedPageIndex(bookState.isSinglePage, bookState);

        if (PageHelper.isPageReady(bookState.availablePageCount, pageIndex, bookState.isLoading)) {
            LinkJumpHelper.jump(pageIndex, bookState.currentPage);
        }
    }

    @Override
    public void onCatalogItemClick(int tarPageIndex) {
        dismissMenuAndRefresh(tarPageIndex);
    }

    @Override
    public void onBookmarkItemClick(int tarPageIndex) {
        dismissMenuAndRefresh(tarPageIndex);
    }

    @Override
    public void onNoteItemClick(int tarPageIndex) {
        dismissMenuAndRefresh(tarPageIndex);
    }

    @Override
    public void onThumbnailClick(int pageNo) {
        dismissMenuAndRefresh(pageNo);
    }

    /**
     * The menu is dismissed allowing state loss, so this does not throw after instance state is
     * saved; the jump then goes through refreshPageNo.
     */
    private void dismissMenuAndRefresh(int tarPageIndex) {
        final BookMenuFragment menuFragment = (BookMenuFragment) getFragmentManager().findFragmentByTag(TAG_FRAG_MENU);
        if (menuFragment != null) {
            menuFragment.dismissAllowingStateLoss();
        }

        refreshPageNo(tarPageIndex);
    }

    @Override
    public void showToolBar() {
        toolBarFragment.show();
    }

    @Override
    public void setListeningMode(boolean isListening) {
        toolBarFragment.setListeningMode(isListening);
    }

    /**
     * 重置翻页
     */
    private void resetTurningState() {
        // Used when a charge type 3 book is loaded but not purchased: the toolbar and the active
        // fragment are reset before the purchase tip is shown.
        toolBarFragment.resetState();

        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.resetTurning();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.resetTurning();
            }
        }
    }

    @Override
    public void setContentMode(boolean isContent) {
        toolBarFragment.setContentMode(isContent);
    }

    @Override
    public void refreshTurning() {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.refreshTurning();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.refreshTurning();
            }
        }
    }

    public void stopMediaService() {
        if (mediaService != null) {
            mediaService.setMediaState(0);
        }
    }

    @Override
    public void pauseCurrentMedia() {
        if (mediaService != null) {
            mediaService.pauseCurrent();
        }
    }

    @Override
    public void onMediaControlButtonClicked(View v) {
        if (mediaService != null) {
            mediaService.onControlButtonClicked(v);
        }
    }

    /**
     * Without a bound service the view is stored nowhere, and getFullScreenVideoView returns null.
     */
    public void setFullScreenVideoView(FullScreenVideoView fullScreenVideoView) {
        if (mediaService != null) {
            mediaService.setFullScreenVideoView(fullScreenVideoView);
        }
    }

    public FullScreenVideoView getFullScreenVideoView() {
        return mediaService != null ? mediaService.getFullScreenVideoView() : null;
    }

    /**
     * 记录阅读统计, 停止媒体与搜索后退出
     */
    private void exitBook() {
        // Order of teardown: statistics are recorded while bookState is intact, then media, search
        // and download stop, the search fragment closes, tasks are cancelled, progress is saved,
        // and only then does the inherited back handling run.
        StatisticsRecorder.recordReading(false, bookState.bookId, bookState.book.companyIdentifier,
                bookState.startReadTime, bookState.companyId, bookState.book.isPurchased);
        stopMediaAndSearch();
        SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(TAG_FRAG_SEARCH);
        if (searchFragment != null) {
            searchFragment.closeSearch();
        }
        cancelTasks();
        saveReadProgress();
        super.onBackPressed();
    }

    /**
     * currentPage is what this screen reports as the page being read.
     */
    @Override
    protected int getReadPage() {
        return bookState.currentPage;
    }

    private void stopMediaAndSearch() {
        // stopService ends the started service; the binding from onCreate remains until onDestroy
        // unbinds it.
        stopService(new Intent(this, PDFMediaService.class));
        SearchFragment searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(TAG_FRAG_SEARCH);
        if (searchFragment != null) {
            searchFragment.stopSearchTask();
        }
        DownloadManager.getInstance().stopDownload(bookState.bookId);
    }

    /**
     * Back first hides a visible toolbar and only leaves the book when the toolbar is already
     * hidden.
     */
    private void handleBackPress() {
        if (bookState.isToolBarShowing) {
            toolBarFragment.toggleToolBar();
        } else {
            exitBook();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragment back stack entries are popped by the default handling before the book's own
        // back logic runs.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void closeBook() {
        exitBook();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen state sets the background flag. With the screen on, media is resumed; with it
        // off, the flag is set true and media is left alone.
        PowerManager pw = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pw.isScreenOn()) {
            isInBackground = false;
            pauseOrResumeMedia();
        } else {
            isInBackground = true;
        }

        // Turn state 2 is kept across a restart; any other value is reset to 1.
        if (pageTurnState != 2) {
            setTurnState(1);
        }
        // Registered here and unregistered in onStop, so the @Subscribe methods receive events
        // only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaService != null) {
            mediaService.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        // A screen that is off marks the activity as in the background, and onUserLeaveHint may
        // already have set the flag. Media pauses only when the flag is true, so a stop with the
        // screen on and no leave hint does not pause it here.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            isInBackground = true;
        }

        if (isInBackground) {
            pauseOrResumeMedia();
        }

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three values that onCreate restores from a non-null bundle.
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_BACKGROUND, isInBackground);
        outState.putBoolean(KEY_IS_FIRST_FOR_MEDIA, isFirstForMedia);
        outState.putSerializable(KEY_BOOK_STATE, bookState);
    }

    @Override
    protected void onDestroy() {
        if (mediaService != null) {
            // The callback is cleared before unbinding so the service does not call back into a
            // destroyed activity.
            mediaService.setCallback(null);
        }
        // Releases the binding and the receiver registered in onCreate.
        unbindService(mediaConnection);
        BroadcastUtil.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    // 在后台时暂停媒体, 回到前台时恢复
    private void pauseOrResumeMedia() {
        // Without a bound service nothing happens; onServiceConnected calls this again once the
        // service connects.
        if (mediaService != null) {
            if (isInBackground) {
                mediaService.onEnterBackground();
            } else {
                mediaService.onEnterForeground();
                mediaService.refreshMediaViews();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Sets the background flag when the user chooses to leave the screen, so onStop pauses
        // media even with the screen on.
        isInBackground = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the toolbar and is consumed; all other keys go to the default
        // handling.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                toolBarFragment.toggleToolBar();

                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void attachControlBar(MediaControlBar controlBar, MediaBean media) {
        if (mediaService != null) {
            mediaService.attachControlBar(controlBar, media);
        }
    }

    @Override
    public void setMediaController(MediaViewController controller) {
        if (mediaService != null) {
            mediaService.setMediaController(controller);
        }
    }

    /**
     * This and the next three methods work on the vertical layout only and are ignored while the
     * vertical fragment or its turning layout is missing.
     */
    public void scrollToPage(int tarPageIndex) {
        if (upDownFragment != null && upDownFragment.turningLayout != null) {
            upDownFragment.turningLayout.scrollToPage(tarPageIndex);
        }
    }

    public void setTurningListener(TurningListener pageChangeListener) {
        if (upDownFragment != null && upDownFragment.turningLayout != null) {
            upDownFragment.turningLayout.setTurningListener(pageChangeListener);
        }
    }

    public void notifyPageRemoved(int pageIndex) {
        if (upDownFragment != null && upDownFragment.turningLayout != null) {
            upDownFragment.turningLayout.notifyPageRemoved(pageIndex);
        }
    }

    public void notifyPageDeleted(int pageIndex) {
        if (upDownFragment != null && upDownFragment.turningLayout != null) {
            upDownFragment.turningLayout.notifyPageDeleted(pageIndex);
        }
    }

    @Override
    public void onPagesChanged(HashSet<Integer> pageList) {
        if (mediaService != null) {
            mediaService.onPagesChanged(pageList);
        }
    }

    /**
     * @param pageList    需要加载的页码
     * @param activePages 需要初始化的页码
     */
    @Override
    public void loadPageMedia(HashSet<Integer> pageList, ArrayList<Integer> activePages) {
        // Only the first call with a bound service applies the book's initial media state and
        // passes true for both the reload and the first-load flags; later calls pass false. A call
        // made before binding leaves both flags set, so the first real load still gets them.
        if (mediaService != null) {
            if (isFirstForMedia) {
                mediaService.setMediaState(bookState.initialMediaState);
            }

            mediaService.loadPageMedia(pageList, activePages, shouldReloadPages, isFirstForMedia);
            isFirstForMedia = false;
            shouldReloadPages = false;
        }
    }

    /**
     * Stored in pageTurnState so onStart can restore it, and forwarded to the active fragment.
     */
    public void setTurnState(int state) {
        pageTurnState = state;
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.setTurnState(state);
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.setTurnState(state);
            }
        }
    }

    /**
     * Runs on the main thread, where the fragment removal has to happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseQuestionPaper(CloseQuestionPaperEvent close) {
        FragmentUtil.removeFragment(getFragmentManager(), TAG_QUESTION_PAPER);
    }

    /**
     * Adds a paper fragment on the root view only when none is open, so a click while one is open
     * is ignored; the new fragment opens at the clicked index of the item's paper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionClick(QuestionClickEvent question) {
        QuestionPaperFragment questionPaperFragment = (QuestionPaperFragment) getFragmentManager().findFragmentByTag(TAG_QUESTION_PAPER);
        if (questionPaperFragment == null) {
            questionPaperFragment = QuestionPaperFragment.newInstance(question.index, question.item.paper.id);
            FragmentUtil.addFragment(getFragmentManager(), R.id.root_viewer_book, questionPaperFragment, TAG_QUESTION_PAPER);
        }
    }

    /**
     * Null while the service is not bound.
     */
    public String[] getMediaInfo() {
        return mediaService != null ? mediaService.getMediaInfo() : null;
    }

    public void showCurrentPages() {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.showCurrentPages();
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.showCurrentPages();
            }
        }
    }

    @Override
    public MediaBean getCurrentMedia() {
        return mediaService != null ? mediaService.getCurrentMedia() : null;
    }

    @Override
    public void resumeCurrentMedia() {
        if (mediaService != null) {
            mediaService.resumeCurrent();
        }
    }

    @Override
    public void playMedia(MediaBean media) {
        if (mediaService != null) {
            mediaService.playMedia(media);
        }
    }

    @Override
    public void playListenGuide(MediaBean listenGuideBean) {
        if (mediaService != null) {
            mediaService.playListenGuide(listenGuideBean);
        }
    }

    @Override
    public void loadMediaPage(MediaBean media) {
        // Acts only in vertical tablet mode, with a bound service, when the media's page is ready.
        // A page the service does not hold is marked loading in the vertical layout and then added
        // to the service; a page it already holds is left alone.
        if (mediaService != null && PageHelper.isPageReady(bookState.availablePageCount, media.pageIndex, bookState.isLoading)
                && isTablet && bookState.isVerticalTurning) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(media.pageIndex);
            if (!mediaService.containsPages(list)) {
                if (upDownFragment != null && upDownFragment.turningLayout != null) {
                    upDownFragment.turningLayout.markPageLoading(media.pageIndex);
                }
                mediaService.addPages(list);
            }
        }
    }

    @Override
    protected void onContentUpdated(int itemId, int pubStatus) {
        // Java gives && priority over ||. So an update of this book (pubStatus 1) reloads at once,
        // while an update of its series (pubStatus 2) reloads only when the network state type is
        // 4. The reload passes false as the task's last argument, unlike loadBookData.
        if (pubStatus == 1 && bookState.book != null && bookState.book.id == itemId
                || pubStatus == 2 && bookState.series != null && bookState.series.id == itemId
                && VVPApplication.instance.networkState.type == 4) {
            // 创建异步加载
            loadTask = new BookLoadTask(this, bookState.bookId, bookState.book.identifier, false);
            loadTask.executeOnExecutor(VVPApplication.instance.executor);

            // 注册
            getTaskManager().addTask(loadTask);
        }
    }

    /**
     * Declared without a thread mode, so EventBus calls it on the posting thread. The link is
     * shown in the active fragment, then jumpToLinkedPage moves to the linked page if it is ready.
     */
    @Subscribe
    public void showLinkEvent(ShowLinkEvent event) {
        if (isTablet && bookState.isVerticalTurning) {
            if (upDownFragment != null) {
                upDownFragment.showLink(event.pageIndex, event.linkId, event.linkType);
            }
        } else {
            if (leftRightFragment != null) {
                leftRightFragment.showLink(event.pageIndex, event.linkId, event.linkType);
            }
        }
        jumpToLinkedPage();
    }
}
