/*
 * Declares the Room operations on rel_class_book: a bulk insert that skips rows clashing with
 * existing keys, a lookup of all rows for one classroomId, and a delete for a list of classroom
 * ids.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.entity.RelClassBook;

import java.util.List;

@Dao
public interface RelClassBookDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<RelClassBook> list);

    @Query("SELECT * FROM rel_class_book WHERE classroomId  = :classId")
    List<RelClassBook> findById(int classId);

    @Query("DELETE FROM rel_class_book WHERE classroomId in (:classIdList)")
    void clearByClassId(List<Integer> classIdList);
}
