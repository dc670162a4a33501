/*
 * Declares Room access to course_template_refresh_time. insert replaces a clashing row, and
 * findById returns the row for one bookId and classroomId pair. The two deletes clear either the
 * whole table or every row for one book, whatever its classroomId.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.course.CourseTemplateRefreshTime;

@Dao
public interface CourseTemplateRefreshTimeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CourseTemplateRefreshTime courseTemplateRefreshTime);

    /**
     * The return type is a single object, so Room returns null when no row matches.
     */
    @Query("SELECT * FROM course_template_refresh_time WHERE bookId = :bookId AND classroomId = :classroomId")
    CourseTemplateRefreshTime findById(int bookId, int classroomId);

    @Query("DELETE FROM course_template_refresh_time")
    void clearAll();

    @Query("DELETE FROM course_template_refresh_time WHERE bookId = :bookId")
    void clearByBookId(int bookId);
}
