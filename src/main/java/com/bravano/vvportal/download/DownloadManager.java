package com.bravano.vvportal.download;

import android.content.Intent;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.constants.Const;
import com.bravano.vvportal.database.core.pool.DbSession;
import com.bravano.vvportal.database.core.pool.DbSessionPool;
import com.bravano.vvportal.database.dao.PdfQuery;
import com.bravano.vvportal.logs.LogTool;
import com.bravano.vvportal.util.BroadcastUtil;
import com.bravano.vvportal.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the page images of a book that are not here yet from the API server
 * (books/IDENTIFIER/PAGE.png). Each page that arrives is broadcast (ACTION_PDF_JUMP_OVER with
 * jumpPageNo), and the end of the book (ACTION_BIG_ZIP_OVER).
 */
public class DownloadManager {
    public static final String ACTION_PDF_JUMP_OVER = "com.bravano.vvportal.viewer.download.pdf.jump.over";
    public static final String ACTION_BIG_ZIP_OVER = "com.bravano.vvportal.viewer.download.big.zip.over";

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Set<Integer> running = ConcurrentHashMap.newKeySet();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Where the book's page images are kept: a pattern of the page number. */
    public static String getPagePath(int bookId) {
        return new File(FileUtil.getBookDir(bookId), "%d.png").getPath();
    }

    /** Starts fetching the book's missing pages, unless that runs already. The type is that of the files: page images are the one kind here. */
    public void startDownload(int bookId, String identifier, int downloadType) {
        if (!running.add(bookId)) {
            return;
        }
        VVPApplication.instance.executor.execute(() -> download(bookId, identifier));
    }

    public void stopDownload(int bookId) {
        running.remove(bookId);
    }

    private void download(int bookId, String identifier) {
        ArrayList<Integer> pages;
        DbSession session = DbSessionPool.getInstance().openDatabase();
        try {
            pages = PdfQuery.getInstance().queryPages(session, bookId);
        } finally {
            DbSessionPool.getInstance().closeDatabase();
        }
        String path = getPagePath(bookId);
        for (int page : pages) {
            File file = new File(String.format(path, page));
            if (!running.contains(bookId)) {
                return;
            }
            if (file.exists()) {
                continue;
            }
            try {
                fetch(Const.url("books/" + identifier + "/" + page + ".png"), file);
                BroadcastUtil.sendBroadcast(new Intent(ACTION_PDF_JUMP_OVER).putExtra("jumpPageNo", page));
            } catch (IOException e) {
                LogTool.error(e);
            }
        }
        if (running.remove(bookId)) {
            BroadcastUtil.sendBroadcast(new Intent(ACTION_BIG_ZIP_OVER));
        }
    }

    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream()) {
                FileUtil.saveToFile(in, part.getPath());
            }
            if (!part.renameTo(file)) {
                throw new IOException("not saved: " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
