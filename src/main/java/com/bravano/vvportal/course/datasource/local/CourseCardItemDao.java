package com.bravano.vvportal.course.datasource.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Both reads use inner joins, so a link or collect row whose card is missing returns nothing.
 */
@Dao
public interface CourseCardItemDao {
    /**
     * A card sent again with the same library and item id overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CourseCardItem> list);

    /**
     * The items that group gid of library libId links.
     */
    @Query("SELECT i.* FROM rel_course_item_group AS g INNER JOIN course_card_item AS i ON g.libraryId = i.libraryId AND g.itemId = i.itemId WHERE g.groupId = :gid AND g.libraryId = :libId")
    List<CourseCardItem> findListById(int libId, int gid);

    /**
     * The items that the user collected in the book, newest first.
     */
    @Query("SELECT i.* FROM course_card_collect AS c INNER JOIN course_card_item AS i ON i.itemId = c.itemId AND i.libraryId = c.libraryId WHERE c.bookId = :bookId AND c.userId = :userId ORDER BY c.time DESC")
    List<CourseCardItem> findByFav(int bookId, int userId);
}
