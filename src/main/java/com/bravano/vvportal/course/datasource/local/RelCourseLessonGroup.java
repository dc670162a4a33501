/*
 * Room entity for rel_course_lesson_group, each row linking a book and lesson pair to a group and
 * library, with an index on that pair for lookups and deletes.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "rel_course_lesson_group", indices = {@Index(value = {"bookId", "lessonId"})})
public class RelCourseLessonGroup {

    /**
     * 主键id
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    public int bookId;

    public int lessonId;

    public int groupId;

    public int libraryId;

    public RelCourseLessonGroup(int bookId, int lessonId, int groupId, int libraryId) {
        this.bookId = bookId;
        this.lessonId = lessonId;
        this.groupId = groupId;
        this.libraryId = libraryId;
    }
}
