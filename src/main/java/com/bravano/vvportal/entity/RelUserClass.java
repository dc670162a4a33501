package com.bravano.vvportal.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A classroom of a user. The unique index makes the IGNORE insert skip a membership that is
 * already stored.
 */
@Entity(tableName = "rel_user_class", indices = {@Index(value = {"userId", "classroomId"}, unique = true)})
public class RelUserClass {
    // A key for Room only; a membership is unique by the index over user and classroom.
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public int userId;
    public int classroomId;

    public RelUserClass(int userId, int classroomId) {
        this.userId = userId;
        this.classroomId = classroomId;
    }
}
