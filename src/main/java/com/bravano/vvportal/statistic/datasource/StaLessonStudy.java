/*
 * Room entity for the lesson_study table, recording one study event per row on top of the shared
 * StaCommon fields. The constructor fills the persisted fields. fat, lat and til are excluded from
 * the table and are left null by the constructor. equals and hashCode define identity by the
 * target and content fields plus actTime, so two events that differ only in user, app, version,
 * tct or _id count as equal.
 */
package com.bravano.vvportal.statistic.datasource;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import java.util.Objects;

/**
 * Separate indexes on userId and actTime speed up queries that filter by user or by time.
 */
@Entity(tableName = StaLessonStudy.TABLE_NAME,
        indices = {@Index(value = StaLessonStudy.COLUMN_USER_ID),
                @Index(value = StaLessonStudy.COLUMN_ACT_TIME)})
public class StaLessonStudy extends StaCommon {
    /**
     * 【必填】机构wid
     */
    public String targetCompanyId;
    /**
     * 【必填】学习的对象类型
     */
    public String targetType;
    /**
     * 【必填】学习对象的id
     */
    public String targetId;
    /**
     * 【必填】数字阅读的 VIEW NO
     */
    public String bookViewNo;
    /**
     * 【必填】核心内容的类型
     */
    public String ct;
    /**
     * 【必填】核心内容的id
     */
    public String ci;
    /**
     * 【选填】辅助内容的类型
     */
    public String st;
    /**
     * 【选填】辅助内容的id
     */
    public String sci;
    /**
     * 【选填】内容点的唯一标志
     */
    public String tid;
    // Fields marked @Ignore get no column, so anything set on them is lost after a save and
    // reload.
    @Ignore
    public String fat;
    @Ignore
    public String lat;
    @Ignore
    public String til;
    /**
     * 【必填】点击类型： 发发 click, 播放 play, 发暂停 pause, 发结束 end
     */
    public int tct;

    public StaLessonStudy(String openAppId, int userId, int userType, String oldVerName, long actTime,
                          String targetCompanyId, String targetType, String targetId,
                          String bookViewNo, String ct, String ci, String st, String sci, String tid,
                          int tct) {
        // StaCommon receives userType last, after oldVerName and actTime, which differs from this
        // constructor's parameter order.
        super(openAppId, userId, oldVerName, actTime, userType);
        this.tct = tct;
        this.targetCompanyId = targetCompanyId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.bookViewNo = bookViewNo;
        this.ct = ct;
        this.ci = ci;
        this.st = st;
        this.sci = sci;
        this.tid = tid;
    }

    public static final String TABLE_NAME = "lesson_study";
    public static final String COLUMN_ACT_TIME = "actTime";
    public static final String COLUMN_USER_ID = "userId";

    // The getClass check makes instances of a subclass never equal to this class. Equality
    // compares only targetCompanyId through tid plus actTime, and leaves out tct, _id, user fields
    // and the ignored fields.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StaLessonStudy staLessonStudy = (StaLessonStudy) o;
        return Objects.equals(targetCompanyId, staLessonStudy.targetCompanyId) &&
                Objects.equals(targetType, staLessonStudy.targetType) &&
                Objects.equals(targetId, staLessonStudy.targetId) &&
                Objects.equals(bookViewNo, staLessonStudy.bookViewNo) &&
                Objects.equals(ct, staLessonStudy.ct) &&
                Objects.equals(ci, staLessonStudy.ci) &&
                Objects.equals(st, staLessonStudy.st) &&
                Objects.equals(sci, staLessonStudy.sci) &&
                Objects.equals(actTime, staLessonStudy.actTime) &&
                Objects.equals(tid, staLessonStudy.tid);
    }

    // Hashes the same ten fields that equals compares, so equal objects always produce the same
    // hash code.
    @Override
    public int hashCode() {
        return Objects.hash(targetCompanyId, targetType, targetId, bookViewNo, ct, ci, st, sci, tid, actTime);
    }
}
