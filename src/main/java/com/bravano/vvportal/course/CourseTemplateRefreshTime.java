package com.bravano.vvportal.course;

import androidx.room.Entity;

/**
 * When the templates of a book in a classroom were last fetched.
 */
@Entity(tableName = "course_template_refresh_time", primaryKeys = {"bookId", "classroomId"})
public class CourseTemplateRefreshTime {
    public int bookId;
    public int classroomId;
    // There is one row per book and classroom, so a new fetch time goes under the same key.
    public long time;

    public CourseTemplateRefreshTime(int bookId, int classroomId, long time) {
        this.bookId = bookId;
        this.classroomId = classroomId;
        this.time = time;
    }
}
