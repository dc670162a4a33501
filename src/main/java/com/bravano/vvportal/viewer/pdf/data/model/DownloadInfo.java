package com.bravano.vvportal.viewer.pdf.data.model;

import java.io.Serializable;

/** A book that the loading screen waits for: its id and type (0 PDF, 1 epub, 2 to 4 courses) and identifiers. */
public class DownloadInfo implements Serializable {
    /**
     * The class is Serializable, so any field added here must be serializable too.
     */
    public int bookId;
    public int bookType;
    public String bookIdentifier;
    public String companyIdentifier;
    /** Its files are not all here: the screen waits on. */
    public boolean pending;
}
