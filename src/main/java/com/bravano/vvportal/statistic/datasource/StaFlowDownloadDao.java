/*
 * Room DAO for flow_download: replace-on-conflict insert, delete of every row, and a grouped size
 * query.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaFlowDownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaFlowDownload staFlowDownload);

    @Query("DELETE FROM flow_download")
    void delete();

    /**
     * Rows with actTime before ct are grouped by book, user and flow type, and size sums their
     * bookFileSize.
     */
    @Query("SELECT *, SUM(bookFileSize) AS size FROM flow_download WHERE actTime < :ct GROUP BY bookId, userId, flowLogType")
    List<StaFlowDownloadTruple> findAll(long ct);
}
