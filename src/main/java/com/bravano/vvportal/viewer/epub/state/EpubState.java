package com.bravano.vvportal.viewer.epub.state;

import com.bravano.vvportal.viewer.BookState;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;

import java.util.ArrayList;
import java.util.List;

/** The state of an open epub book, built by the loading screen and handed to EpubActivity under KEY_EPUB_STATE_DATA. */
public class EpubState extends BookState {
    public List<PageText> notes = new ArrayList<>();
    /** The page (a part of the book's reading order, from 1) shown, and how far into it, 0 to 1. */
    public int currentPage = 1;
    public float positionRatio;
    public int previewPageCount;
    /** Text size in sp, line spacing as a multiple, colours as #RRGGBB. */
    public int fontSize;
    public float lineSpacing;
    public String backgroundColor;
    public String subTextColor;
    /** The epub file, and the folder (cacheName under the app's epubBook folder) that it is unpacked into. */
    public String bookPath;
    public String cachePath;
    /** The open epub is unpacked anew into one folder. */
    public String cacheName = "current";
    public boolean landscape;
    public int screenWidth;
    public int screenHeight;
    /** The margins of a page, in pixels, and the room left for its text. */
    public int borderTopBottom;
    public int borderLeftRight;
    public int contentWidth;
    public int contentHeight;

    /**
     * Call again after any change of screen size or margins; the content size is not updated by
     * itself.
     */
    public void updateContentSize() {
        // The margins count on both sides: for example, a 1080 px width with 48 px margins leaves
        // 1080 - 96 = 984 px.
        contentWidth = screenWidth - 2 * borderLeftRight;
        contentHeight = screenHeight - 2 * borderTopBottom;
    }
}
