/*
 * Room DAO for the api table: insert overwrites any row with the same id, delete empties the
 * table, and findAll returns one row or null.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface StaAPIDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaAPI staAPI);

    @Query("DELETE FROM api")
    void delete();

    @Query("SELECT * FROM api LIMIT 1")
    StaAPI findAll();
}
