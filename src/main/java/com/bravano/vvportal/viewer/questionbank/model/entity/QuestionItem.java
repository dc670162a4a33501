package com.bravano.vvportal.viewer.questionbank.model.entity;

import com.bravano.vvportal.viewer.pdf.data.model.PageArea;

import java.io.Serializable;

/** A question on a page, one of a question paper. */
public class QuestionItem extends PageArea {
    public int id;
    public int pageNo;
    /** Its number in the paper, from 1. */
    public int index;
    public String title;
    /**
     * Never null on a new item, because the queries fill its fields in place.
     */
    public Paper paper = new Paper();

    public static class Paper implements Serializable {
        public int id;
        public String title;
    }
}
