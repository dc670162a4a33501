/*
 * Room access for card groups: insertAll replaces any row with the same groupId and libraryId, and
 * findById returns that pair's row, or null if none.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CourseCardGroupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CourseCardGroup... courseCardGroups);

    @Query("SELECT * FROM course_card_group WHERE groupId = :groupId AND libraryId = :libraryId")
    CourseCardGroup findById(int groupId, int libraryId);
}
