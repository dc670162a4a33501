/*
 * Declares the Room operations on rel_course_expand_template for one book and classroom pair:
 * insert a list, replacing rows that clash on a key; delete every row for the pair; and read back
 * the templateId values stored for it.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.course.RelCourseExpandTemplate;

import java.util.List;

@Dao
public interface RelCourseExpandTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RelCourseExpandTemplate> entityList);

    @Query("DELETE FROM rel_course_expand_template WHERE bookId = :bookId AND classroomId = :classroomId")
    void clearByClassBook(int bookId, int classroomId);

    @Query("SELECT templateId FROM rel_course_expand_template WHERE bookId = :bookId AND classroomId = :classroomId")
    List<Integer> findTemplateList(int bookId, int classroomId);
}
