/*
 * Declares how micro_lib_search is accessed: an insert that replaces on conflict, a read of every
 * row, and a delete of every row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaMicroLibSearchDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaMicroLibSearch staMicroLibSearch);

    /**
     * No WHERE or ORDER BY, so row order is not fixed.
     */
    @Query("SELECT * FROM micro_lib_search")
    List<StaMicroLibSearch> findAll();

    @Query("DELETE FROM micro_lib_search")
    void delete();
}
