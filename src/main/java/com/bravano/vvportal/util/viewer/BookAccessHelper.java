package com.bravano.vvportal.util.viewer;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.viewer.pdf.util.PdfLayoutUtil;

/** Whether a reader has all of a book, or its preview alone. */
public class BookAccessHelper {
    public static boolean isUnlocked(BookData book) {
        // Decided by the PDF layout rule, so every viewer unlocks a book alike.
        return PdfLayoutUtil.canReadAll(book.isPurchased, book.chargeType);
    }
}
