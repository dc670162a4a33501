package com.bravano.vvportal.helper.common;

import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.util.BookTypeUtil;
import com.bravano.vvportal.util.FileUtil;
import com.bravano.vvportal.viewer.pdf.data.model.PdfBookInfo;
import com.bravano.vvportal.viewer.pdf.decode.AudioDecoder;
import com.bravano.vvportal.viewer.pdf.util.PdfLayoutUtil;

import java.io.File;

/** The books' resources here: whether a book can open, getting it ready, and the cache of opened audio. */
public class BookResourceManager {
    /**
     * Created eagerly; the class keeps no state of its own.
     */
    private static final BookResourceManager INSTANCE = new BookResourceManager();

    public static BookResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the book (0 PDF, 1 epub, 2 to 4 a course) ready for the loading screen: one whose
     * files are here opens at once, another is fetched from the API server (see
     * DownloadManager.downloadBook).
     */
    public void prepareBook(int bookId, int bookType) {
        DownloadManager.getInstance().downloadBook(bookId, bookType);
    }

    /** The book is here with what its viewer reads: a PDF's readable pages, an epub's file, a course book's course. */
    public boolean isBookReady(DbConnection connection, DbSession session, int bookId, int bookType) {
        BookData book = BookQuery.getInstance().queryBook(connection, session, bookId);
        // With no row for the book, it is not ready, whatever its type.
        if (book == null) {
            return false;
        }
        PdfBookInfo info = PdfQuery.getInstance().queryBookInfo(session, bookId);
        if (bookType == 0) {
            // A format pattern that takes the page number.
            String path = DownloadManager.getPagePath(bookId);
            // Pages count from 1, and every readable page must have its file, e.g. a 5-page
            // preview of 120 pages checks pages 1 to 5.
            for (int page = 1; page <= getReadablePageCount(book, info); page++) {
                if (!new File(String.format(path, page)).exists()) {
                    return false;
                }
            }
            return true;
        } else if (bookType == 1) {
            return getEpubFile(book, info).exists();
        }
        // Types 2 to 4 are ready when a course is stored, a course id of 0 counting as none; any
        // other type is never ready.
        return BookTypeUtil.isCourse(bookType) && PdfQuery.getInstance().queryCourse(session, bookId).id != 0;
    }

    /** The pages the reader may read: all, or the preview of a book not bought. */
    public static int getReadablePageCount(BookData book, PdfBookInfo info) {
        // e.g. a book not bought with 120 pages and a 10-page preview gives 10; a preview count of
        // 150 is capped at 120.
        return PdfLayoutUtil.canReadAll(book.isPurchased, book.chargeType) ? info.pageCount : Math.min(info.previewPageCount, info.pageCount);
    }

    /** Where an epub's file is kept: the whole book's, or its preview's for a reader who has not bought it. */
    public static File getEpubFile(BookData book, PdfBookInfo info) {
        if (!PdfLayoutUtil.canReadAll(book.isPurchased, book.chargeType)) {
            // The file name carries the preview page count, so a new preview length is a new file.
            return new File(FileUtil.getPreviewDir(book.id, info.companyIdentifier), FileUtil.buildFileName(book.fileName, String.valueOf(info.previewPageCount), ""));
        }
        return FileUtil.getBookFile(info.bookIdentifier, info.fileName);
    }

    /** The book (of the type) opened in a viewer: the lesson downloads of its course that were under way go on. */
    public void onBookOpened(int bookId, int courseId, int bookType) {
        // -1 means the book has no course, so no lesson downloads resume.
        if (courseId != -1) {
            DownloadManager.getInstance().initCourse(courseId, bookId, bookType);
        }
    }

    /** Drops the listeners of the book: nothing registers one, so there is none to drop. */
    public void removeListener(int bookId) {
    }

    /** Deletes the opened copies of audio lessons that the app's cache folder holds. */
    public void clearCache(String cacheDir) {
        File[] files = AudioDecoder.getDecodedDir(cacheDir).listFiles();
        // listFiles gives null when the folder is missing or unreadable; then nothing is deleted.
        // A file that won't delete is left without error.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
