package com.bravano.vvportal.viewer.fragment;

import com.bravano.vvportal.device.ScreenUtils;
import com.bravano.vvportal.viewer.pdf.state.BookState;

/** Turns the pages left and right, two side by side on a tablet in double-page mode. */
public class LeftRightTurningFragment extends ViewerFragment {

    /** Hears the download progress of its place while it is the current one. */
    public interface PageListener {
        void onProgressChanged(int progress);
    }

    public static LeftRightTurningFragment newInstance() {
        return new LeftRightTurningFragment();
    }

    /** Takes the book state; refresh draws the pages again. */
    public void setBookState(BookState bookState, boolean refresh) {
        // bookState is the field isDouble reads, so it must be set before the pages are drawn.
        this.bookState = bookState;
        if (refresh) {
            refreshPages();
        }
    }

    @Override
    protected boolean isDouble() {
        // Two pages only on a tablet, and only when the book state does not ask for single pages.
        return ScreenUtils.isTablet() && !bookState.isSinglePage;
    }

    @Override
    protected boolean isHorizontal() {
        // Pages turn sideways.
        return true;
    }
}
