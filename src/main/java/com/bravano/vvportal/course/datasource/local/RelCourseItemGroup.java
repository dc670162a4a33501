package com.bravano.vvportal.course.datasource.local;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index({"libraryId", "groupId"})},tableName = "rel_course_item_group")
public class RelCourseItemGroup {

    @PrimaryKey(autoGenerate = true)
    public int _id;

    public int libraryId;
    public int itemId;
    public int groupId;

    // Parameter order is libraryId, groupId, itemId. _id stays 0, so Room assigns a new key when
    // the row is inserted.
    public RelCourseItemGroup(int libraryId, int groupId, int itemId) {
        this.libraryId = libraryId;
        this.groupId = groupId;
        this.itemId = itemId;
    }
}
