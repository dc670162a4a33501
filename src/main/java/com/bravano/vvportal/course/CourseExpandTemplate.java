/*
 * Room row of one course template. It adds its course id, order, display value and URL to the
 * inherited name, type and content. templateId alone is the primary key, so two rows can never
 * share a templateId, even when they belong to different courses.
 */
package com.bravano.vvportal.course;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A course template as the server sends it, keyed by its template id.
 */
@Entity(tableName = "course_expand_template")
public class CourseExpandTemplate extends CourseTemplate {
    public int courseId;
    @PrimaryKey
    public int templateId;
    public int templateOrder;
    public int templateDisplay;
    public String url;

    public CourseExpandTemplate(int courseId, int templateId, String templateName, int templateOrder, int templateDisplay,
                                int templateType, String templateContent, String url) {
        this.courseId = courseId;
        this.templateId = templateId;
        this.templateName = templateName;
        this.templateOrder = templateOrder;
        this.templateDisplay = templateDisplay;
        this.templateType = templateType;
        this.templateContent = templateContent;
        this.url = url;
    }
}
