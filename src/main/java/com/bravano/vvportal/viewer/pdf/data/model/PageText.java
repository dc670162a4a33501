package com.bravano.vvportal.viewer.pdf.data.model;

import java.io.Serializable;

/** A text that belongs to a page: a catalog entry, a reader's note, a search hit. */
public class PageText implements Serializable {
    public int pageNo;
    public String text;

    public PageText(int pageNo, String text) {
        // The text is kept as given; for bookmarks it is a fixed label.
        this.pageNo = pageNo;
        this.text = text;
    }
}
