/*
 * Room entity for the add_shelf table: the shared StaCommon fields plus five integer target and
 * book fields, indexed on userId and actTime. The constructor passes its first five arguments to
 * StaCommon with userType moved to the end.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "add_shelf", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaAddShelf extends StaCommon {

    public int targetCompanyId;
    public int targetType;
    public int targetId;
    public int bookType;
    public int tct;

    public StaAddShelf(String openAppId, int userId, int userType, String oldVerName, long actTime,
                       int targetCompanyId, int targetType, int targetId, int bookType, int tct) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookType = bookType;
        this.tct = tct;
    }
}
