package com.bravano.vvportal.entity;

import java.io.Serializable;

/** The series a book belongs to. */
public class SeriesData implements Serializable {
    /**
     * Serializable so it can go to a course player as the KEY_SERIES_DATA extra.
     */
    public int id;
}
