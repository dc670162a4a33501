package com.bravano.vvportal.viewer.pdf.data.record;

/** The book whose files are being downloaded. */
public class BookRecord {
    /**
     * Final, so a record names one book for as long as it exists.
     */
    public final int bookId;

    public BookRecord(int bookId) {
        this.bookId = bookId;
    }
}
