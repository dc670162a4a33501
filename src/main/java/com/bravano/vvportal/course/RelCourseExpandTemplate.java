package com.bravano.vvportal.course;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A template of a book in a classroom.
 */
@Entity(tableName = "rel_course_expand_template")
public class RelCourseExpandTemplate {
    /**
     * Nothing keeps book, classroom and template unique, so two rows may differ only by _id.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public int bookId;
    public int classroomId;
    public int templateId;

    public RelCourseExpandTemplate(int bookId, int classroomId, int templateId) {
        this.bookId = bookId;
        this.classroomId = classroomId;
        this.templateId = templateId;
    }
}
