/*
 * Room data-access interface for distributor_data that inserts, deletes and looks up rows by appId
 * and baseUrl. Because that pair is the primary key, insert replaces any existing row, and delete
 * or lookup touches at most one row.
 */
package com.bravano.vvportal.promo.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface DistributorDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(DistributorData distributorData);

    @Query("DELETE FROM distributor_data WHERE appId = :appId AND baseUrl = :url")
    void deleteAll(int appId, String url);

    @Query("SELECT * FROM distributor_data WHERE appId = :appId AND baseUrl = :url")
    DistributorData findByIdAndUrl(int appId, String url);
}
