package com.bravano.vvportal.helper.common;

/** The listeners that wait on a book's resources. */
public class BookResourceManager {
    private static final BookResourceManager INSTANCE = new BookResourceManager();

    public static BookResourceManager getInstance() {
        return INSTANCE;
    }

    /** Drops the listeners of the book: no file of the build registers one, so there is none to drop. */
    public void removeListener(int bookId) {
    }
}
