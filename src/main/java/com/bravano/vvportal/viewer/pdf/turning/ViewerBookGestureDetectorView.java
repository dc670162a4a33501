package com.bravano.vvportal.viewer.pdf.turning;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravano.vvportal.viewer.pdf.state.BookState;

/**
 * Holds the pages and watches the taps on them, which still reach the pages: a tap on the left or
 * right third turns back or on (the other way in a right-to-left book), one in the middle asks for
 * the toolbar. A tap on a control of a page (a medium, a link) is the control's alone: what the
 * finger went down on decides it, before the control changes the screen.
 */
public class ViewerBookGestureDetectorView extends RelativeLayout {

    public interface ViewerBookGestureListener {
        void onTapPrevious();

        void onTapNext();

        void onTapCenter();
    }

    private final GestureDetector detector;
    private ViewerBookGestureListener listener;
    private BookState bookState;
    /**
     * Set on each ACTION_DOWN. The tap is confirmed only later, after a control may have changed
     * the screen.
     */
    private boolean downOnControl;

    public ViewerBookGestureDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e);
                return true;
            }
        });
    }

    public void setBookState(BookState bookState) {
        this.bookState = bookState;
    }

    public void setViewerBookGestureListener(ViewerBookGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            // Moves the touch from this view's coordinates into the window's, the space
            // getGlobalVisibleRect works in.
            getLocationInWindow(location);
            downOnControl = isOnControl(this, location[0] + (int) ev.getX(), location[1] + (int) ev.getY());
        }
        // Every event goes to the detector and then on to the children, so taps still reach the
        // pages.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void onTap(MotionEvent e) {
        if (listener == null || downOnControl) {
            return;
        }
        // Without a book state, the book reads left to right.
        boolean rightToLeft = bookState != null && bookState.pageDirection == 1;
        // Thirds of this view's width. On 900 px, x below 300 turns back, above 600 turns on, and
        // anything between asks for the toolbar.
        if (e.getX() < getWidth() / 3f) {
            if (rightToLeft) listener.onTapNext(); else listener.onTapPrevious();
        } else if (e.getX() > getWidth() * 2 / 3f) {
            if (rightToLeft) listener.onTapPrevious(); else listener.onTapNext();
        } else {
            listener.onTapCenter();
        }
    }

    private static boolean isOnControl(ViewGroup group, int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A visible clickable view under the point counts, or a visible group holding one.
            // Plain views such as a page image do not.
            if (child.getVisibility() == VISIBLE && child.getGlobalVisibleRect(rect) && rect.contains(x, y)
                    && (child.isClickable() || child instanceof ViewGroup && isOnControl((ViewGroup) child, x, y))) {
                return true;
            }
        }
        return false;
    }
}
