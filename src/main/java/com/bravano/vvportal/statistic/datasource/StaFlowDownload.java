/*
 * Room entity for the flow_download table, holding one download record per row. The shared fields
 * go to StaCommon and the book and flow fields are stored directly.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * Separate indexes on userId and actTime support lookups by user and by time, such as the actTime
 * filter in the DAO's findAll.
 */
@Entity(tableName = StaFlowDownload.TABLE_NAME,
        indices = {@Index(value = StaFlowDownload.COLUMN_USER_ID),
                @Index(value = StaFlowDownload.COLUMN_ACT_TIME)})
public class StaFlowDownload extends StaCommon {
    public int targetCompanyId;
    public int bookId;
    public int bookFileType;
    public long bookFileSize;
    public int bookMediaId;
    public int bookItemType;
    public int flowLogType;

    public StaFlowDownload(String openAppId, int userId, int userType, String oldVerName, long actTime,
                           int targetCompanyId,
                           int bookId,
                           int bookFileType,
                           long bookFileSize,
                           int bookMediaId,
                           int bookItemType,
                           int flowLogType) {
        // StaCommon takes its arguments in a different order than this constructor: userType moves
        // to the last position. A swap here would silently store the wrong values.
        super(openAppId, userId, oldVerName, actTime, userType);
        this.targetCompanyId = targetCompanyId;
        this.bookId = bookId;
        this.bookFileType = bookFileType;
        this.bookFileSize = bookFileSize;
        this.bookMediaId = bookMediaId;
        this.bookItemType = bookItemType;
        this.flowLogType = flowLogType;
    }

    public static final String TABLE_NAME = "flow_download";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_ACT_TIME = "actTime";
}
