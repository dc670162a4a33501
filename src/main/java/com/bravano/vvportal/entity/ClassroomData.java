/*
 * Holds one row of the classroom_data Room table, with groupId as the primary key, so a second row
 * with the same groupId targets the same record. Every field is a plain value set only through the
 * constructor.
 */
package com.bravano.vvportal.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A classroom (group) that the user joined, keyed by its group id.
 */
@Entity(tableName = "classroom_data")
public class ClassroomData {
    @PrimaryKey
    public int groupId;
    public String groupName;
    public String groupComment;
    public int groupPeriodStatus;
    public int groupPeriodDay;
    public long groupPeriodStart;
    public long groupPeriodEnd;
    public int gradeUserCnt;
    public String teacherName;
    public long joinTime;

    /**
     * Room can read rows back through this constructor because its parameter names match the
     * column fields.
     */
    public ClassroomData(int groupId, String groupName, String groupComment, int groupPeriodStatus, int groupPeriodDay,
                         long groupPeriodStart, long groupPeriodEnd, int gradeUserCnt, String teacherName, long joinTime) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupComment = groupComment;
        this.groupPeriodStatus = groupPeriodStatus;
        this.groupPeriodDay = groupPeriodDay;
        this.groupPeriodStart = groupPeriodStart;
        this.groupPeriodEnd = groupPeriodEnd;
        this.gradeUserCnt = gradeUserCnt;
        this.teacherName = teacherName;
        this.joinTime = joinTime;
    }
}
