package com.bravano.vvportal.exception;

/** A file of the app's data can't be had where it belongs. */
public class DataException extends Exception {
    /**
     * A checked exception, so callers such as SubtitleDownloadTask must catch it.
     */
    public DataException(String message) {
        super(message);
    }
}
