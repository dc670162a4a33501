/*
 * Room access to hls_info: replace-insert a list of rows, delete all of them, and read all rows
 * back.
 */
package com.bravano.vvportal.multimedia.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HLSInfoDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<HLSInfo> infoList);

    @Query("DELETE FROM hls_info WHERE 1 = 1")
    void clear();

    @Query("SELECT * FROM hls_info")
    List<HLSInfo> findData();
}
