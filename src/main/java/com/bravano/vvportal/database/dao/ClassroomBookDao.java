/*
 * Declares Room access to classroom_book: a batch insert that replaces clashing rows, and a lookup
 * of all rows that match both an id and a company id.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.entity.ClassroomBook;

import java.util.List;

@Dao
public interface ClassroomBookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ClassroomBook> classroomBooks);

    @Query("SELECT * FROM classroom_book WHERE id = :id AND companyId = :companyId")
    List<ClassroomBook> findById(int id, int companyId);
}
