package com.bravano.vvportal;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;

import com.bravano.vvportal.database.core.pool.DbConnectionPool;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.BookQuery;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.download.DownloadManager;
import com.bravano.vvportal.viewer.activity.BookActivity;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.pdf.state.BookState;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** Makes PDF books for the viewer: the book database's rows, page images, and the state that the loading screen builds. */
public class Books {
    /** Runs SQL on the book database. */
    public static void sql(String sql, Object... args) {
        // The pool's open is always paired with closeDatabase in finally, so a failing statement
        // still gives its connection back.
        SQLiteDatabase database = DbConnectionPool.getInstance().openDatabase().database;
        try {
            database.execSQL(sql, args);
        } finally {
            DbConnectionPool.getInstance().closeDatabase();
        }
    }

    /** The page the book database keeps for the book's next opening. */
    public static int lastPage(int bookId) {
        // The book must already have a row; moveToFirst's result goes unchecked, so reading column
        // 0 with no row fails instead of returning a default.
        try (android.database.Cursor c = DbSessionPool.getInstance().openDatabase().database.rawQuery("SELECT last_page FROM book WHERE id = ?", new String[]{String.valueOf(bookId)})) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
    }

    /** Whether the page's image is here. */
    public static boolean pageHere(int bookId, int pageNo) {
        // getPagePath gives a pattern with the page number as its one argument, the same path that
        // make writes local pages to.
        return new File(String.format(DownloadManager.getPagePath(bookId), pageNo)).exists();
    }

    /** A page image: a solid colour of the page. */
    public static void writePage(File file, int pageNo) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // The hue turns 40 degrees a page: page 1 is 40, page 9 is 360 % 360 = 0, and page 10
        // repeats page 1.
        new Canvas(bitmap).drawColor(Color.HSVToColor(new float[]{pageNo * 40 % 360, 0.5f, 0.9f}));
        // The page folder may not exist yet; an existing folder is fine because mkdirs' result is
        // ignored.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A book of the pages, type 2 free or 3 paid; its first local pages are here already, the
     * others wait on the API server under books/IDENTIFIER/.
     */
    public static void make(int bookId, String identifier, int type, int pages, int local, File served) throws IOException {
        // Every book starts unbought and opens at page 1, whatever its type.
        sql("INSERT INTO book (id, identifier, type, is_purchased, company_identifier, last_page) VALUES (?, ?, ?, 0, 'company', 1)", bookId, identifier, type);
        for (int page = 1; page <= pages; page++) {
            sql("INSERT INTO page (book_id, page_no, text) VALUES (?, ?, ?)", bookId, page, "The text of page " + page);
            // For example, with pages 5 and local 2, pages 1–2 are written locally and 3–5 only on
            // the server; with served null, pages past local exist nowhere.
            if (page <= local) {
                writePage(new File(String.format(DownloadManager.getPagePath(bookId), page)), page);
            } else if (served != null) {
                writePage(new File(served, "books/" + identifier + "/" + page + ".png"), page);
            }
        }
    }

    /** The state of the book, as the loading screen builds it: a preview of an unbought paid one. */
    @SuppressWarnings("unchecked")
    public static BookState state(int bookId, int previewPages) {
        BookState state = new BookState();
        // One session serves every query and is closed in finally, so a failing query still
        // releases it and no half-built state is returned.
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            state.bookId = bookId;
            state.book = BookQuery.getInstance().queryBook(null, session, bookId);
            state.startReadTime = (int) (System.currentTimeMillis() / 1000);
            state.totalPageCount = PdfQuery.getInstance().queryPages(session, bookId).size();
            // Only an unbought type-3 book is cut short: with 10 pages, previewPages 3 gives 3 and
            // previewPages 20 gives 10.
            boolean preview = state.book.chargeType == 3 && !state.book.isPurchased;
            state.availablePageCount = preview ? Math.min(previewPages, state.totalPageCount) : state.totalPageCount;
            state.imgPath = DownloadManager.getPagePath(bookId);
            state.isSinglePage = true;
            state.thumbnailEnabled = true;
            state.bookmarks = PdfQuery.getInstance().queryBookmarks(session, bookId);
            state.notes = PdfQuery.getInstance().queryNotes(session, bookId, 0);
            state.links = PdfQuery.getInstance().queryLinks(session, bookId);
            SparseArray<Object> media = PdfQuery.getInstance().queryMedia(session, bookId);
            // The unchecked casts depend on queryMedia keeping the list at key 0 and the page map
            // at key 1.
            state.mediaList = (ArrayList<MediaBean>) media.get(0);
            state.mediaMap = (HashMap<Integer, ArrayList<MediaBean>>) media.get(1);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
        return state;
    }

    /** The viewer's intent, as the loading screen starts it. */
    public static Intent intent(BookState state) {
        // The whole state travels as one intent extra, so the viewer opens without reading the
        // database again.
        return new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("KEY_PDF_STATE_DATA", state);
    }

    /** Runs the page media service for the viewer to bind, as a device would. */
    public static PDFMediaService serveMediaService() {
        return Served.serveBound(PDFMediaService.class);
    }
}
