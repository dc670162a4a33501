/*
 * Room entity for the micro_lib_search table, with separate indexes on userId and actTime. The
 * shared fields are passed to StaCommon, and each remaining field is stored in its own column.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "micro_lib_search",
        indices = {
                @Index(value = "userId"),
                @Index(value = "actTime")
        })
public class StaMicroLibSearch extends StaCommon {

    public int targetCompanyId;

    public int bookId;

    public long bookViewNo;

    public int isPurchase;

    // keyword, advType and searchScope may be null, and are then stored as NULL.
    public String keyword;

    public int adv;

    public String advType;

    public String searchScope;

    public int pageNo;

    /**
     * 一页数量
     */
    public int pageCount;

    public int componentId;

    // StaMicroLibSearchDao_Impl.findAll relies on this argument order. userType comes before
    // oldVerName here, but the super call passes it last.
    public StaMicroLibSearch(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int isPurchase, String keyword, int adv, String advType, String searchScope, int pageNo, int pageCount, int componentId) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.isPurchase = isPurchase;
        this.keyword = keyword;
        this.adv = adv;
        this.advType = advType;
        this.searchScope = searchScope;
        this.pageNo = pageNo;
        this.pageCount = pageCount;
        this.componentId = componentId;
    }

}
