/*
 * Holds one viewer-study statistic for the viewer_study table, with indexes on userId and actTime.
 * Two records count as equal when their company, target type, target id, book view number and
 * action time all match, whatever their other fields hold.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import java.util.Objects;

@Entity(tableName = "viewer_study", indices = {@Index(value = {"userId"}), @Index(value = {"actTime"})})
public class StaViewerStudy extends StaCommon {

    // fat, lat and til are marked @Ignore, so Room neither stores nor reads them, and the
    // constructor leaves them null.
    @Ignore
    public String fat;
    @Ignore
    public String lat;
    public int tct;
    // Unlike the page and detail records, the target and book-view fields here are strings, so
    // they may be stored as NULL.
    public String targetCompanyId;
    public String targetType;
    public String targetId;
    public String bookViewNo;
    public String tid;
    @Ignore
    public String til;

    public StaViewerStudy(String openAppId, int userId, int userType, String oldVerName, long actTime, String targetCompanyId,
                          String targetType, String targetId, String bookViewNo, String tid, int tct) {
        super(openAppId, userId, oldVerName, actTime, userType);
        this.tct = tct;
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookViewNo = bookViewNo;
        this.tid = tid;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null strings as equal, so records whose target fields are all
        // null and whose actTime matches compare equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StaViewerStudy that = (StaViewerStudy) o;
        return Objects.equals(targetCompanyId, that.targetCompanyId) &&
                Objects.equals(targetType, that.targetType) &&
                Objects.equals(targetId, that.targetId) &&
                Objects.equals(actTime, that.actTime) &&
                Objects.equals(bookViewNo, that.bookViewNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so records that are equal always
        // produce the same hash.
        return Objects.hash(targetCompanyId, targetType, targetId, bookViewNo, actTime);
    }
}
