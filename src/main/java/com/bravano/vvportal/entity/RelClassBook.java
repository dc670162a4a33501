package com.bravano.vvportal.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A book of a classroom. The unique index makes the IGNORE insert skip a link that is already
 * stored.
 */
@Entity(tableName = "rel_class_book", indices = {@Index(value = {"classroomId", "bookId", "bookCompanyId"}, unique = true)})
public class RelClassBook {
    // A key for Room only; a link is unique by the index over its three columns.
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public int classroomId;
    public int bookId;
    // A book is named by its id and its company id together, as in ClassroomBook's key.
    public int bookCompanyId;

    public RelClassBook(int classroomId, int bookId, int bookCompanyId) {
        this.classroomId = classroomId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
    }
}
