/*
 * Holds one page-view statistic row for the view_page table, with indexes on userId and actTime.
 * It adds the book, page, position and purchase details to the fields it inherits.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "view_page", indices = {@Index(value = {"userId"}), @Index(value = {"actTime"})})
public class StaViewPage extends StaCommon {

    public int bookType;
    public int tct;
    public int targetCompanyId;
    public int bookId;
    public long bookViewNo;
    public int pageNo;
    public double pagePercent;
    public int isPurchase;
    public String sectionName;

    public StaViewPage(String openAppId, int userId, int userType, String oldVerName, long actTime,
                       int targetCompanyId, int bookId, long bookViewNo, int pageNo, double pagePercent, int isPurchase, int bookType, int tct, String sectionName) {
        // The parent takes its arguments in a different order (oldVerName before actTime, userType
        // last) than this constructor's own parameter list does.
        super(openAppId, userId, oldVerName, actTime, userType);
        this.bookType = bookType;
        this.tct = tct;
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookViewNo = bookViewNo;
        this.pageNo = pageNo;
        this.pagePercent = pagePercent;
        this.isPurchase = isPurchase;
        this.sectionName = sectionName;
    }
}
