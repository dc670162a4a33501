/*
 * Declares Room access to course_lesson_record: insertOne saves records, replacing a row with the
 * same course and user, and findById reads that single row.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CourseLessonRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(CourseLessonRecord... records);

    @Query("SELECT * FROM course_lesson_record WHERE courseId = :courseId AND  userId = :userId")
    public CourseLessonRecord findById(int courseId, int userId);

}
