/*
 * Room access to hls_data: replace-insert one row, delete all rows, and read one row, or null when
 * the table is empty.
 */
package com.bravano.vvportal.multimedia.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface HLSDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HLSData data);


    @Query("DELETE FROM hls_data WHERE 1 = 1")
    void clear();


    @Query("SELECT * FROM hls_data LIMIT 1")
    HLSData findData();

}
