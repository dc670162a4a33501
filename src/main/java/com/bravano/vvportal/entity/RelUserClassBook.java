package com.bravano.vvportal.entity;

import androidx.room.Entity;

/**
 * The classroom that a user chose for a book: one row per user and book.
 */
@Entity(tableName = "rel_user_class_book", primaryKeys = {"userId", "bookId", "bookCompanyId"})
public class RelUserClassBook {
    public int userId;
    public int bookId;
    public int bookCompanyId;
    // Outside the key, so a user has at most one chosen classroom per book.
    public int classroomId;

    public RelUserClassBook(int userId, int bookId, int bookCompanyId, int classroomId) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.classroomId = classroomId;
    }
}
