/*
 * Describes one row of the click_link table: the shared StaCommon columns plus book, page and link
 * identifiers, with indexes on userId and actTime.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "click_link", indices = {@Index(value = "userId"), @Index("actTime")})
public class StaClickLink extends StaCommon {

    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;

    public int pageNo;
    public int linkId;

    // Forwards userType to the superclass in last position, because the StaCommon constructor
    // orders its arguments differently from this one.
    public StaClickLink(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int pageNo, int linkId) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.linkId = linkId;
    }
}
