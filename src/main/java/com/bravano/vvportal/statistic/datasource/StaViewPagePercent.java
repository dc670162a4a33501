/*
 * Holds one row of the grouped page-view read, with the book, company and page position that
 * define the group plus the fields of one row from that group.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * view_page 按 bookId、targetCompanyId、pagePercent 分组的结果，ppc 为该组的记录数
 */
@Entity(tableName = "view_page", indices = {@Index(value = {"userId"}), @Index(value = {"actTime"})})
public class StaViewPagePercent extends StaCommon {

    public int bookType;
    public int tct;
    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;
    public int pageNo;
    // Declared as a float, while StaViewPage stores pagePercent as a double; the grouped read
    // fills it with getFloat.
    public float pagePercent;
    public int ppc;
    public int isPurchase;

    public StaViewPagePercent(String openAppId, int userId, int userType, String oldVerName, long actTime,
                              int targetCompanyId, int bookId, long bookViewNo, int pageNo, float pagePercent, int isPurchase, int ppc, int bookType, int tct) {
        // The parent takes oldVerName before actTime and userType last, unlike the parameter order
        // here.
        super(openAppId, userId, oldVerName, actTime, userType);
        this.tct = tct;
        this.bookType = bookType;
        this.ppc = ppc;
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.pagePercent = pagePercent;
        this.isPurchase = isPurchase;
    }
}
