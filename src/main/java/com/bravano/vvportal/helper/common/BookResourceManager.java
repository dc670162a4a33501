package com.bravano.vvportal.helper.common;

import com.bravano.vvportal.viewer.pdf.decode.AudioDecoder;

import java.io.File;

/** The listeners that wait on a book's resources. */
public class BookResourceManager {
    private static final BookResourceManager INSTANCE = new BookResourceManager();

    public static BookResourceManager getInstance() {
        return INSTANCE;
    }

    /** Drops the listeners of the book: no file of the build registers one, so there is none to drop. */
    public void removeListener(int bookId) {
    }

    /** Deletes the opened copies of audio lessons that the app's cache folder holds. */
    public void clearCache(String cacheDir) {
        File[] files = AudioDecoder.getDecodedDir(cacheDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
