/*
 * Room DAO for click_audio: insert adds a row or replaces one with the same key, findAll returns
 * every row, and delete empties the table.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaClickAudioDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaClickAudio staClickAudio);

    @Query("SELECT * FROM click_audio")
    List<StaClickAudio> findAll();

    @Query("DELETE FROM click_audio")
    void delete();
}
