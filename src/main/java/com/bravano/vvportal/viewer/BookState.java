package com.bravano.vvportal.viewer;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;

import java.io.Serializable;

/** What every viewer is opened with: the book, how it is kept here, and when its reading began. */
public class BookState implements Serializable {
    public int bookId;
    public String bookIdentifier;
    public String companyIdentifier;
    public BookData book;
    public SeriesData series;
    /** When the reading began, in seconds. */
    public int startReadTime;
    /** The reader has not bought the book: its preview alone shows. */
    public boolean previewMode;
    /** Its files are packed, and encrypted. */
    public boolean packedResource;
    public boolean encrypted;
    /** The screen's density. */
    public float density;
    public int readSetting;
    /** 0 left to right, 1 right to left. */
    public int pageDirection;
}
