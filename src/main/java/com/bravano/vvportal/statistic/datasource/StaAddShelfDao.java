/*
 * Room DAO for add_shelf: insert adds a row or replaces one with the same key, findAll reads every
 * row, and delete clears the table.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaAddShelfDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaAddShelf staAddShelf);

    @Query("SELECT * FROM add_shelf")
    List<StaAddShelf> findAll();

    @Query("DELETE FROM add_shelf")
    void delete();
}
