/*
 * Room entity for the open_close_book table, indexed separately on userId and actTime. The shared
 * fields go to StaCommon, and each book-level field maps to one numeric column.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "open_close_book",
        indices = {
                @Index(value = "userId"),
                @Index(value = "actTime")
        })
public class StaOpenCloseBook extends StaCommon {

    public int targetCompanyId;

    public int bookId;

    public int actionPageNo;

    public long bookViewNo;

    public int isPurchase;

    public int openOrClose;

    public int bot;

    public int tt;

    public int tct;

    // The super call takes userType last, after actTime, unlike this constructor's own parameter
    // order; keep both orders in step when adding fields.
    public StaOpenCloseBook(String openAppId, int userId, int userType, String oldVerName, long actTime, int targetCompanyId, int bookId, int actionPageNo, long bookViewNo, int isPurchase, int openOrClose, int bot, int tt, int tct) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.actionPageNo = actionPageNo;
        this.bookViewNo = bookViewNo;
        this.isPurchase = isPurchase;
        this.openOrClose = openOrClose;
        this.bot = bot;
        this.tt = tt;
        this.tct = tct;
    }

}
