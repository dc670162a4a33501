package com.bravano.vvportal.viewer.pdf.mediacontroll.bean;

import com.bravano.vvportal.viewer.pdf.data.model.PageArea;

/** A medium on a page: audio, video, or an action (URL, question, page) in the same kind of area. */
public class MediaBean extends PageArea {
    /**
     * Types 3 to 5 play nothing: PDFMediaService.playMedia hands them to the viewer.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_URL = 3;
    public static final int TYPE_QUESTION = 4;
    public static final int TYPE_PAGE = 5;

    public int id;
    /**
     * The page the medium stands on; a medium whose page leaves view stops.
     */
    public int pageIndex;
    public int type;
    /** The file on the API server (audio, video), or the action's text. */
    public String url;
    public String title;
    /** A video's subtitle file and poster on the API server, or null. */
    public String subtitleUrl;
    public String imageUrl;
}
