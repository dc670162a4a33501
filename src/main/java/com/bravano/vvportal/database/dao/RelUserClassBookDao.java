/*
 * Declares the Room operations on rel_user_class_book, whose rows hold userId, bookId,
 * bookCompanyId and classroomId. It covers an insert that replaces clashing rows, a delete by the
 * user, book and company triple or by user alone, and a lookup of one row by that triple.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.entity.RelUserClassBook;

/**
 * 用户绑定班级信息
 */
@Dao
public interface RelUserClassBookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RelUserClassBook relUserClassBook);

    @Query("DELETE FROM rel_user_class_book WHERE userId = :userId AND bookId = :bookId AND bookCompanyId = :bookCompanyId")
    void clearByUserAndBook(int userId, int bookId, int bookCompanyId);

    @Query("DELETE FROM rel_user_class_book WHERE userId = :userId")
    void clearByUser(int userId);

    @Query("SELECT * FROM rel_user_class_book WHERE userId = :userId AND bookId = :bookId AND bookCompanyId = :bookCompanyId")
    RelUserClassBook findById(int userId, int bookId, int bookCompanyId);
}
