/*
 * Declares the click_video operations: an insert that replaces a row with the same key, a delete
 * of every row, and a read of all rows as StaClickVideo objects.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaClickVideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaClickVideo staClickVideo);

    @Query("DELETE FROM click_video")
    void delete();

    @Query("SELECT * FROM click_video")
    List<StaClickVideo> findAll();
}
