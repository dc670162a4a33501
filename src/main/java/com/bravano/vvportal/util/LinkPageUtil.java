package com.bravano.vvportal.util;

import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.state.BookState;

/**
 * Where a PDF page link leads.
 */
public class LinkPageUtil {
    /**
     * The page that the link last shown leads to, -1 when it leads to none (a URL, a bad
     * target). In a double-page spread a link to the page beside the current one stays there.
     */
    public static int getLinkedPageIndex(boolean isSinglePage, BookState bookState) {
        // The first link whose id matches counts.
        for (PageLink link : bookState.links) {
            if (link.id == bookState.currentLinkId) {
                if (link.type != PageLink.TYPE_PAGE) {
                    return -1;
                }
                int pageNo;
                try {
                    // The target is the page number as text. Surrounding spaces are allowed.
                    pageNo = Integer.parseInt(link.target.trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
                // secondPage is the page already shown beside currentPage, so the spread stays
                // where it is.
                if (!isSinglePage && pageNo == bookState.secondPage) {
                    return bookState.currentPage;
                }
                return pageNo;
            }
        }
        // No link with the current id also gives -1.
        return -1;
    }
}
