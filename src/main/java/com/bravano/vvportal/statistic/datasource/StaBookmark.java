/*
 * Room entity for the bookmark table: the shared StaCommon fields plus a company id, book id, long
 * bookViewNo, page number and status, indexed on userId and actTime. The constructor forwards
 * userType to StaCommon after actTime.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "bookmark", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaBookmark extends StaCommon {

    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;
    public int pageNo;
    public int status;

    public StaBookmark(String openAppId, int userId, int userType, String oldVerName, long actTime,
                       int targetCompanyId, int bookId, long bookViewNo, int pageNo, int status) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.status = status;
    }
}
