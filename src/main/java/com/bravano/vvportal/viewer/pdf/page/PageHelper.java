package com.bravano.vvportal.viewer.pdf.page;

/**
 * Page numbers (from 1) and the turning layout's indexes (from 0). Pages stand one by one, or on
 * a tablet in double-page mode two by two: (1,2), (3,4) ... A right-to-left book (pageDirection
 * 1) turns the other way, so its indexes count from the end.
 */
public class PageHelper {

    private static boolean isDouble(boolean isTablet, boolean isSingle) {
        return isTablet && !isSingle;
    }

    /** How many indexes the readable pages take. */
    public static int getItemCount(boolean isTablet, boolean isSingle, int availablePageCount) {
        // Odd counts round up: 7 pages in double mode take 4 indexes, and the last one holds page
        // 7 alone.
        return isDouble(isTablet, isSingle) ? (availablePageCount + 1) / 2 : availablePageCount;
    }

    /** The index that shows the page, and the first and second page there (0: none). */
    public static int[] getPageIndexes(boolean isTablet, boolean isSingle, int pageDirection, int availablePageCount, int pageNo) {
        boolean isDouble = isDouble(isTablet, isSingle);
        // In double mode, page 6 gives index 2 with pages 5 and 6. Page 7 of 7 gives index 3 with
        // pages 7 and 0.
        int index = isDouble ? (pageNo - 1) / 2 : pageNo - 1;
        int first = isDouble ? index * 2 + 1 : pageNo;
        int second = isDouble && first + 1 <= availablePageCount ? first + 1 : 0;
        if (pageDirection == 1) {
            // Mirrored for right to left: with 4 indexes, index 0 becomes 3 and 3 becomes 0.
            index = getItemCount(isTablet, isSingle, availablePageCount) - 1 - index;
        }
        return new int[]{index, first, second};
    }

    /** The first page at the index. */
    public static int getPageNo(boolean isTablet, boolean isSingle, int pageDirection, int availablePageCount, int index) {
        if (pageDirection == 1) {
            // Undoes the mirroring of getPageIndexes before the index is turned into a page.
            index = getItemCount(isTablet, isSingle, availablePageCount) - 1 - index;
        }
        return isDouble(isTablet, isSingle) ? index * 2 + 1 : index + 1;
    }

    public static boolean isPageShowing(boolean isTablet, boolean isSingle, int currentPage, int secondPage, int pageNo) {
        if (isDouble(isTablet, isSingle)) {
            // A second page of 0 never matches, so a single last page counts alone.
            return pageNo == currentPage || secondPage > 0 && pageNo == secondPage;
        }
        return pageNo == currentPage;
    }

    /** A page may be gone to once the book has loaded, within the readable pages. */
    public static boolean isPageReady(int availablePageCount, int pageNo, boolean isLoading) {
        return !isLoading && pageNo >= 1 && pageNo <= availablePageCount;
    }
}
