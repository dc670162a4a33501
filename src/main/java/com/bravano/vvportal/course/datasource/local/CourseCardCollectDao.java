/*
 * Room data access for card collection rows, with every call scoped by userId; insertAll
 * overwrites any row whose collectId and userId pair already exists.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CourseCardCollectDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CourseCardCollect> courseCardCollectResultList);

    @Query("DELETE FROM course_card_collect WHERE collectId = :collectId AND userId = :userId")
    void deleteById(int collectId, int userId);

    /**
     * Yields at most one row: if several rows match, only the first is returned, and no match
     * gives null.
     */
    @Query("SELECT * FROM course_card_collect WHERE bookId = :bookId AND userId = :userId AND libraryId = :libraryId AND itemId = :itemId")
    CourseCardCollect findById(int bookId, int userId, int libraryId, int itemId);

    @Query("SELECT * FROM course_card_collect WHERE bookId = :bookId AND userId = :userId ORDER BY time DESC")
    List<CourseCardCollect> findAllById(int bookId, int userId);
}
