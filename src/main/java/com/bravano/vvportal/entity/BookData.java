package com.bravano.vvportal.entity;

import java.io.Serializable;

/** A book of the book database. */
public class BookData implements Serializable {
    /**
     * Serializable so a book can travel as an Intent extra, as LessonUtil.putExtras sends it.
     */
    public int id;
    public String identifier;
    /** 2 a free book, 3 a paid one. */
    public int chargeType;
    public boolean isPurchased;
    /** The reader has it as a trial: its free part. */
    public boolean trial;
    public int companyId;
    /** The download of its files: 3 when all are here. */
    public int status;
    public String companyIdentifier;
    /** The page the reader was on, and the book's file (an epub's). */
    public int lastPage;
    public String fileName;
}
