/*
 * Declares the Room operations on viewer_study: a replacing insert, a delete of every row, a list
 * of distinct tid values, and the earliest or latest record for a given tid.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaViewerStudyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaViewerStudy staViewerStudy);

    @Query("DELETE FROM viewer_study")
    void delete();

    @Query("SELECT tid FROM viewer_study GROUP BY tid")
    List<String> findTidList();

    /**
     * Newest actTime for the tid; returns null when no row has that tid.
     */
    @Query("SELECT * FROM viewer_study WHERE tid = :tid ORDER BY actTime DESC LIMIT 1")
    StaViewerStudy findLatByTid(String tid);

    /**
     * Ascending order, so this returns the oldest record for the tid, or null when none exist.
     */
    @Query("SELECT * FROM viewer_study WHERE tid = :tid ORDER BY actTime LIMIT 1")
    StaViewerStudy findFatByTid(String tid);
}
