/*
 * Declares the set_token operations: insert replaces a conflicting row, delete empties the table,
 * and findAll returns every stored row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaSetTokenDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaSetToken staSetToken);

    @Query("DELETE FROM set_token")
    void delete();

    @Query("SELECT * FROM set_token")
    List<StaSetToken> findAll();
}
