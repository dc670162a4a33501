package com.bravano.vvportal.viewer.course.state;

import java.io.Serializable;

/** What the reader may do with a course, set as the course opens. */
public class CourseInfo implements Serializable {
    /** Every lesson plays: the book is the reader's. */
    public boolean fullAccess;
    /** The lessons that play, the first ones: all, or the free ones. */
    public int playableLessonCount;
    /** Where the lessons' files come from, for their downloads: the API server is the one source here. */
    public int sourceType;
    /** When the course opened, in milliseconds: its view in the statistics. */
    public long openTime;
    /**
     * Any field added must be serializable too, or serializing this object fails.
     */
    public String companyIdentifier;
}
