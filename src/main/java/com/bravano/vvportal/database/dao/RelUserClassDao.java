/*
 * Declares the Room operations on rel_user_class: a bulk insert that skips rows clashing with an
 * existing key, a delete of every row for one user, and a lookup of all rows for a user.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.entity.RelUserClass;

import java.util.List;

@Dao
public interface RelUserClassDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<RelUserClass> list);

    @Query("DELETE FROM rel_user_class WHERE userId = :id")
    void clearByUserId(int id);

    @Query("SELECT * FROM rel_user_class WHERE userId = :userId")
    List<RelUserClass> findById(int userId);
}
