/*
 * Builds one list item for each bookmarked page, each with the same bookmark label, and hands a
 * tapped page to the host activity.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import com.bravano.vvportal.R;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;

import java.util.ArrayList;
import java.util.List;

/** The pages the reader has bookmarked. */
public class BookmarkFragment extends PageListFragment {
    public interface BookmarkListener {
        void onBookmarkItemClick(int tarPageIndex);
    }

    @Override
    protected List<PageText> loadItems() {
        List<PageText> items = new ArrayList<>();
        // Items follow the order of the book state's bookmarks.
        for (int pageNo : bookState().bookmarks) {
            items.add(new PageText(pageNo, getString(R.string.viewer_bookmark)));
        }
        return items;
    }

    /**
     * The host activity must implement BookmarkListener, because the cast requires it.
     */
    @Override
    protected void onPageClick(int pageNo) {
        ((BookmarkListener) getActivity()).onBookmarkItemClick(pageNo);
    }
}
