package com.bravano.vvportal.viewer.pdf.turning;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.viewer.fragment.LeftRightTurningFragment;

/**
 * The pages in a row: side by side, turned one place at a time, or one under the other, scrolled.
 * The place it comes to rest on goes to its TurningListener.
 */
public class BookTurningLayout extends RecyclerView {
    private final boolean horizontal;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final SparseArray<LeftRightTurningFragment.PageListener> pageListeners = new SparseArray<>();
    private TurningListener turningListener;
    private boolean turningEnabled = true;
    /**
     * Starts at -1, so the first place reached is always reported.
     */
    private int currentIndex = -1;

    public BookTurningLayout(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        // The layout is never reversed. Any mirroring must already be in the indexes it is given.
        setLayoutManager(new LinearLayoutManager(context, horizontal ? HORIZONTAL : VERTICAL, false));
        // Only horizontal turning snaps one place at a time. Vertical scrolling can rest anywhere.
        if (horizontal) {
            snapHelper.attachToRecyclerView(this);
        }
    }

    public void setTurningListener(TurningListener turningListener) {
        this.turningListener = turningListener;
    }

    public void setTurningEnabled(boolean enabled) {
        turningEnabled = enabled;
    }

    /** Goes to the place at once. */
    public void scrollToPage(int index) {
        // Reports the place at once, without waiting for the scroll to go idle. onTurned skips it
        // if it is already current.
        scrollToPosition(index);
        onTurned(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // Vertically, the first attached child is taken, and it may be only partly on screen.
            View view = horizontal ? snapHelper.findSnapView(getLayoutManager()) : getChildAt(0);
            if (view != null) {
                onTurned(getChildAdapterPosition(view));
            }
        }
    }

    private void onTurned(int index) {
        // Repeats and NO_POSITION, from a view no longer bound, are not reported.
        if (index != currentIndex && index != NO_POSITION) {
            currentIndex = index;
            if (turningListener != null) {
                turningListener.onPageTurned(index);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While turning is off, touches are neither taken from the pages nor used to scroll.
        return turningEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return turningEnabled && super.onTouchEvent(e);
    }

    /** A listener of a place, told the download progress while the place is the current one. */
    public void addPageListener(int id, LeftRightTurningFragment.PageListener listener) {
        // Looked up by currentIndex, so the id must be the place's index. A later put with the
        // same id replaces the listener.
        pageListeners.put(id, listener);
    }

    public void updateProgress(int progress) {
        // With no listener under currentIndex, including -1 before any turn, the progress is
        // dropped.
        LeftRightTurningFragment.PageListener listener = pageListeners.get(currentIndex);
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    /** The page's place is drawn again: its files have gone. */
    public void notifyPageRemoved(int pageIndex) {
        redraw(pageIndex);
    }

    public void notifyPageDeleted(int pageIndex) {
        redraw(pageIndex);
    }

    /** The page's place is drawn again, as loading until its media arrive. */
    public void markPageLoading(int pageIndex) {
        redraw(pageIndex);
    }

    private void redraw(int index) {
        Adapter<?> adapter = getAdapter();
        // If there is no adapter yet, or the index is outside it, nothing is redrawn.
        if (adapter != null && index >= 0 && index < adapter.getItemCount()) {
            adapter.notifyItemChanged(index);
        }
    }
}
