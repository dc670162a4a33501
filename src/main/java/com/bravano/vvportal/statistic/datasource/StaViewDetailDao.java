/*
 * Declares the view_detail operations: insert replaces a conflicting row, delete clears the whole
 * table, and findAll returns every row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaViewDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaViewDetail staViewDetail);

    @Query("DELETE FROM view_detail")
    void delete();

    @Query("SELECT * FROM view_detail")
    List<StaViewDetail> findAll();
}
