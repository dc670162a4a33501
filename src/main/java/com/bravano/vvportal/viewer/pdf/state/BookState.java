package com.bravano.vvportal.viewer.pdf.state;

import com.bravano.vvportal.viewer.pdf.data.model.PageLink;
import com.bravano.vvportal.viewer.pdf.data.model.PageText;
import com.bravano.vvportal.viewer.pdf.mediacontroll.bean.MediaBean;
import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of an open PDF book: built by the loading screen from the book database (as its
 * PdfState) and handed to the book viewer under KEY_PDF_STATE_DATA. Pages are numbered from 1.
 */
public class BookState extends com.bravano.vvportal.viewer.BookState {
    public int totalPageCount;
    /** The pages that may be read: all of them, or the preview of an unbought book. */
    public int availablePageCount;
    /** The page shown, and beside it in a double-page spread the second one (0: none). */
    public int currentPage = 1;
    public int secondPage;
    public boolean isSinglePage;
    public boolean isVerticalTurning;
    public boolean haveCover;
    /** The page image files: a pattern of the page number. */
    public String imgPath;
    public boolean thumbnailEnabled;
    public int downloadType;
    public String authInfo;
    /** 1 sensor, 2 portrait, 3 landscape, 4 landscape if preferLandscape, else portrait. */
    public int orientationMode;
    public boolean preferLandscape;
    public int companyId;
    public int memberId;
    public int initialMediaState;
    /**
     * Stays true until the book has loaded. While it is true, the toolbar's menu and search start
     * disabled and PageHelper counts no page as ready.
     */
    public boolean isLoading = true;
    /**
     * The toolbar reads this when its view is made, so the bars come back as they were.
     */
    public boolean isToolBarShowing;

    /**
     * Page numbers, not indexes. PageView checks them by value.
     */
    public ArrayList<Integer> bookmarks = new ArrayList<>();
    public ArrayList<PageText> notes = new ArrayList<>();
    public ArrayList<PageLink> links = new ArrayList<>();
    /** The id of the link last shown, -1 none. */
    public int currentLinkId = -1;
    public ArrayList<MediaBean> mediaList = new ArrayList<>();
    /**
     * mediaMap groups by page number the media that PageView draws. The toolbar's audio turning
     * scans mediaList in list order.
     */
    public HashMap<Integer, ArrayList<MediaBean>> mediaMap = new HashMap<>();

    /** The book's page numbers, and for each whether its image is here. */
    public ArrayList<Integer> pageList = new ArrayList<>();
    public HashMap<Integer, Boolean> pageStateMap = new HashMap<>();
    /** The questions on the pages, by id. */
    public HashMap<String, QuestionItem> questionMap = new HashMap<>();
    public ArrayList<QuestionItem> questions = new ArrayList<>();
    /** The reader's answers, by question id. */
    public HashMap<Integer, String> answers = new HashMap<>();

    /** How the book is made and shown, as the loading screen read it (see PdfBookInfo). */
    public int previewPageCount;
    public int pageWidth;
    public int pageHeight;
    public float defaultZoom;
    public float maxZoom;
    public String fileName;
    public String themeColor;
    public int themeStyle;
    public String watermark;
    public int turnEffect;
    public int displayMode;
    /** A page fits the screen; it fills the screen's width; it is scaled to fit the screen. */
    public boolean fitsScreen;
    public boolean fitWidth;
    public boolean scaleToFit;
}
