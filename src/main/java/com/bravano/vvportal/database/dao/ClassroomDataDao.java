/*
 * Declares Room access to classroom_data: a batch insert that replaces clashing rows, and a lookup
 * of rows whose groupId is in a given list, with the newest joinTime first.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.entity.ClassroomData;

import java.util.List;

@Dao
public interface ClassroomDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ClassroomData> classroomDataList);

    @Query("SELECT * FROM classroom_data WHERE groupId in (:idList) ORDER BY joinTime DESC")
    List<ClassroomData> findByIds(List<Integer> idList);
}
