package com.bravano.vvportal.course;

/**
 * A page of a course's detail: its name, its type and its content.
 */
public class CourseTemplate {
    /**
     * These fields become columns of each entity that extends this class.
     */
    public String templateName;
    public int templateType;
    public String templateContent;
}
