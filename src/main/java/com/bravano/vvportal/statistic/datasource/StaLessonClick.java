/*
 * Room entity for the lesson_click table. The shared fields go to StaCommon, and the target,
 * content and catalog values are kept as nullable strings, with tct the only extra int. Separate
 * indexes on userId and actTime support queries filtered by user or by time.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * The table name and the indexed column names come from the constants below, so the annotation and
 * any code that uses those constants see the same names.
 */
@Entity(tableName = StaLessonClick.TABLE_NAME,
        indices = {@Index(value = StaLessonClick.COLUMN_USER_ID),
                @Index(value = StaLessonClick.COLUMN_ACT_TIME)})
public class StaLessonClick extends StaCommon {
    public String targetCompanyId;
    public String targetType;
    public String targetId;
    public String contentType;
    public String contentId;
    public String subContentType;
    public String subContentId;
    public String catalogId;
    public int tct;

    public StaLessonClick(String openAppId, int userId, int userType, String oldVerName, long actTime,
                          String targetCompanyId,
                          String targetType,
                          String targetId,
                          String contentType,
                          String contentId,
                          String subContentType,
                          String subContentId,
                          String catalogId,
                          int tct) {
        // StaCommon expects userType last, after oldVerName and actTime, unlike this constructor's
        // own order. The call must keep that mapping or the fields swap silently.
        super(openAppId, userId, oldVerName, actTime, userType);
        this.tct = tct;
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.contentType = contentType;
        this.contentId = contentId;
        this.subContentType = subContentType;
        this.subContentId = subContentId;
        this.catalogId = catalogId;
    }

    public static final String TABLE_NAME = "lesson_click";
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_ACT_TIME = "actTime";
}
