/*
 * Robolectric tests that open BookActivity on books made by Books, with native graphics so page
 * bitmaps really render. open waits until every page is listed. Each test then drives the viewer
 * as a user would: taps through the gesture view, clicks on views laid over page areas, and menu
 * and list clicks. The main looper is advanced after each action so posted work runs. Assertions
 * read bookState, the visible views, the media service, fragments found by tag, the statistics
 * database, and what Books reports about the book.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.QueryExecutor;
import com.bravano.vvportal.database.StatisticDatabase;
import com.bravano.vvportal.statistic.datasource.StaOpenCloseBook;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.PlayState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.view.MediaViewController;
import com.bravano.vvportal.viewer.pdf.menu.ViewerThumbnailTask;
import com.bravano.vvportal.viewer.pdf.page.PageView;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.pdf.turning.BookTurningLayout;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** The PDF book viewer, opened as the loading screen opens it, and each of its parts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookViewerTest {
    /**
     * Set by each open, so a test can ask the media service what is current and playing.
     */
    private PDFMediaService service;
    /**
     * Kept so a test can tear down one activity before opening another.
     */
    private ActivityController<BookActivity> controller;

    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    private BookActivity open(BookState state) throws InterruptedException {
        service = Books.serveMediaService();
        // The media service is obtained before the activity is built and set up.
        controller = Robolectric.buildActivity(BookActivity.class, Books.intent(state)).setup();
        BookActivity activity = controller.get();
        // Returns only once pageList holds totalPageCount entries, so no test reads a partly
        // listed book.
        Served.await(() -> activity.bookState.pageList.size() == activity.bookState.totalPageCount);
        return activity;
    }

    private static BookTurningLayout pages(BookActivity activity) {
        // The turning layout is the first child of rl_turning_container.
        return (BookTurningLayout) ((ViewGroup) activity.findViewById(R.id.rl_turning_container)).getChildAt(0);
    }

    /** The page view on screen that shows the page. */
    private static PageView shown(BookActivity activity, int pageNo) {
        BookTurningLayout layout = pages(activity);
        for (int i = 0; i < layout.getChildCount(); i++) {
            PageView view = (PageView) layout.getChildAt(i);
            // The layout can hold page views placed outside its bounds. Only one whose top-left
            // corner lies inside the layout counts as shown.
            if (view.showsPage(pageNo) && view.getLeft() >= 0 && view.getLeft() < layout.getWidth() && view.getTop() >= 0 && view.getTop() < layout.getHeight()) {
                return view;
            }
        }
        return null;
    }

    /** The view on an area of the page that holds an item of the class. */
    private static <T> View area(BookActivity activity, int pageNo, Class<T> kind) {
        // Area views are children of the shown page view's first child's first child. The first
        // whose tag is of the class is returned, or null.
        ViewGroup page = (ViewGroup) ((ViewGroup) shown(activity, pageNo).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (kind.isInstance(page.getChildAt(i).getTag())) {
                return page.getChildAt(i);
            }
        }
        return null;
    }

    private static void idle() {
        // Half a second of main-looper time lets work posted or delayed up to then run after each
        // action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void tap(BookActivity activity, float xFraction) {
        View view = activity.findViewById(R.id.rl_viewer_gesture_view);
        // Taps at a fraction of the gesture view's width, halfway down: 0.9 falls on its right,
        // 0.1 on its left and 0.5 in the middle.
        float x = view.getWidth() * xFraction, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down 50 ms later at the same point, with no movement between.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap on the middle of the view, through the pages' gesture view as a finger's. */
    private static void tapOn(BookActivity activity, View target) {
        View view = activity.findViewById(R.id.rl_viewer_gesture_view);
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        view.getLocationInWindow(origin);
        // Takes the target's centre in window coordinates and makes it relative to the gesture
        // view. The touch then goes through the gesture view as a finger's would, not through the
        // target's own click handler.
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void clickItem(BookActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_page_list);
        // populateItems lays out the rows so getChildAt returns a row for the position.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void showsPagesAndTurnsThemBothWays() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        BookActivity activity = open(Books.state(1, 0));
        // Checks that the first image on page 1 holds a bitmap 60 pixels wide.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) shown(activity, 1).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A right tap goes one page on and a left tap one page back, and the shown view follows
        // each time.
        tap(activity, 0.9f);
        assertEquals(2, activity.bookState.currentPage);
        assertNotNull(shown(activity, 2));
        tap(activity, 0.1f);
        assertEquals(1, activity.bookState.currentPage);
        assertNotNull(shown(activity, 1));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void tabletShowsSpreadsOrScrollsUpAndDown() throws Exception {
        Books.make(1, "book-one", 2, 4, 4, null);
        BookState state = Books.state(1, 0);
        // In double-page mode on this wide screen, page 2 starts beside page 1, and one right tap
        // moves on to pages 3 and 4.
        state.isSinglePage = false;
        BookActivity activity = open(state);
        assertEquals(2, activity.bookState.secondPage);
        tap(activity, 0.9f);
        assertEquals(3, activity.bookState.currentPage);
        assertEquals(4, activity.bookState.secondPage);
        // The first activity is torn down before the second opens on a fresh state.
        controller.pause().stop().destroy();

        state = Books.state(1, 0);
        // Vertical turning gives a layout manager that scrolls vertically, yet a right tap still
        // turns one page on.
        state.isVerticalTurning = true;
        activity = open(state);
        assertTrue(((BookTurningLayout) pages(activity)).getLayoutManager().canScrollVertically());
        tap(activity, 0.9f);
        assertEquals(2, activity.bookState.currentPage);
        assertNotNull(shown(activity, 2));
    }

    @Test
    public void opensInTheOrientationOfItsMode() throws Exception {
        Books.make(1, "book-one", 2, 2, 2, null);
        BookState state = Books.state(1, 0);
        // Mode 4 requests portrait and mode 3 landscape, each read from the activity just opened.
        state.orientationMode = 4;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(state).getRequestedOrientation());
        state = Books.state(1, 0);
        state.orientationMode = 3;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open(state).getRequestedOrientation());
    }

    @Test
    public void toolbarTogglesOnATapAndBack() throws Exception {
        Books.make(1, "book-one", 2, 2, 2, null);
        BookActivity activity = open(Books.state(1, 0));
        View topBar = activity.findViewById(R.id.ll_tool_bar_top);
        // The top bar starts hidden. A middle tap shows it, and back hides it again without
        // finishing the activity.
        assertEquals(View.GONE, topBar.getVisibility());
        tap(activity, 0.5f);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, topBar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuAndSearchJumpToTheirPages() throws Exception {
        Books.make(1, "book-one", 2, 6, 6, null);
        // The catalog entry, bookmark and note each point at a different page, so the page reached
        // tells which list was used.
        Books.sql("INSERT INTO catalog (book_id, page_no, title) VALUES (1, 3, 'Chapter two')");
        Books.sql("INSERT INTO bookmark (book_id, page_no) VALUES (1, 4)");
        Books.sql("INSERT INTO note (book_id, user_id, page_no, content) VALUES (1, 0, 5, 'A note')");
        BookActivity activity = open(Books.state(1, 0));
        View toolBar = activity.findViewById(R.id.rl_tool_bar_container);

        click(toolBar, R.id.btn_tool_bar_menu);
        // The menu opens on the catalog list. Its first row leads to page 3, and the menu fragment
        // is gone after the jump.
        clickItem(activity, 0);
        assertEquals(3, activity.bookState.currentPage);
        assertNull(activity.getFragmentManager().findFragmentByTag("tag_frag_viewer_menu"));

        click(toolBar, R.id.btn_tool_bar_menu);
        // The tab buttons are looked up from the decor view rather than from the toolbar
        // container.
        click(activity.getWindow().getDecorView(), R.id.btn_menu_bookmark);
        clickItem(activity, 0);
        assertEquals(4, activity.bookState.currentPage);

        click(toolBar, R.id.btn_tool_bar_menu);
        click(activity.getWindow().getDecorView(), R.id.btn_menu_note);
        clickItem(activity, 0);
        assertEquals(5, activity.bookState.currentPage);

        click(toolBar, R.id.btn_tool_bar_menu);
        click(activity.getWindow().getDecorView(), R.id.btn_menu_thumbnail);
        RecyclerView thumbnails = activity.findViewById(R.id.rv_menu_thumbnail);
        Served.await(() -> thumbnails.getChildCount() > 0);
        // The right thumbnail of the first row leads to page 2, so that row holds pages 1 and 2.
        thumbnails.getChildAt(0).findViewById(R.id.iv_viewer_thumbnail_right).performClick();
        idle();
        assertEquals(2, activity.bookState.currentPage);
        assertNull(activity.getFragmentManager().findFragmentByTag("tag_frag_viewer_menu"));

        click(toolBar, R.id.btn_tool_bar_search);
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText("page 6");
        click(activity.getWindow().getDecorView(), R.id.btn_search);
        ListView results = activity.findViewById(R.id.lv_page_list);
        // The search list is polled until it holds its single result, which leads to page 6 and
        // removes the search fragment.
        Served.await(() -> results.getAdapter().getCount() == 1);
        clickItem(activity, 0);
        assertEquals(6, activity.bookState.currentPage);
        assertNull(activity.getFragmentManager().findFragmentByTag("tag_frag_viewer_search"));
    }

    private static Bitmap thumbnail(int pageNo) {
        // Thumbnails sit in the application's memory cache under "thumbnail_1_" followed by the
        // page number.
        return VVPApplication.instance.mMemoryCache.getBitmapFromCache("thumbnail_1_" + pageNo);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aThumbnailArrivingForARowSinceReboundIsDropped() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        BookActivity activity = open(Books.state(1, 0));
        click(activity.findViewById(R.id.rl_tool_bar_container), R.id.btn_tool_bar_menu);
        click(activity.getWindow().getDecorView(), R.id.btn_menu_thumbnail);
        RecyclerView thumbnails = activity.findViewById(R.id.rv_menu_thumbnail);
        // Waits for two rows for three pages, with all three thumbnails cached, before the row is
        // rebound.
        Served.await(() -> thumbnails.getChildCount() == 2 && thumbnail(1) != null && thumbnail(2) != null && thumbnail(3) != null);

        // The row of pages 1 and 2 is rebound, as in a fast scroll, to page 3 and the empty slot after it,
        // page 1's load having been checked before and page 2's arriving after.
        RecyclerView.ViewHolder row = thumbnails.findViewHolderForAdapterPosition(0);
        ImageView left = row.itemView.findViewById(R.id.iv_viewer_thumbnail_left), right = row.itemView.findViewById(R.id.iv_viewer_thumbnail_right);
        // A 4 by 4 bitmap that must not remain on either side of the row.
        Bitmap stale = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ((ViewerThumbnailTask.CallBack) row).onGetImageBitmap("thumbnail_1_1", stale, left);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) thumbnails.getAdapter()).bindViewHolder(row, 1);
        ((ViewerThumbnailTask.CallBack) row).onGetImageBitmap("thumbnail_1_2", stale, right);
        idle();
        // Rebinding put page 3's cached thumbnail on the left. Page 2's late load did not land on
        // the right, whose drawable holds no bitmap.
        assertEquals(thumbnail(3), ((BitmapDrawable) left.getDrawable()).getBitmap());
        assertNull(((BitmapDrawable) right.getDrawable()).getBitmap());
    }

    @Test
    public void linksJumpToTheirPageOrOpenTheBrowser() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        Books.sql("INSERT INTO link VALUES (1, 1, 1, 1, '3', 0.1, 0.1, 0.3, 0.2)");
        Books.sql("INSERT INTO link VALUES (2, 1, 3, 2, 'https://example.org/more', 0.1, 0.5, 0.3, 0.6)");
        BookActivity activity = open(Books.state(1, 0));
        area(activity, 1, PageLink.class).performClick();
        idle();
        // The page link turns to page 3; the web link starts an ACTION_VIEW intent for its address
        // and leaves the page as it was.
        assertEquals(3, activity.bookState.currentPage);
        area(activity, 3, PageLink.class).performClick();
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/more", browser.getDataString());
        assertEquals(3, activity.bookState.currentPage);
    }

    @Test
    public void aTapOnALinkOrAMediumIsTheirsAlone() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        Books.sql("INSERT INTO link VALUES (1, 1, 1, 1, '3', 0.1, 0.1, 0.3, 0.2)");
        Books.sql("INSERT INTO media VALUES (7, 1, 2, 1, 'audio/two.mp3', 'Song', 0.4, 0.5, 0.6, 0.6, NULL, NULL, 0)");
        // The shadow media player needs info registered for the URL, here 5000 ms long, before it
        // can play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Const.url("audio/two.mp3")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        BookActivity activity = open(Books.state(1, 0));
        // The link lies on the page's left, yet the tap follows it to page 3 instead of turning
        // back.
        tapOn(activity, area(activity, 1, PageLink.class));
        assertEquals(3, activity.bookState.currentPage);

        tap(activity, 0.1f);
        assertEquals(2, activity.bookState.currentPage);
        tapOn(activity, area(activity, 2, MediaBean.class));
        // Element 1 of getMediaInfo holds the play state's name.
        assertEquals(PlayState.PLAYING.name(), service.getMediaInfo()[1]);
        // The toolbar stays hidden, so the tap on the medium was not also taken as a tap that
        // toggles it.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tool_bar_top).getVisibility());
        // The shown page's control bar pauses what the tap started.
        shown(activity, 2).controlBar.findViewById(R.id.btn_media_control_play).performClick();
        idle();
        assertEquals(PlayState.PAUSED.name(), service.getMediaInfo()[1]);
    }

    @Test
    public void pageAudioPlaysThroughTheService() throws Exception {
        Books.make(1, "book-one", 2, 2, 2, null);
        Books.sql("INSERT INTO media VALUES (7, 1, 1, 1, 'audio/one.mp3', 'Song', 0.5, 0.5, 0.7, 0.6, NULL, NULL, 0)");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Const.url("audio/one.mp3")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        BookActivity activity = open(Books.state(1, 0));
        MediaViewController button = (MediaViewController) area(activity, 1, MediaBean.class);
        button.performClick();
        idle();
        // Clicking the area's controller makes media 7 current and playing, relabels the button to
        // pause and shows the page's control bar.
        assertEquals(7, service.getCurrentMedia().id);
        assertEquals(PlayState.PLAYING.name(), service.getMediaInfo()[1]);
        assertEquals(activity.getString(R.string.viewer_media_pause), button.getText().toString());
        assertEquals(View.VISIBLE, shown(activity, 1).controlBar.getVisibility());
    }

    @Test
    public void aQuestionOpensItsPaperAndTheCloseEventClosesIt() throws Exception {
        Books.make(1, "book-one", 2, 2, 2, null);
        // One question on page 1. Clicking its area adds the fragment tagged QUESTION_PAPER, and
        // its close button, which posts CloseQuestionPaperEvent, removes it again.
        Books.sql("INSERT INTO question VALUES (9, 1, 1, 5, 'Paper five', 1, 'First question', 0.1, 0.7, 0.2, 0.8)");
        BookActivity activity = open(Books.state(1, 0));
        area(activity, 1, QuestionItem.class).performClick();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("QUESTION_PAPER"));
        click(activity.getWindow().getDecorView(), R.id.btn_question_paper_close);
        assertNull(activity.getFragmentManager().findFragmentByTag("QUESTION_PAPER"));
    }

    @Test
    public void aPaidBookStopsAtItsPreviewWithThePurchaseTip() throws Exception {
        Books.make(1, "book-one", 3, 4, 4, null);
        // Only this test passes 2 as the second argument to Books.state, and the purchase tip
        // shows on opening.
        BookActivity activity = open(Books.state(1, 2));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.viewer_purchase_tip), shadowOf(tip).getMessage().toString());
        tip.dismiss();
        // After the tip is dismissed, one right tap reaches page 2. The next stays there and shows
        // the tip again, and the pages adapter holds just two items.
        tap(activity, 0.9f);
        assertEquals(2, activity.bookState.currentPage);
        tap(activity, 0.9f);
        assertEquals(2, activity.bookState.currentPage);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(2, pages(activity).getAdapter().getItemCount());
    }

    @Test
    public void closingRecordsTheReadingAndKeepsThePage() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        BookActivity activity = open(Books.state(1, 0));
        tap(activity, 0.9f);
        activity.onBackPressed();
        // With the toolbar hidden, back finishes the activity.
        assertTrue(activity.isFinishing());
        StatisticDatabase database = StatisticDatabase.getInstance(activity);
        // The statistics database holds exactly one row, for book 1 with openOrClose 0, and
        // Books.lastPage reports page 2, the page reached before closing.
        List<StaOpenCloseBook> rows = QueryExecutor.get(database, () -> database.staOpenCloseBookDao().findAll());
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).bookId);
        assertEquals(0, rows.get(0).openOrClose);
        assertEquals(2, Books.lastPage(1));
    }

    @Test
    public void missingPagesArriveFromTheServer() throws Exception {
        // Made with Served.root where the other tests pass null; the test waits until
        // Books.pageHere reports page 3 before turning.
        Books.make(1, "book-two", 2, 3, 1, Served.root);
        BookActivity activity = open(Books.state(1, 0));
        Served.await(() -> Books.pageHere(1, 3));
        tap(activity, 0.9f);
        // Page 2 must show without error, with an ImageView as its first layer.
        Served.await(() -> shown(activity, 2) != null && !shown(activity, 2).hasError);
        assertTrue(((ViewGroup) ((ViewGroup) shown(activity, 2).getChildAt(0)).getChildAt(0)).getChildAt(0) instanceof ImageView);
    }
}
