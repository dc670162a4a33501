/*
 * Room entity for the click_audio table: the shared StaCommon fields plus company, book, page,
 * media and item-type integers and a long bookViewNo, indexed on userId and actTime. The
 * constructor forwards userType to StaCommon after actTime.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "click_audio", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaClickAudio extends StaCommon {

    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;
    public int pageNo;
    public int mediaId;
    public int itemType;

    public StaClickAudio(String openAppId, int userId, int userType, String oldVerName, long actTime,
                         int targetCompanyId, int bookId, long bookViewNo, int pageNo, int mediaId, int itemType) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.mediaId = mediaId;
        this.itemType = itemType;
    }
}
