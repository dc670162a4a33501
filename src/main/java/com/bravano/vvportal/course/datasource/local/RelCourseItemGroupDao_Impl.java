/*
 * Writes rows of rel_course_item_group through a RoomDatabase: insertAll stores a list with an
 * INSERT OR REPLACE insertion adapter, and deleteById removes every row matching a group and
 * library through a shared prepared statement. Both methods run their statement inside a
 * transaction that is marked successful only after the statement returns, so an exception ends the
 * transaction without committing.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class RelCourseItemGroupDao_Impl implements RelCourseItemGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RelCourseItemGroup> __insertionAdapterOfRelCourseItemGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RelCourseItemGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelCourseItemGroup = new EntityInsertionAdapter<RelCourseItemGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an _id of 0 as NULL so SQLite assigns a fresh key; any other _id is
        // written as given.
        return "INSERT OR REPLACE INTO `rel_course_item_group`(`_id`,`libraryId`,`groupId`,`itemId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelCourseItemGroup value) {
        stmt.bindLong(1, value._id);
        stmt.bindLong(2, value.libraryId);
        stmt.bindLong(3, value.groupId);
        stmt.bindLong(4, value.itemId);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_course_item_group WHERE groupId = ? AND libraryId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<RelCourseItemGroup> relCourseItemGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure partway through commits none of it.
      __insertionAdapterOfRelCourseItemGroup.insert(relCourseItemGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int groupId, final int libraryId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls; the release in the finally block hands it back
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, libraryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
