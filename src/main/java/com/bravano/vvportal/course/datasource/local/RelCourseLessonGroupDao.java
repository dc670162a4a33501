/*
 * Declares Room access to rel_course_lesson_group: a replace-on-conflict insert of any number of
 * rows, plus a delete and a select of every row matching a bookId and lessonId pair.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RelCourseLessonGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(RelCourseLessonGroup... relCourseLessonGroup);

    @Query("DELETE FROM rel_course_lesson_group WHERE bookId = :bookId AND lessonId = :lessonId")
    void deleteById(int bookId, int lessonId);

    @Query("SELECT * FROM rel_course_lesson_group WHERE bookId = :bookId AND lessonId = :lessonId")
    List<RelCourseLessonGroup> findById(int bookId, int lessonId);
}
