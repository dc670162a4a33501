/*
 * Describes one row of the click_video table, which adds book, page, media and item-type columns
 * to the shared StaCommon fields; userId and actTime are indexed. Its columns are the same as
 * click_audio's.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "click_video", indices = {@Index(value = "userId"), @Index("actTime")})
public class StaClickVideo extends StaCommon{

    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;

    public int pageNo;
    public int mediaId;
    public int itemType;

    // Arguments follow the order in which the DAO passes column values; userType moves to last
    // place when forwarded to StaCommon.
    public StaClickVideo(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int pageNo, int mediaId, int itemType) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.mediaId = mediaId;
        this.itemType = itemType;
    }
}
