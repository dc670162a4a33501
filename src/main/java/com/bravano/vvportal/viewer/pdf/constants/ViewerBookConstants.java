package com.bravano.vvportal.viewer.pdf.constants;

public class ViewerBookConstants {
    /** The memory cache's key of a page's thumbnail. */
    public static String getThumbnailImageCacheKey(int bookId, int pageNo) {
        // Book 12, page 3 gives the key thumbnail_12_3.
        return "thumbnail_" + bookId + "_" + pageNo;
    }
}
