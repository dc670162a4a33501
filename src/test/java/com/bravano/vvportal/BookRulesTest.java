/*
 * Plain JUnit checks of PageHelper's page arithmetic and of LinkPageUtil's link resolution. The
 * tests use a BookState filled in by hand, with no activity involved.
 */
package com.bravano.vvportal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.util.LinkPageUtil;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.page.PageHelper;
import com.bravano.vvportal.viewer.pdf.state.BookState;

import org.junit.Test;

/** The rules the PDF viewer turns its pages by. */
public class BookRulesTest {
    @Test
    public void pageIndexesInSingleAndDoubleMode() {
        // The first two rows give the same array for 0, 9, 5 with both flags true and with both
        // false. The rows after them keep true, false and vary the third argument or the last one.
        assertArrayEquals(new int[]{4, 5, 0}, PageHelper.getPageIndexes(true, true, 0, 9, 5));
        assertArrayEquals(new int[]{4, 5, 0}, PageHelper.getPageIndexes(false, false, 0, 9, 5));
        assertArrayEquals(new int[]{2, 5, 6}, PageHelper.getPageIndexes(true, false, 0, 9, 6));
        assertArrayEquals(new int[]{4, 9, 0}, PageHelper.getPageIndexes(true, false, 0, 9, 9));
        assertArrayEquals(new int[]{3, 3, 4}, PageHelper.getPageIndexes(true, false, 1, 9, 3));
        assertEquals(3, PageHelper.getPageNo(true, false, 1, 9, 3));
        assertEquals(5, PageHelper.getItemCount(true, false, 9));
        // Only the first flag differs between these two calls: true reports page 6 showing, false
        // does not.
        assertTrue(PageHelper.isPageShowing(true, false, 5, 6, 6));
        assertFalse(PageHelper.isPageShowing(false, false, 5, 6, 6));
    }

    @Test
    public void pagesPastThePreviewOrBeforeTheLoadAreNotReady() {
        // With 2 as the first argument, only 2 with false is ready. 3 with false, 0 with false,
        // and 1 with true are each not ready.
        assertTrue(PageHelper.isPageReady(2, 2, false));
        assertFalse(PageHelper.isPageReady(2, 3, false));
        assertFalse(PageHelper.isPageReady(2, 0, false));
        assertFalse(PageHelper.isPageReady(2, 1, true));
    }

    private static PageLink link(int id, int type, String target) {
        PageLink link = new PageLink();
        link.id = id;
        link.type = type;
        link.target = target;
        return link;
    }

    @Test
    public void onlyAPageLinkLeadsToAPage() {
        BookState state = new BookState();
        state.links.add(link(1, PageLink.TYPE_PAGE, "7"));
        state.links.add(link(2, PageLink.TYPE_URL, "https://example.org/"));
        state.links.add(link(3, PageLink.TYPE_PAGE, "seven"));
        state.currentPage = 5;
        state.secondPage = 6;
        state.links.add(link(4, PageLink.TYPE_PAGE, "6"));
        // Id 0 matches no link and gives -1, as do a URL link and a non-numeric target. Target "7"
        // gives 7, and target "6" gives 5 with currentPage 5 and secondPage 6.
        int[] expected = {-1, 7, -1, -1, 5};
        for (int id = 0; id <= 4; id++) {
            state.currentLinkId = id;
            assertEquals(expected[id], LinkPageUtil.getLinkedPageIndex(false, state));
        }
        // With true and the same link 4, the result is 6 instead of 5.
        assertEquals(6, LinkPageUtil.getLinkedPageIndex(true, state));
    }
}
