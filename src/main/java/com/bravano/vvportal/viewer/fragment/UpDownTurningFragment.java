/*
 * Lays the book out one page per place, one under the other, and reports which pages have views
 * and whether a page is on screen; the turning itself comes from the base fragment.
 */
package com.bravano.vvportal.viewer.fragment;

import android.graphics.Rect;

import com.bravano.vvportal.viewer.pdf.page.PageView;

import java.util.HashSet;

/** Scrolls the pages up and down, one under the other. */
public class UpDownTurningFragment extends ViewerFragment {

    public static UpDownTurningFragment newInstance() {
        return new UpDownTurningFragment();
    }

    @Override
    protected boolean isDouble() {
        return false;
    }

    @Override
    protected boolean isHorizontal() {
        return false;
    }

    /** Draws the page again. */
    @Override
    public void refreshPage(int pageNo) {
        // The number is lowered by one before the base's range check, and a result outside the
        // adapter's places is ignored there.
        super.refreshPage(pageNo - 1);
    }

    /** The pages whose views are made. */
    public HashSet<Integer> getLoadedPages() {
        HashSet<Integer> pages = new HashSet<>();
        for (PageView view : pageViews()) {
            pages.add(view.firstPage);
        }
        return pages;
    }

    public boolean isPageVisible(int pageNo) {
        Rect rect = new Rect();
        for (PageView view : pageViews()) {
            // A view counts only when some part of it is on screen; the one Rect is reused for
            // each view checked.
            if (view.showsPage(pageNo) && view.getLocalVisibleRect(rect)) {
                return true;
            }
        }
        return false;
    }
}
