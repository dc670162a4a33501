/*
 * Room data-access interface for promo_data with the same three operations as the distributor
 * table: insert with replace on the key, delete, and lookup by appId and baseUrl. Each touches at
 * most one row, because that pair is the primary key.
 */
package com.bravano.vvportal.promo.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface PromoDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PromoData promoData);

    @Query("DELETE FROM promo_data WHERE appId = :appId AND baseUrl = :url")
    void deleteAll(int appId, String url);

    @Query("SELECT * FROM promo_data WHERE appId = :appId AND baseUrl = :url")
    PromoData findByIdAndUrl(int appId, String url);
}
