/*
 * Room DAO for bookmark: insert adds a row or replaces one with the same key, findAll reads every
 * row, and delete clears the table.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaBookmarkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaBookmark staBookmark);

    @Query("SELECT * FROM bookmark")
    List<StaBookmark> findAll();

    @Query("DELETE FROM bookmark")
    void delete();
}
