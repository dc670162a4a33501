/*
 * Declares how the lesson_study table is read and written: inserts that replace on conflict, a
 * wipe of every row, the distinct tid values, and the row with the earliest or latest actTime for
 * one tid.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaLessonStudyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaLessonStudy study);

    @Query("DELETE FROM lesson_study")
    void delete();

    @Query("SELECT tid FROM lesson_study GROUP BY tid")
    List<String> findTidList();

    @Query("SELECT * FROM lesson_study WHERE tid = :tid ORDER BY actTime DESC LIMIT 1")
    StaLessonStudy findLatByTid(String tid);

    @Query("SELECT * FROM lesson_study WHERE tid = :tid ORDER BY actTime LIMIT 1")
    StaLessonStudy findFatByTid(String tid);
}
