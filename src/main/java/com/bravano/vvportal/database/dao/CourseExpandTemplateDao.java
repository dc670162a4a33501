/*
 * Declares Room access to course_expand_template: a batch insert that replaces clashing rows, and
 * a lookup of every template whose templateId is in a given list, in no stated order.
 */
package com.bravano.vvportal.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.course.CourseExpandTemplate;

import java.util.List;

@Dao
public interface CourseExpandTemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CourseExpandTemplate> courseExpandTemplateList);

    @Query("SELECT * FROM course_expand_template WHERE templateId in (:ids)")
    List<CourseExpandTemplate> findByIds(List<Integer> ids);
}
