/*
 * Room DAO for lesson_click: replace-on-conflict insert, read of every row, and delete of every
 * row.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaLessonClickDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaLessonClick staLessonClick);

    @Query("SELECT * FROM lesson_click")
    List<StaLessonClick> findAll();

    @Query("DELETE FROM lesson_click")
    void delete();
}
