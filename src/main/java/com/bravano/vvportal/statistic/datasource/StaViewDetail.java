/*
 * Room entity for the view_detail table: the common StaCommon fields plus the target company,
 * target type and id, a book type and tct, with userId and actTime indexed.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * 访问栏目/活动
 */
@Entity(tableName = "view_detail", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaViewDetail extends StaCommon{
    public int targetCompanyId;
    //目标类型
    public int targetType;
    //目标ID
    public int targetId;
    //图书类型. 访问的是图书详情的时候
    public int bookType;
    //目标内容的类型. 访问的是文章的时候
    public int tct;

    // userType comes third here but last in the super call, so callers must follow this order, not
    // StaCommon's.
    public StaViewDetail(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int targetType, int targetId, int bookType, int tct) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookType = bookType;
        this.tct = tct;
    }

}
