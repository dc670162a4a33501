/*
 * Room entity for the share table: the common StaCommon fields plus the target company, book, page
 * and share identifiers and two type codes, with userId and actTime indexed.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * 分享图片, 文字, 内容
 */
@Entity(tableName = "share", indices = {@Index(value = "userId"), @Index(value = "actTime")})
public class StaShare extends StaCommon {
    public int targetCompanyId;
    //标识目标内容的bookId
    public int bookId;
    //当前阅读内容的编号
    public long bookViewNo;
    //当前阅读页编号
    public int pageNo;
    public int shareId;
    //当前分享类型
    public int tt;
    //当前分享界面类型
    public int bot;

    // userType comes third in this parameter list but last in the super call, so the super call
    // reorders it; callers must follow this order, not StaCommon's.
    public StaShare(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, long bookViewNo, int pageNo, int shareId, int tt, int bot) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.shareId = shareId;
        this.tt = tt;
        this.bot = bot;
    }
}
