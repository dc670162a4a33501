/*
 * Declares first_wake_sleep access: an insert that replaces a row with the same key, a delete of
 * all rows, and a read that returns every row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaFirstWakeSleepDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaFirstWakeSleep staFirstWakeSleep);

    @Query("DELETE FROM first_wake_sleep")
    void delete();

    @Query("SELECT * FROM first_wake_sleep")
    List<StaFirstWakeSleep> findAll();
}
