package com.bravano.vvportal.viewer.course.entity;

import com.bravano.vvportal.multimedia.course.Lesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A course of a book (an audio, video or multimedia course) with its lessons, as the book database holds it. */
public class CourseData implements Serializable {
    /**
     * Serializable, so every field, the Lesson elements included, must be serializable too.
     */
    public int id;
    public int bookId;
    public String title;
    public String description;
    /** Its cover picture, a path on the API server; empty for none. */
    public String cover = "";
    /**
     * LessonListAdapter shows one row for each element, by list index, and locks those whose
     * lessonNo is past freeLessonCount.
     */
    public List<Lesson> lessons = new ArrayList<>();
    public int lessonCount;
    /** The lessons that play before the book is bought: the first ones. */
    public int freeLessonCount;
    /** The lesson the course goes on at, from 1. */
    public int currentLessonNo;
}
