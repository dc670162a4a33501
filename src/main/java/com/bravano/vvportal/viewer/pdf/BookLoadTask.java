/*
 * Loads a book's row on a background thread from the connection and session pools, then checks its
 * identifier against the one expected. Only on a match is the result code set to 0 and, when
 * withPages is set, the page list, each page's file presence and the question bank are read. The
 * callback gets the book once as progress right after the query and then every result after the
 * task ends, both on the main thread.
 */
package com.bravano.vvportal.viewer.pdf;

import android.os.AsyncTask;

import com.bravano.vvportal.database.core.pool.DbConnection;
import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.viewer.callback.BookLoadCallback;
import com.bravano.vvportal.viewer.questionbank.data.dao.QuestionQuery;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** Reads a PDF book from the book database: the book, and when withPages its pages and questions. */
public class BookLoadTask extends AsyncTask<Void, BookData, BookData> {
    private final BookLoadCallback callback;
    private final int bookId;
    private final String identifier;
    private final boolean withPages;
    /**
     * Stays 1 when the book is missing or its identifier differs; set to 0 only on a match.
     */
    private int authenticationResult = 1;
    /**
     * The page list, page states and questions stay null unless withPages is set and the
     * identifier matched, and the callback receives them as they are.
     */
    private ArrayList<Integer> pages;
    private HashMap<Integer, Boolean> pageStates;
    private HashMap<String, QuestionItem> questions;

    public BookLoadTask(BookLoadCallback callback, int bookId, String identifier, boolean withPages) {
        this.callback = callback;
        this.bookId = bookId;
        this.identifier = identifier;
        this.withPages = withPages;
    }

    @Override
    protected BookData doInBackground(Void... params) {
        // Both pools are opened together and closed in the finally block, even when a query
        // throws.
        DbConnection connection = DbConnectionPool.getInstance().openDatabase();
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            BookData book = BookQuery.getInstance().queryBook(connection, session, bookId);
            // Published before the identifier check, so onBookInfoChanged runs even for a null or
            // mismatched book.
            publishProgress(book);
            if (book == null || !book.identifier.equals(identifier)) {
                return book;
            }
            authenticationResult = 0;
            if (withPages) {
                pages = PdfQuery.getInstance().queryPages(session, bookId);
                pageStates = new HashMap<>();
                String path = DownloadManager.getPagePath(bookId);
                for (int page : pages) {
                    // The page path is a format pattern filled with the page number; true means
                    // that page's file is already on disk.
                    pageStates.put(page, new File(String.format(path, page)).exists());
                }
                questions = new HashMap<>();
                for (QuestionItem item : QuestionQuery.getInstance().queryQuestions(session, bookId)) {
                    // Questions are keyed by their id as a string; a repeated id keeps the last
                    // item read.
                    questions.put(String.valueOf(item.id), item);
                }
            }
            return book;
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
            DbSessionPool.getInstance().closeDatabase();
        }
    }

    @Override
    protected void onProgressUpdate(BookData... values) {
        callback.onBookInfoChanged(values[0]);
    }

    @Override
    protected void onPostExecute(BookData book) {
        // Runs on the main thread with the collections left null when they were not read.
        callback.onBookLoaded(book, pages, authenticationResult, withPages, pageStates, questions);
    }
}
