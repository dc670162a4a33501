package com.bravano.vvportal.viewer.pdf.data.model;

/** How a book is made and shown, as the book database holds it (table book_info). */
public class PdfBookInfo {
    /**
     * The book's and company's identifiers, as DownloadInfo carries them.
     */
    public String bookIdentifier;
    public String companyIdentifier;
    public int pageCount;
    /** The pages of the preview that a reader who has not bought the book reads. */
    public int previewPageCount;
    /**
     * The size of a page; link and media areas are fractions of it, not sizes in it.
     */
    public int pageWidth;
    public int pageHeight;
    public float defaultZoom;
    public float maxZoom;
    /** The book's file (an epub's), in its folder here. */
    public String fileName;
    public int thumbnailFlag;
    public String themeColor;
    public int themeStyle;
    public String watermark;
    public int turnEffect;
    /** 0 a page or two as they fit, 1 two on a tablet, 2 one. */
    public int displayMode;
    /** 1: a page that fits a tablet's screen fills its width. */
    public int fitMode;
    /** 2: the book's files are packed. */
    public int storageType;
    /** 1: its files are encrypted. */
    public int encryptFlag;
    public int readSetting;
    /** 0 left to right, 1 right to left. */
    public int readDirection;
}
