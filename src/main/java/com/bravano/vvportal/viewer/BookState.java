package com.bravano.vvportal.viewer;

import com.bravano.vvportal.entity.BookData;
import com.bravano.vvportal.entity.SeriesData;

import java.io.Serializable;

/** What every viewer is opened with: the book and when its reading began. */
public class BookState implements Serializable {
    public int bookId;
    public BookData book;
    public SeriesData series;
    /** When the reading began, in seconds. */
    public int startReadTime;
}
