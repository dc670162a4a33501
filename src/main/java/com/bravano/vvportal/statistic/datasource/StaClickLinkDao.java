/*
 * Declares the click_link operations: an insert that replaces any row with the same key, a delete
 * of all rows, and a read of the full table.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaClickLinkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaClickLink staClickLink);

    @Query("DELETE FROM click_link")
    void delete();

    @Query("SELECT * FROM click_link")
    List<StaClickLink> findAll();
}
