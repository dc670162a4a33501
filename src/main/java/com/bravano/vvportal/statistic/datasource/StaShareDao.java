/*
 * Declares the share table operations: insert replaces a conflicting row, delete removes all rows,
 * and findAll loads every row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaShareDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaShare staShare);

    @Query("DELETE FROM share")
    void delete();

    @Query("SELECT * FROM share")
    List<StaShare> findAll();
}
