/*
 * Declares Room access to course_card_record: insertOne saves any number of records, replacing
 * rows with the same key, and findById reads one row by its full key.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CourseCardRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(CourseCardRecord... records);

    @Query("SELECT * FROM course_card_record WHERE courseId = :courseId AND userId = :userId AND lessonId = :lessonId")
    public CourseCardRecord findById(int courseId, int userId, int lessonId);
}
