package com.bravano.vvportal.database.dao;

import android.database.Cursor;
import android.util.SparseArray;

import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;

/** What is in and on the pages of a PDF book, and the reader's bookmarks and notes. */
public class PdfQuery {
    private static final PdfQuery INSTANCE = new PdfQuery();

    public static PdfQuery getInstance() {
        return INSTANCE;
    }

    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private static ArrayList<PageText> pageTexts(DbSession session, String sql, String[] args) {
        ArrayList<PageText> list = new ArrayList<>();
        try (Cursor c = session.database.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new PageText(c.getInt(0), c.getString(1)));
            }
        }
        return list;
    }

    /** The book's page numbers, in order. */
    public ArrayList<Integer> queryPages(DbSession session, int bookId) {
        ArrayList<Integer> pages = new ArrayList<>();
        try (Cursor c = session.database.rawQuery("SELECT page_no FROM page WHERE book_id = ? ORDER BY page_no", args(bookId))) {
            while (c.moveToNext()) {
                pages.add(c.getInt(0));
            }
        }
        return pages;
    }

    public ArrayList<PageText> queryCatalog(DbSession session, int bookId) {
        return pageTexts(session, "SELECT page_no, title FROM catalog WHERE book_id = ? ORDER BY page_no", args(bookId));
    }

    /** The pages whose text holds the keyword, with that text. */
    public ArrayList<PageText> searchPages(DbSession session, int bookId, String keyword) {
        String pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return pageTexts(session, "SELECT page_no, text FROM page WHERE book_id = ? AND text LIKE ? ESCAPE '\\' ORDER BY page_no", args(bookId, pattern));
    }

    public ArrayList<Integer> queryBookmarks(DbSession session, int bookId) {
        ArrayList<Integer> pages = new ArrayList<>();
        for (PageText page : pageTexts(session, "SELECT page_no, '' FROM bookmark WHERE book_id = ? ORDER BY page_no", args(bookId))) {
            pages.add(page.pageNo);
        }
        return pages;
    }

    public ArrayList<PageText> queryNotes(DbSession session, int bookId, int userId) {
        return pageTexts(session, "SELECT page_no, content FROM note WHERE book_id = ? AND user_id = ? ORDER BY page_no", args(bookId, userId));
    }

    public ArrayList<PageLink> queryLinks(DbSession session, int bookId) {
        ArrayList<PageLink> links = new ArrayList<>();
        try (Cursor c = session.database.rawQuery("SELECT id, page_no, type, target, area_left, area_top, area_right, area_bottom FROM link WHERE book_id = ?", args(bookId))) {
            while (c.moveToNext()) {
                PageLink link = new PageLink();
                link.id = c.getInt(0);
                link.pageNo = c.getInt(1);
                link.type = c.getInt(2);
                link.target = c.getString(3);
                link.readArea(c, 4);
                links.add(link);
            }
        }
        return links;
    }

    /** The book's media: at 0 all of them in page order, at 1 those of each page by page number. */
    public SparseArray<Object> queryMedia(DbSession session, int bookId) {
        ArrayList<MediaBean> list = new ArrayList<>();
        HashMap<Integer, ArrayList<MediaBean>> map = new HashMap<>();
        try (Cursor c = session.database.rawQuery("SELECT id, page_no, type, url, title, area_left, area_top, area_right, area_bottom, subtitle_url, image_url FROM media WHERE book_id = ? ORDER BY page_no, id", args(bookId))) {
            while (c.moveToNext()) {
                MediaBean media = new MediaBean();
                media.id = c.getInt(0);
                media.pageIndex = c.getInt(1);
                media.type = c.getInt(2);
                media.url = c.getString(3);
                media.title = c.getString(4);
                media.readArea(c, 5);
                media.subtitleUrl = c.getString(9);
                media.imageUrl = c.getString(10);
                list.add(media);
                ArrayList<MediaBean> page = map.get(media.pageIndex);
                if (page == null) {
                    page = new ArrayList<>();
                    map.put(media.pageIndex, page);
                }
                page.add(media);
            }
        }
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, list);
        array.put(1, map);
        return array;
    }
}
