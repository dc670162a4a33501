/*
 * Declares how group links in rel_course_item_group are written and cleared for one group of a
 * library.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RelCourseItemGroupDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RelCourseItemGroup> list);

    /**
     * Takes groupId first, then libraryId; it removes every link of that group in that library,
     * and does nothing when there are none.
     */
    @Query("DELETE FROM rel_course_item_group WHERE groupId = :groupId AND libraryId = :libraryId")
    void deleteById(int groupId, int libraryId);
}
