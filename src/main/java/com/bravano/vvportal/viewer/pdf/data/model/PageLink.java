package com.bravano.vvportal.viewer.pdf.data.model;

/** A link on a page: its area in fractions of the page, and where it leads. */
public class PageLink extends PageArea {
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_URL = 2;

    public int id;
    /**
     * The page the link stands on, not the page it leads to.
     */
    public int pageNo;
    public int type;
    /** A page number or a URL, as the type says. */
    public String target;
}
