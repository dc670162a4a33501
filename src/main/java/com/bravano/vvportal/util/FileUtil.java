package com.bravano.vvportal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bravano.vvportal.R;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.exception.DataException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's files: where each kind is kept, and writing them. */
public class FileUtil {
    /** The HLS folder of a lesson of a book, named by the MD5 of the lesson's playlist URL. */
    public static File getLessonHLSDir(int bookId, String lessonFileUrl) {
        // The folder is made on each call, so callers can write into it straight away. The same
        // URL always gives the same 32-digit folder under hls/<bookId>.
        File dir = new File(VVPApplication.instance.getFilesDir(), "hls/" + bookId + "/" + HashUtil.hashKey(lessonFileUrl));
        dir.mkdirs();
        return dir;
    }

    /** The folder of the app's own files. */
    public static File getRootDir() {
        return VVPApplication.instance.getFilesDir();
    }

    /** The file of a book whose files are kept by identifier (an epub's). */
    public static File getBookFile(String bookIdentifier, String fileName) {
        return new File(getRootDir(), "epub/" + bookIdentifier + "/" + fileName);
    }

    /** The folder of a book's preview files (of the company's book). */
    public static File getPreviewDir(int bookId, String companyIdentifier) {
        // The preview folder lies within books/<bookId>, next to the page images.
        return new File(getBookDir(bookId), "preview");
    }

    /** The file name with part and suffix put before its extension: book.epub, 3, "" give book_3.epub. */
    public static String buildFileName(String fileName, String part, String suffix) {
        // The last dot counts: "a.b.epub", "3", "_x" give "a.b_3_x.epub". A name with no dot gets
        // the rest at its end: "readme", "3", "" give "readme_3".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName + "_" + part + suffix : fileName.substring(0, dot) + "_" + part + suffix + fileName.substring(dot);
    }

    /** The folder of a book's files: its page images PAGE.png. */
    public static File getBookDir(int bookId) {
        return new File(VVPApplication.instance.getFilesDir(), "books/" + bookId);
    }

    /** Where a file of a book's media (a video, its poster or subtitles) is kept, named by the MD5 of its URL; its folder is made. */
    public static File getMediaFile(int bookId, String url) {
        File dir = new File(getBookDir(bookId), "media");
        // Made on each call, so the file can be written at once.
        dir.mkdirs();
        return new File(dir, HashUtil.hashKey(url));
    }

    /** The subtitle (or text) file of a book's media, there or not, null for no file; DataException when its folder can't be made. */
    public static File getSubtitleFile(int bookId, String url) throws DataException {
        if (url == null) {
            return null;
        }
        File file = getMediaFile(bookId, url);
        // getMediaFile has tried to make the folder. If it is still not a folder, no file can be
        // written there.
        if (!file.getParentFile().isDirectory()) {
            throw new DataException("no folder for " + file);
        }
        return file;
    }

    /** Whether the device's shared storage is mounted for writing. */
    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts. A read-only mount (MEDIA_MOUNTED_READ_ONLY) gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The picture a page's thumbnail shows until it is made. */
    public static Bitmap getBookThumbnailPageDef() {
        // Decoded anew on each call; the bitmap is not shared.
        return BitmapFactory.decodeResource(VVPApplication.instance.getResources(), R.drawable.viewer_thumbnail_default);
    }

    /** The lesson's HLS database, in its HLS folder. */
    public static File getLessonHLSDBFile(File hlsDir) {
        return new File(hlsDir, "hls.db");
    }

    /** Writes the stream to the file at path, making its folders; the stream is left open. */
    public static void saveToFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The parent is null for a bare file name, and then no folder is made.
        if (parent != null) {
            parent.mkdirs();
        }
        // Only the output is closed here. The caller keeps the input, so a ZipInputStream can go
        // on to its next entry.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream (for a zip stream, at the end of the
            // current entry). Only count bytes are written each time.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
