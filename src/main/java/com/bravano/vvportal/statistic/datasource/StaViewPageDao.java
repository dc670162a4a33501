/*
 * Declares the Room operations on view_page: a replacing insert, a delete of every row, a full
 * read, and a read grouped by book, company and page position.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StaViewPageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaViewPage staViewPage);

    @Query("DELETE FROM view_page")
    void delete();

    @Query("SELECT * FROM view_page")
    List<StaViewPage> findAll();

    /**
     * Gives one result per distinct bookId, targetCompanyId and pagePercent; ppc counts the rows
     * in that group, and SQLite takes the other columns from one of its rows.
     */
    @Query("SELECT bookId, targetCompanyId, pagePercent, count(pagePercent) as ppc, bookType, bookViewNo, isPurchase, tct, _id, userId, userType, actTime, pageNo, openAppId, oldVerName FROM view_page GROUP BY bookId, targetCompanyId, pagePercent")
    List<StaViewPagePercent> findAllPP();
}
