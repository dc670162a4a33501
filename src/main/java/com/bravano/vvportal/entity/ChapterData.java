package com.bravano.vvportal.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A chapter of the app's shelf, with its series. */
public class ChapterData implements Serializable {
    public int id;
    /**
     * Starts as an empty list rather than null.
     */
    public List<SeriesData> seriesList = new ArrayList<>();
}
