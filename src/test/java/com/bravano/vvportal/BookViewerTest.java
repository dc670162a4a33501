package com.bravano.vvportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.page.PageView;
import com.bravano.vvportal.viewer.pdf.state.BookState;
import com.bravano.vvportal.viewer.pdf.turning.BookTurningLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** The PDF book viewer, opened as the loading screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookViewerTest {
    @BeforeClass
    public static void serve() throws Exception {
        Served.start();
    }

    private BookActivity open(BookState state) throws InterruptedException {
        Books.serveMediaService();
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, Books.intent(state)).setup().get();
        Served.await(() -> !activity.bookState.isLoading || activity.bookState.book.type == 3);
        return activity;
    }

    private static BookTurningLayout pages(BookActivity activity) {
        return (BookTurningLayout) ((ViewGroup) activity.findViewById(R.id.rl_turning_container)).getChildAt(0);
    }

    /** The page views on screen that show the page. */
    private static PageView shown(BookActivity activity, int pageNo) {
        BookTurningLayout layout = pages(activity);
        for (int i = 0; i < layout.getChildCount(); i++) {
            PageView view = (PageView) layout.getChildAt(i);
            if (view.showsPage(pageNo) && view.getLeft() >= 0 && view.getLeft() < layout.getWidth()) {
                return view;
            }
        }
        return null;
    }

    private static void tap(BookActivity activity, float xFraction) {
        View view = activity.findViewById(R.id.rl_viewer_gesture_view);
        float x = view.getWidth() * xFraction, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsPagesAndTurnsThemBothWays() throws Exception {
        Books.make(1, "book-one", 2, 3, 3, null);
        BookActivity activity = open(Books.state(1, 0));
        PageView page = shown(activity, 1);
        assertNotNull(page);
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        tap(activity, 0.9f);
        assertEquals(2, activity.bookState.currentPage);
        assertNotNull(shown(activity, 2));
        tap(activity, 0.1f);
        assertEquals(1, activity.bookState.currentPage);
    }
}
